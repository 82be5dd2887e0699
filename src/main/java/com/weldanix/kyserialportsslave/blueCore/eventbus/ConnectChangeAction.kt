/*
 * The kinds of connection change that a BleConnectChangeMsg can carry.
 */
package com.weldanix.kyserialportsslave.blueCore.eventbus

enum class ConnectChangeAction {
    STATE_DISCONNECTED,//连接断开
    CONNECTION_STATE_CHANGE,//系统连接状态改变
    COMMUNICATED//与芯片建立通信成功
}
