/*
 * Binds BrandUI items to item_model rows. The brand name is Chinese or English by the default
 * locale, and the text is blue when the item is selected and grey when it is not.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.brand

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldanix.kyserialportsslave.R

import java.util.Locale

class BrandTitleAdapter(data: MutableList<BrandUI>) :
    BaseQuickAdapter<BrandUI, BaseViewHolder>(R.layout.item_model, data) {

    override fun convert(holder: BaseViewHolder, item: BrandUI) {
        if (Locale.getDefault().language == "zh") {
            holder.setText(R.id.tv_model, item.brand.cnName)
        } else {
            holder.setText(R.id.tv_model, item.brand.enName)
        }
        // Rows are recycled, so both branches set a colour; otherwise a reused row would keep the
        // previous item's highlight.
        if (item.isSel) {
            holder.getView<TextView>(R.id.tv_model)
                .setTextColor(context.resources.getColor(R.color.main_blue))
        } else {
            holder.getView<TextView>(R.id.tv_model)
                .setTextColor(context.resources.getColor(R.color.grey_bababa))
        }

    }
}
