/*
 * Reasons passed to onConnectFail when an automatic reconnect does not succeed.
 */
package com.weldanix.kyserialportsslave.blueCore.autoConnect

enum class AutoConnectError {
    DIS_CONNECTED, NOT_INIT, TIME_OUT
}
