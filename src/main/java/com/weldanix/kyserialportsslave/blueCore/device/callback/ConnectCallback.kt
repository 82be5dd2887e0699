/*
 * Callback that delivers a ConnectState value to its implementer.
 */
package com.weldanix.kyserialportsslave.blueCore.device.callback

import com.weldanix.kyserialportsslave.blueCore.ConnectState

interface ConnectCallback {
    fun getState(state: ConnectState)
}
