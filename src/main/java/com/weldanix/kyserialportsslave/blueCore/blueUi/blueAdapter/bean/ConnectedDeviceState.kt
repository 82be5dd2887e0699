/*
 * The two values a ConnectedDevice's state field can take, with CONNECTED as its default.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.bean

enum class ConnectedDeviceState {

    CONNECTED, DIS_CONNECTING

}
