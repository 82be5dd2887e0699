/*
 * Groups the UUID strings of one service: a notify characteristic, its descriptor, and a list of
 * write characteristics.
 */
package com.weldanix.kyserialportsslave.blueCore.uuid

data class SlaveUUID(
    /**
     * 唯一标识
     */
    val UUIDService: String,
    /**
     * 通知特征
     */
    val UUIDNotifyCha: String,
    /**
     * 通知特征描述
     */
    val UUIDNotifyChaDescriber: String,
    /**
     * 写入特征
     */
    val UUIDWriteChaArray: List<String>
)
