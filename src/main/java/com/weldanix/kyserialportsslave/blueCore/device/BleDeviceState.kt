/*
 * Two link stages of a device: system-level connection, then communication.
 */
package com.weldanix.kyserialportsslave.blueCore.device

enum class BleDeviceState{
    SysConnected,//系统连接
    Communicated//通信连接
}
