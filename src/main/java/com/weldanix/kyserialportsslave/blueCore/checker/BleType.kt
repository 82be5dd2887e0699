/*
 * Two BLE types, each carrying a fixed integer value, 1 or 2.
 */
package com.weldanix.kyserialportsslave.blueCore.checker

enum class BleType(val value: Int) {

    TLW(1),
    SILICON(2)

}
