package com.weldanix.kyserialportsslave.common.recy_ui_helper

import android.content.Context

/**
 * The divider of a vertical list, given as (context, orientation, height px, colour).
 */
class RecyclerViewDivider(context: Context, orientation: Int, heightPx: Int, color: Int) :
    LinearDividerDecoration(color, heightPx)
