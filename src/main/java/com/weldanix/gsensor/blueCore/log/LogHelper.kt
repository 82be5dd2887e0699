/*
 * Writes one info-level log line with a Bluetooth device's name, address, bond state, type and an
 * optional signal strength, picking the fields by platform level.
 */
package com.weldanix.gsensor.blueCore.log

import android.bluetooth.BluetoothDevice
import android.os.Build

import com.example.kydzremotegenerator.utils.LogUtils

object LogHelper {
    fun logDeviceInfo(device: BluetoothDevice, rssi: Int? = null, prefix: String = "") {
        // From API 30 the device alias is added in parentheses after the name and the line ends
        // with a comma; below 30 the alias is never read.
        if (Build.VERSION.SDK_INT >= 30) {
            // The prefix is joined with no separator, and a null rssi prints as "rssi=null"
            // through string concatenation.
            LogUtils.i(
                prefix+
                        "device.name=" + device.name + "(" + device.alias + ")," +
                        "device.address=" + device.address + "," +
                        "bondState=" + device.bondState + "," +
                        "device.type=" + device.type + "," +
                        "rssi=" + rssi+","
            )
        } else {
            LogUtils.i(
                prefix+
                        "device.name=" + device.name + "," +
                        "device.address=" + device.address + "," +
                        "bondState=" + device.bondState + "," +
                        "device.type=" + device.type + "," +
                        "rssi=" + rssi
            )
        }
    }
}
