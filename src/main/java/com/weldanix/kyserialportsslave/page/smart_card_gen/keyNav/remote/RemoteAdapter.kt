/*
 * Binds RemoteUI items to item_pke cards that show a PkeRemote's name, frequency, chip type, immo
 * and pke versions and creation time, plus an image loaded with Glide. A listener passed to
 * setClickListener is attached to each row as it is bound and receives that row's PkeRemote.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.remote

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldanix.kyserialportsslave.Entity.PkeRemote
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.util.BitmapUtils

import java.util.Locale

/**
 *
 * @Description:     遥控器钥匙类型
 */
class RemoteAdapter(data: MutableList<RemoteUI>) : BaseQuickAdapter<RemoteUI, BaseViewHolder>(
    R.layout.item_pke,
    data
) {

    override fun convert(holder: BaseViewHolder, item: RemoteUI) {

        val pkeRemote = item.pkeRemote
        // The click handler is attached only while binding, so rows bound before setClickListener
        // is called get no handler until they are bound again.
        mOnKeyClickListener?.let { listener -> holder.itemView.setOnClickListener { listener.onKeyClick(pkeRemote) } }


        // Chinese default locale shows fullName; any other locale shows enName.
        if (Locale.getDefault().language == "zh") {
            holder.getView<TextView>(R.id.tv_name).setText(pkeRemote.fullName)
        } else {
            holder.getView<TextView>(R.id.tv_name).setText(pkeRemote.enName)
        }
        // Each detail line is a localized label, a space, then the value, e.g. the frequency label
        // followed by " " and pkeRemote.frequency.
        holder.getView<TextView>(R.id.tv_fren)
            .setText(context.getString(R.string.item_title_fren) + " " + pkeRemote.frequency)

        holder.getView<TextView>(R.id.tv_immo_type)
            .setText(context.getString(R.string.item_title_immo) + " " + pkeRemote.chipType)
        holder.getView<TextView>(R.id.tv_immo_ver)
            .setText(context.getString(R.string.item_title_version) + " " + pkeRemote.immoVersion)

        // The pke type line shows only its label, with no value appended.
        holder.getView<TextView>(R.id.tv_pke_type).setText(context.getString(R.string.item_title_pke))
        holder.getView<TextView>(R.id.tv_pke_ver).setText(context.getString(R.string.pke_version) + " " + pkeRemote.pkeVersion)

        holder.getView<TextView>(R.id.tv_date).setText(pkeRemote.createTime)


        // 显示网络图片
        val options = RequestOptions()
            .placeholder(R.drawable.empty_pic)
            .error(R.drawable.error_pic)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // Loading into a recycled ImageView makes Glide cancel that view's earlier request, so a
        // reused row does not show the previous item's image.
        Glide.with(context)
            .load(BitmapUtils.getInstance(context).getBitmapUrlFromPkeRemote(pkeRemote))
            .apply(options)
            .into(holder.getView<ImageView>(R.id.img_src))
    }

    /** 点击事件监听 */
    private var mOnKeyClickListener: OnKeyClickListener? = null

    /** 设置点击事件监听 */
    fun setClickListener(listener: OnKeyClickListener) {
        // Replaces any earlier listener; only one is kept at a time.
        mOnKeyClickListener = listener
    }

    /** 点击事件监听 */
    interface OnKeyClickListener {
        /**
         * Called with the PkeRemote of the tapped row.
         */
        fun onKeyClick(item: PkeRemote)
    }
}
