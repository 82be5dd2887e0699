package com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.bean

/**
 * 蓝牙连接的状态
 */
enum class ScannedDeviceState {

    //来自扫描方式
    FROM_SCAN,
    //来自仅系统连接的蓝牙
    FROM_ONLY_SYS_CONNECTED

}
