/*
 * Room entity for table ble_otg_device, keyed by a String id. ColumnInfo maps camelCase properties
 * to snake_case columns, while ver and remark keep their property names as column names.
 */
package com.weldanix.kyserialportsslave.db.entidy

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ble_otg_device")
data class BleOTGDevice(
    @PrimaryKey val id: String,


    @ColumnInfo(name = "create_time")
    val createTime: Long?,
    @ColumnInfo(name = "update_time")
    val updateTime: Long?,
    @ColumnInfo(name = "ble_type")
    val bleType: Int,
    @ColumnInfo(name = "file_name")
    val fileName: String?,
    @ColumnInfo(name = "file_suffix")
    val fileSuffix: String?,
    @ColumnInfo(name = "file_size")
    val fileSize: Int =0,
    @ColumnInfo(name = "file_ble_data")
    val fileBleData: Long,
    @ColumnInfo(name = "file_address")
    val fileAddress: String?,
    @ColumnInfo(name = "file_write_address")
    val fileWriteAddress: String?,

    val ver: String,

    val remark: String?

)
