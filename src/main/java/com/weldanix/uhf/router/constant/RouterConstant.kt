/*
 * Holds the string keys under which routed screens pass the car ID, full or brief car info, and
 * config UUID.
 */
package com.weldanix.uhf.router.constant

/**
 * 路由跳转携带的参数
 *
 * 其他参数请写在各自模块的常量类中
 *
 */
object RouterConstant {

    /**
     * 车辆ID
     */
    const val KEY_CAR_ID = "KEY_CAR_ID"

    const val KEY_CAR_INFO = "CAR_INFO"

    /**
     * 简略车辆信息
     */
    const val KEY_CAR_SIMPLE_INFO = "KEY_CAR_SIMPLE_INFO"

    const val KEY_CAR_CONFIG_UUID = "KEY_CAR_CONFIG_UUID"
}
