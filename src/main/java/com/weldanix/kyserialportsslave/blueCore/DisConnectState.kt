/*
 * Disconnect progress reported to listeners: still disconnecting, or fully disconnected.
 */
package com.weldanix.kyserialportsslave.blueCore

enum class DisConnectState {
    DIS_CONNECTING,
    DIS_CONNECTED
}
