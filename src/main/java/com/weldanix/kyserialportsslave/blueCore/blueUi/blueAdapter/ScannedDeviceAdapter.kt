/*
 * Binds each ScannedDevice to an item_device_scan row for a BaseQuickAdapter list, filling in the
 * device's Bluetooth name.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.bean.ScannedDevice

/**
 * 描述:蓝牙设备适配器
 */
class ScannedDeviceAdapter(data: MutableList<ScannedDevice>) :
    BaseQuickAdapter<ScannedDevice, BaseViewHolder>(R.layout.item_device_scan, data){

    override fun convert(holder: BaseViewHolder, item: ScannedDevice) {

        // Every row gets the same not-connected label, and item.state is not read, so both scan
        // origins display alike.
        holder.setText(R.id.device_link_state, context.getString(R.string.not_connect))
            .setText(R.id.device_name, item.device.name)

    }

}
