/*
 * Scan callback that looks for one device name. On the first non-empty name match, if the shared
 * scanning flag is still set, it hands the device to the callback, clears the flag and stops the
 * scan through the manager's adapter. The flag is a Ref.BooleanRef shared with whoever started the
 * scan, so both sides see the stop.
 */
package com.weldanix.kyserialportsslave.blueCore

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult

import com.weldanix.kyserialportsslave.blueCore.device.callback.ScanTargetCallback
import com.example.kydzremotegenerator.utils.LogUtils

import kotlin.jvm.internal.Ref

class BlueToothMgr2ScanListener(
    private val deviceName: String,
    private val isScanning: Ref.BooleanRef,
    private val callback: ScanTargetCallback,
    private val mgr: BlueToothMgr2
) :
    ScanCallback() {
    override fun onScanResult(
        callbackType: Int,
        result: ScanResult?
    ) {
        super.onScanResult(callbackType, result)
        LogUtils.i("scanTargetLeDevice->onScanResult->result.name=" + result?.device?.name)
        if (result == null) return
        if (result.device != null) {
            if (result.device.name != null) {
                if (result.device.name.isNotEmpty()) {
                    if ( deviceName == result.device.name) {
                        // Results can still arrive after a match and before stopScan takes effect;
                        // the flag keeps them from reporting the device twice.
                        if (isScanning.element) {
                            callback.getDevice(result.device)
                            isScanning.element = false
                            LogUtils.e("scanTargetLeDevice->onScanResult->找到目标设备" +  result.device.name)
                            mgr.mBluetoothAdapter!!
                                .bluetoothLeScanner
                                .stopScan(this)
                        }
                    }
                }
            }
        }
    }
}
