/*
 * Checks the remote-generator library against the packaged database and a fake Bluetooth link. It
 * covers brand and remote lookups returned as JSON, notes merged from linked rows, session
 * handling in DaoUtils, the checks on outgoing frames, the XMODEM CRC and the decryption of stored
 * firmware columns. Most tests first call started(), which launches the app under Robolectric and
 * returns the shared manager. Some tests then write rows straight into the database file the app
 * uses, and the manager must see them on its next query.
 */
package com.example.kydzremotegenerator

import android.database.sqlite.SQLiteDatabase
import com.example.kydzremotegenerator.callback.BlueDataExchangerListener
import com.example.kydzremotegenerator.entity.BlueExchanger
import com.example.kydzremotegenerator.entity.OtgVer
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.example.kydzremotegenerator.utils.AesCipher
import com.example.kydzremotegenerator.utils.Crc16Utils
import com.google.gson.JsonParser
import com.weldanix.host.AndroidHost
import com.weldanix.kyserialportsslave.db_upgrade.DbFileTool
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeneratorSdkTest {

    /**
     * Grants permissions, launches the home activity and runs the main looper until idle, so the
     * app's startup work has finished before the singleton manager is fetched with the application
     * context.
     */
    private fun started(): RemoteGeneratorManager<*> {
        AndroidHost.grantPermissions()
        AndroidHost.launch()
        AndroidHost.idle()
        return RemoteGeneratorManager.getInstance(AndroidHost.app)
    }

    /**
     * Parses a JSON array of objects, takes one string field from each and sorts the result, so
     * the assertions don't depend on the order the manager returns.
     */
    private fun names(json: String, field: String) =
        JsonParser.parseString(json).asJsonArray.map { it.asJsonObject[field].asString }.sorted()

    @Test
    fun brandsRemotesAndOneRemoteAfterTheStart() {
        val manager = started()
        // Brands come back in three separate groups, and each list must hold exactly these English
        // names.
        assertEquals(listOf("Audi", "BMW"), names(manager.allEuropeBrand, "enName"))
        assertEquals(listOf("BYD", "Geely"), names(manager.allChinaBrand, "enName"))
        assertEquals(listOf("Lada"), names(manager.allOtherBrand, "enName"))
        assertEquals(listOf("BMW_A", "BMW_B"), names(manager.getAllRemote("BMW"), "code"))

        val remote = JsonParser.parseString(manager.getRemoteByCode("TOYOTA_B")).asJsonObject
        assertEquals("315MHz", remote["frequency"].asString)
        assertEquals("0201", remote["immoVersion"].asString)
        assertEquals("丰田防盗说明", remote["immoDeclare"].asString)
        // The picture file name is the picture id followed by a fixed "_0_2.jpg", so an id of 7
        // gives "7_0_2.jpg".
        assertEquals("${remote["picId"].asInt}_0_2.jpg", manager.getPicFileNameFromPkeRemote(remote["picId"].asInt))
    }

    @Test
    fun helpTextStaysBesideTheBinNotesAndARemoteWithoutImmoOrBinRowsStillLoads() {
        val manager = started()
        // The rows are written with plain SQLite into the file the manager reads, after it has
        // started, so the lookups below find them only if the manager queries that file on each
        // call.
        SQLiteDatabase.openDatabase(DbFileTool.getUseDbPath(AndroidHost.app), null, SQLiteDatabase.OPEN_READWRITE).use {
            val remote = "INSERT INTO PKE_REMOTE (CODE, BRAND, CODE_HELP, UPDATE_TIME, HAS_SLAVE) VALUES (?, 'BMW', ?, '2021-11-17 16:38:00', 1)"
            // Relation rows are inserted by column position: id, remote code, PKE row, immo row,
            // then '0102', which comes back as pkeVersion, then '0201' and two zeros.
            val relation = "INSERT INTO KY_REMOTE_PKE_IMMO_RELATION VALUES (?, ?, ?, ?, '0102', '0201', 0, 0)"
            it.execSQL(remote, arrayOf("BMW_C", "Hold the button"))
            it.execSQL(relation, arrayOf("rel-bmw_c", "BMW_C", "PKE_BMW", "IMMO_BMW"))
            // BMW_D has an empty help text and points at PKE_NONE and IMMO_NONE, which stands for
            // a remote whose linked rows are absent.
            it.execSQL(remote, arrayOf("BMW_D", ""))
            it.execSQL(relation, arrayOf("rel-bmw_d", "BMW_D", "PKE_NONE", "IMMO_NONE"))
        }
        // The help text comes first, then a newline, then the note of the linked PKE row.
        assertEquals("Hold the button\n宝马PKE说明", JsonParser.parseString(manager.getRemoteByCode("BMW_C")).asJsonObject["pkeDeclare"].asString)
        // A remote whose linked rows are missing still loads and keeps the version stored on its
        // relation row.
        assertEquals("0102", JsonParser.parseString(manager.getRemoteByCode("BMW_D")).asJsonObject["pkeVersion"].asString)
    }

    @Test
    fun aDatabaseThatFailsToOpenIsNotKeptAndClosesCleanly() {
        val manager = started()
        val path = DbFileTool.getUseDbPath(AndroidHost.app)
        // A path under directories that were never created, so opening a database there fails.
        val missing = File(AndroidHost.app.filesDir, "missing/dir/inner.db").path
        // Starts from no cached session.
        DaoUtils.close()
        assertNull(DaoUtils.getSession(AndroidHost.app, missing, 1))
        assertNotNull(DaoUtils.getSession(AndroidHost.app, path, 1))
        DaoUtils.close()
        // A failed open after a successful one still yields null rather than handing back the
        // earlier session.
        assertNull(DaoUtils.getSession(AndroidHost.app, missing, 1))
        DaoUtils.close()
        // An OtgVer built with no data prints null for the length of its data field instead of
        // throwing.
        assertTrue(OtgVer().toString().contains("fileBleData.length=null"))
        // Points the manager at the app's database path again after the sessions above were
        // closed.
        manager.dbPath = path
    }

    @Test
    fun framesCarryTheSumAndXorOfTheirBytes() {
        // The unchecked cast lets a BlueExchanger be installed as the manager's data exchanger.
        val manager = started() as RemoteGeneratorManager<BlueExchanger>
        val sent = mutableListOf<ByteArray>()
        // The fake records every frame from both the data path and the control path, so
        // sent.single() proves exactly one frame went out.
        manager.setmDataExchanger(object : BlueExchanger() {
            override fun sendData(data: ByteArray) { sent += data }
            override fun sendSpecialControlCommand(data: ByteArray) { sent += data }
            override fun setBluExchangerListener(listener: BlueDataExchangerListener) {}
        })
        // The checks cover the length and payload bytes: 3 + 2 = 5 and 3 xor 2 = 1. The zero
        // header bytes change neither value, and the length 3 counts the payload byte plus the two
        // check bytes.
        manager.getRemoteInfo()
        // The UART switch-on: an empty header, length 3, payload 2, then sum 5 and xor 1.
        assertArrayEquals(byteArrayOf(0, 0, 0, 0, 0, 3, 2, 5, 1), sent.single())
    }

    @Test
    fun crcXmodemOfTheCheckString() {
        // "123456789" is the usual check input for CRC-16/XMODEM, whose check value is 0x31C3; the
        // result comes high byte first.
        assertArrayEquals(byteArrayOf(0x31, 0xC3.toByte()), Crc16Utils.getCrcXMODEM("123456789".toByteArray()))
    }

    @Test
    fun encryptedColumnsDecryptWithTheKeyTheManagerBuilds() {
        // Only the launch matters here: afterwards the database file exists at the path DbFileTool
        // reports.
        started()
        val db = SQLiteDatabase.openDatabase(DbFileTool.getUseDbPath(AndroidHost.app), null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT CREATE_TIME, FILE_DATAS_A, FILE_DATAS_E FROM KY_SERIALPORT_BOOT_UPDATE_INFO_TEST", null).use {
            it.moveToFirst()
            val created = it.getString(0)
            // The key is six characters of CREATE_TIME, at positions 2–3, 5–6 and 8–9, taken as
            // ASCII bytes and followed by ten zero bytes, which gives the 16 bytes of an AES-128
            // key. For a value shaped "YYYY-MM-DD ..." these are the two-digit year, the month and
            // the day.
            val key = (created.substring(2, 4) + created.substring(5, 7) + created.substring(8, 10)).toByteArray() + ByteArray(10)
            // The decrypted columns must come out at 64 bytes and 2 bytes, so a wrong key shows up
            // as a size mismatch or an exception.
            assertEquals(64, AesCipher.decrypt(key, it.getBlob(1)).size)
            assertEquals(2, AesCipher.decrypt(key, it.getBlob(2)).size)
        }
        db.close()
    }
}
