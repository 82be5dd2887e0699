/*
 * Binds each BleDevice to an item_device_my row for a BaseQuickAdapter list, showing its Bluetooth
 * name, a fixed connected label and its checked flag.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.device.BleDevice

/**
 * 描述:蓝牙设备适配器
 */
class MyDeviceAdapter(data: MutableList<BleDevice>) :
    BaseQuickAdapter<BleDevice, BaseViewHolder>(R.layout.item_device_my, data) {
    override fun convert(holder: BaseViewHolder, item: BleDevice) {

        holder.setText(R.id.device_name, item.bluetoothDevice.name)
            .setText(R.id.device_link_state, context.getString(R.string.state_connected))

        // The checkbox is set on every bind because rows are recycled and would otherwise keep the
        // previous item's tick.
        holder.getView<CheckBox>(R.id.cb).isChecked = item.isChecked
    }

}
