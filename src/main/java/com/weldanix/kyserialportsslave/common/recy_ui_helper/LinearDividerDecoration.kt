/*
 * Reserves heightPx under every item, the last one included, and paints that gap for each attached
 * child, from the parent's left padding plus insetPx to its right padding. Drawing starts at
 * child.bottom, exactly where the reserved strip begins, so items and divider never overlap.
 */
package com.weldanix.kyserialportsslave.common.recy_ui_helper

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of the given colour and height (px) under each item of a vertical list, inset on the left
 * by insetPx.
 */
open class LinearDividerDecoration @JvmOverloads constructor(
    color: Int,
    private val heightPx: Int = 1,
    private val insetPx: Int = 0
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, heightPx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(
                (parent.paddingLeft + insetPx).toFloat(), top,
                (parent.width - parent.paddingRight).toFloat(), top + heightPx, paint
            )
        }
    }
}
