/*
 * Binds each ModelUI item to a list row by writing its name and content into the row's two text
 * views.
 */
package com.weldanix.kyserialportsslave.page.smart_card_info.list;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldanix.kyserialportsslave.R;

import java.util.List;

public class ModelAdapter extends BaseQuickAdapter<ModelUI, BaseViewHolder> {
    /**
     * Rows use the given layout, which must contain tv_name and tv_content views.
     */
    public ModelAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ModelAdapter(int layoutResId, List<ModelUI> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelUI item) {
        TextView tv_name = helper.findView(R.id.tv_name);
        tv_name.setText(item.getName());
        TextView tv_content = helper.findView(R.id.tv_content);
        tv_content.setText(item.getContent());
    }
}
