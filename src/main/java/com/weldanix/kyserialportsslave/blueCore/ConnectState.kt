/*
 * Outcomes reported for a connection attempt: success, disconnect, or which setup step failed.
 */
package com.weldanix.kyserialportsslave.blueCore

enum class ConnectState {
    CONNECTED_COMMUNICATED,
    DIS_CONNECTED,
    ERROR_CONNECT_CHANGE,
    ERROR_CHA_NOT_FIND,
    ERROR_SERVICE_NOT_FIND,
    ERROR_NOTIFY,
    ERROR_NOTIFY_TIMEOUT,

}
