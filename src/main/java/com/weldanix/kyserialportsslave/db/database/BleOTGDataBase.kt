/*
 * Declares the Room database holding the ble_otg_device table and hands out one shared instance.
 * getDatabase builds it lazily on first call at the path from DbFileTool.getUseDbPath, and callers
 * then reach the table through otgDao.
 */
package com.weldanix.kyserialportsslave.db.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.weldanix.kyserialportsslave.MyApplication
import com.weldanix.kyserialportsslave.db.dao.OTGDao
import com.weldanix.kyserialportsslave.db.entidy.BleOTGDevice
import com.weldanix.kyserialportsslave.db_upgrade.DbFileTool
import com.example.kydzremotegenerator.utils.LogUtils

 @Database(entities = [BleOTGDevice::class], version = 1, exportSchema = true,autoMigrations = [

     ])
abstract class BleOTGDataBase : RoomDatabase() {

    abstract fun otgDao(): OTGDao
    companion object {
        @Volatile
        private var instance: BleOTGDataBase? = null
        fun getDatabase(context: Context): BleOTGDataBase {
            instance?.let {
                return it
            }
            return synchronized(this) {
                // another thread may have built it while this one waited for the lock
                instance?.let {
                    return it
                }
                // The path is built from MyApplication.instance, not from the context argument,
                // which only supplies the application context.
                val dbPath= DbFileTool.getUseDbPath(MyApplication.instance)
                LogUtils.i("dbPath==$dbPath")
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    BleOTGDataBase::class.java
                    ,dbPath
                )
                    .build()
                instance!!
            }
        }

    }
}
