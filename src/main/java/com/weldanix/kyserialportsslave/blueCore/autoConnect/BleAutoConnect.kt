/*
 * Reconnects to the last Bluetooth device saved in preferences while a loading dialog that the
 * user cannot cancel stays on screen. toAutoConnect reads the saved JSON record and passes its
 * device name to autoConnect. autoConnect first looks among devices the system already reports as
 * connected, and scans for the name only if none matches. Each connect state, scan timeout or scan
 * failure becomes one AutoConnectCallback call. The local cb reference is cleared after the first
 * report, so later events are ignored. The dialog is closed on the main thread whatever the
 * outcome.
 */
package com.weldanix.kyserialportsslave.blueCore.autoConnect

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.google.gson.Gson
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.ConnectState
import com.weldanix.kyserialportsslave.blueCore.device.callback.ConnectCallback
import com.weldanix.kyserialportsslave.blueCore.device.callback.ScanTargetCallback
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.util.getSpValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object BleAutoConnect {
    fun toAutoConnect(context: Context) {
        // The dialog cannot be cancelled, so every path below must dismiss it, or it blocks the
        // screen.
        val dialog = JAlertDialog.Builder(context).setContentView(R.layout.view_loading)
            .setText(R.id.linkTv, context.getString(R.string.connecting_bluetooth) + ".....")
            .setWidth_Height_dp(260, 160).setCancelable(false).setOnDismissListener {
            }.create()
        dialog.show()

        LogUtils.e("toAutoConnect-> ")
        // An empty result, such as the "" default, means there is no device to reconnect to; the
        // cast assumes the stored value is a String.
        val ble2String = getSpValue(context, lastConnectedFlag, "") as String
        if (ble2String.isNotEmpty()) {
            // Only deviceName is used for reconnecting; the saved address is never read here.
            val lastConnectBle = Gson().fromJson(ble2String, LastConnectedBle::class.java)
            LogUtils.i("toAutoConnect->lastConnectBle=$lastConnectBle")

            // The 5 * 1000 = 5000 ms limit only bounds the scan; a device that is already
            // connected is connected without it.
            autoConnect(context, lastConnectBle.deviceName, 5 * 1000, object : AutoConnectCallback {
                override fun onConnected(device: BluetoothDevice) {
                    LogUtils.i("toAutoConnect->autoConnect->onConnected：device.name=${device.name}")
                    // The dismissal is posted to Dispatchers.Main because the dialog is a UI
                    // object, and the connect and scan callbacks give no thread guarantee here.
                    MainScope().launch(Dispatchers.Main) {
                        dialog.dismiss()
                    }
                }

                override fun onConnectFail(error: AutoConnectError) {
                    LogUtils.i("toAutoConnect->autoConnect->onConnectFail：error=${error.name}")
                    MainScope().launch(Dispatchers.Main) {
                        dialog.dismiss()
                    }
                }

            })
        } else {
            // nothing saved to reconnect to, so the loading dialog must not stay open
            dialog.dismiss()
        }
    }

    fun autoConnect(
        context: Context,
        deviceName: String,
        timeOut: Long,
        callback: AutoConnectCallback
    ) {
        // Nulled after the first report, so repeated connect states or a late timeout cannot
        // notify the caller twice.
        var cb: AutoConnectCallback? = callback
        LogUtils.e("autoConnect->deviceName=$deviceName")
        // Matching is by exact name, and the first match wins.
        BlueToothMgr2.getInstance().onlySystemConnectedDevices.forEach {
            if (deviceName == it.name) {
                BlueToothMgr2.getInstance().connect(context, it, object : ConnectCallback {
                    override fun getState(state: ConnectState) {
                        // Every other state is an error, reported as a failed connect.
                        if (state == ConnectState.CONNECTED_COMMUNICATED) {
                            cb?.onConnected(it)
                            cb = null
                        } else {
                            cb?.onConnectFail(AutoConnectError.DIS_CONNECTED)
                            cb = null
                        }
                    }
                })
                // forEach is inline, so this return leaves autoConnect itself and skips the scan
                // below.
                return
            }
        }
        // Reached only when no system-connected device has the name; timeOut is passed through as
        // the scan's limit.
        BlueToothMgr2.getInstance()
            .scanTargetLeDevice(deviceName, object : ScanTargetCallback {
                override fun getDevice(device: BluetoothDevice) {
                    BlueToothMgr2.getInstance()
                        .connect(context, device, object : ConnectCallback {
                            override fun getState(state: ConnectState) {
                                // Same mapping as the first path: only CONNECTED_COMMUNICATED is
                                // success, and any other state reports DIS_CONNECTED.
                                if (state == ConnectState.CONNECTED_COMMUNICATED) {
                                    cb?.onConnected(device)
                                    cb = null
                                } else {
                                    cb?.onConnectFail(AutoConnectError.DIS_CONNECTED)
                                    cb = null
                                }
                            }
                        })
                }

                override fun timeOut() {
                    cb?.onConnectFail(AutoConnectError.TIME_OUT)
                    cb = null
                }

                override fun onFail(msg: String) {
                    // The failure message is dropped; the caller only sees NOT_INIT.
                    cb?.onConnectFail(AutoConnectError.NOT_INIT)
                    cb = null
                }
            }, timeOut)


    }
}
