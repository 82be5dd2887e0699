/*
 * Room data-access interface whose single query returns every ble_otg_device row, newest
 * update_time first.
 */
package com.weldanix.kyserialportsslave.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.weldanix.kyserialportsslave.db.entidy.BleOTGDevice

@Dao
interface OTGDao {
    @Query("SELECT * FROM ble_otg_device order by update_time desc")
    fun getOTGDevices(): List<BleOTGDevice>


}
