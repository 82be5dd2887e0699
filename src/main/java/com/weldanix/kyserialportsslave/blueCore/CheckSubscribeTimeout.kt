/*
 * Subscription watchdog run as a coroutine. Five seconds after it starts, it checks the device in
 * the shared ref. If that device has not reached Communicated, it removes the device from the
 * manager's map, disconnects the GATT link and reports ERROR_NOTIFY_TIMEOUT.
 */
package com.weldanix.kyserialportsslave.blueCore

import android.bluetooth.BluetoothGatt

import com.weldanix.kyserialportsslave.blueCore.device.BleDevice
import com.weldanix.kyserialportsslave.blueCore.device.BleDeviceState
import com.weldanix.kyserialportsslave.blueCore.device.callback.ConnectCallback
import com.example.kydzremotegenerator.utils.LogUtils

import kotlinx.coroutines.delay

import kotlin.jvm.internal.Ref

suspend fun checkSubscribeTimeout(
    bleDevice: Ref.ObjectRef<BleDevice>,
    mgr: BlueToothMgr2,
    gatt: BluetoothGatt,
    connectCallback: Ref.ObjectRef<ConnectCallback>
) {
    delay(5 * 1000) //订阅超时检查
    bleDevice.element?.let {

        if (it.state != BleDeviceState.Communicated) {
            LogUtils.e("订阅超时检查" + bleDevice.element)
            mgr.mDevices.remove(mgr.getKey(gatt.device))
            gatt.disconnect()
            connectCallback.element?.getState(ConnectState.ERROR_NOTIFY_TIMEOUT)
            // Nulling the shared ref means any later call through it, such as the ?. call above,
            // reports nothing more.
            connectCallback.element = null
        }
    } ?: run {
        LogUtils.e("订阅超时检查\t bleDevice=null" + bleDevice.element)
    }
}
