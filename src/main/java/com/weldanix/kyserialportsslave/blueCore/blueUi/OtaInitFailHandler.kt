/*
 * When status is false, logs the OTA initialisation failure, unbinds the OTA data exchange from
 * BlueToothMgr2 and shows the failure dialog.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi

import android.app.AlertDialog
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.example.kydzremotegenerator.utils.LogUtils

class OtaInitFailHandler(private val status: Boolean, private val dialogFail: AlertDialog) {

    fun run() {

        // A true status makes run do nothing.
        if (!status) {
            LogUtils.e("TestOtaUpgradeActivity->sln ota 升级失败 初始化失败")
            BlueToothMgr2.getInstance().unBindOtaDataExchange()
            LogUtils.e("TestOtaUpgradeActivity->onInit->dismiss")
            dialogFail.show()
        }
    }
}
