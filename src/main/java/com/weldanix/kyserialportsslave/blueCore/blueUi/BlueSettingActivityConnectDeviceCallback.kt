/*
 * Reacts to connection-state reports for one scanned Bluetooth device, which the connection layer
 * delivers through getState. For each handled state, it posts work to the main thread that closes
 * the connect dialog when the activity is enabled and the dialog is showing. Only the
 * connected-and-communicating state also removes that device, matched by address, from the
 * activity's scanned list.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi

import android.annotation.SuppressLint
import com.weldanix.kyserialportsslave.blueCore.ConnectState
import com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.bean.ScannedDevice
import com.weldanix.kyserialportsslave.blueCore.device.callback.ConnectCallback
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.example.kydzremotegenerator.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BlueSettingActivityConnectDeviceCallback(
    private val scannedDevice: ScannedDevice, private val activity: BlueSettingActivity,
    private val dialogConnect: JAlertDialog
) : ConnectCallback  {
    /**
     * Reading device.name needs Bluetooth permission on newer Android versions; the lint check is
     * silenced here, not enforced at runtime.
     */
    @SuppressLint("MissingPermission")
    override fun getState(state: ConnectState) {
        LogUtils.i("initScanRecy->callback->${scannedDevice.device.name 
            }收到回调\t=${state.name}\taddress=${scannedDevice.device.address}")
        when (state) {
            /*已连接并可通信*/
            ConnectState.CONNECTED_COMMUNICATED -> {
                // Dialog and list changes run on the main thread, whatever thread delivers the
                // state.
                MainScope().launch(Dispatchers.Main) {
                    if (activity.isActivityEnable() && dialogConnect.isShowing) dialogConnect.dismiss()
                    // The match is remembered and removed after the loop, because removing inside
                    // forEach would change the list while it is being iterated.
                    var removePos:ScannedDevice? = null
                    activity.mScannedDeviceList.forEach {
                        // Addresses are compared exactly; if entries A and later A2 share the
                        // address, the last match, A2, is the only one removed.
                        if (it.device.address == scannedDevice.device.address){
                            removePos = it
                        }
                    }
                    if (removePos != null)activity.mScannedDeviceList.remove(removePos)
                }
            }
            /*连接断开*/
            ConnectState.DIS_CONNECTED -> {
                // A disconnect and each error state only close the dialog; the device stays in the
                // scanned list.
                MainScope().launch(Dispatchers.Main) {
                    if (activity.isActivityEnable() && dialogConnect.isShowing) dialogConnect.dismiss()
                }
            }
            /*未找到特征值*/
            ConnectState.ERROR_CHA_NOT_FIND -> {
                MainScope().launch(Dispatchers.Main) {
                    if (activity.isActivityEnable() && dialogConnect.isShowing) dialogConnect.dismiss()
                }
            }
            /*未找到Service*/
            ConnectState.ERROR_SERVICE_NOT_FIND -> {
                MainScope().launch(Dispatchers.Main) {
                    if (activity.isActivityEnable() && dialogConnect.isShowing) dialogConnect.dismiss()
                }
            }
            /*Notify出错*/
            ConnectState.ERROR_NOTIFY -> {
                MainScope().launch(Dispatchers.Main) {
                    if (activity.isActivityEnable() && dialogConnect.isShowing) dialogConnect.dismiss()
                }
            }
            /*等待Notify超时*/
            ConnectState.ERROR_NOTIFY_TIMEOUT -> {
                MainScope().launch(Dispatchers.Main) {
                    if (activity.isActivityEnable() && dialogConnect.isShowing) dialogConnect.dismiss()
                }
            }
            /*连接已经改变*/
            ConnectState.ERROR_CONNECT_CHANGE -> {
                MainScope().launch(Dispatchers.Main) {
                    if (activity.isActivityEnable() && dialogConnect.isShowing) dialogConnect.dismiss()
                }
            }
        }
    }
}
