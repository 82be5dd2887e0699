/*
 * Thin repository that opens the shared database when constructed and returns all device rows from
 * the DAO, newest update first.
 */
package com.weldanix.kyserialportsslave.db.reponsity

import com.weldanix.kyserialportsslave.MyApplication
import com.weldanix.kyserialportsslave.db.database.BleOTGDataBase
import com.weldanix.kyserialportsslave.db.entidy.BleOTGDevice

class OTGModel {
    private val dbInstance: BleOTGDataBase =
        BleOTGDataBase.getDatabase(MyApplication.instance)

    fun getAllOTADevices(): List<BleOTGDevice> {
        return dbInstance.otgDao().getOTGDevices()
    }
}
