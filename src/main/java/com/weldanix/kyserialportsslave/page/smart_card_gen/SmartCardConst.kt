/*
 * Holds the string keys that smart card screens use to pass values to each other.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen

object SmartCardConst {
    const val KEY_PKE_EN_NAME = "KEY_BRAND_EN_NAME"
    const val KEY_PKE_NAME = "KEY_PKE_NAME"
    const val KEY_PKE_COE = "KEY_PKE_COE"
}
