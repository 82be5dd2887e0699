/*
 * Shows information read from a remote slave device as a list of label/value rows, and keeps the
 * title bar's Bluetooth icon in step with the connection state. setAction fetches the shared
 * RemoteGeneratorManager, and onResume uses it, so setAction has to have run before onResume or
 * the lateinit access throws. On each resume the activity registers itself as the read listener,
 * attaches the data exchanger and, if PermissionCheck passes, requests the remote info.
 * readSlaveBasic only caches the basic record, and readSlaveConfig later merges it with the config
 * into the rows. EventBus connection messages refresh the title icon.
 */
package com.weldanix.kyserialportsslave.page.smart_card_info

import android.content.Intent
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.kydzremotegenerator.callback.ReadInfoListener
import com.example.kydzremotegenerator.entity.slave_info.KYSlaveBasic
import com.example.kydzremotegenerator.entity.slave_info.KYSlaveConfig
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.MyDataExchangeImpl
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.blueCore.checker.PermissionCheck
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.common.recy_ui_helper.LinearDividerDecoration
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.page.BaseActivity
import com.weldanix.kyserialportsslave.page.Global
import com.weldanix.kyserialportsslave.page.smart_card_info.list.ModelAdapter
import com.weldanix.kyserialportsslave.page.smart_card_info.list.ModelUI
import com.example.kydzremotegenerator.utils.ByteUtils
import com.weldanix.kyserialportsslave.util.DensityUtil
import com.example.kydzremotegenerator.utils.LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartInfoActivity : BaseActivity(), ReadInfoListener {
    private val mModels = ArrayList<ModelUI>()
    /**
     * The adapter is built on the same mModels list, so rows appear after that list is changed and
     * notifyDataSetChanged is called.
     */
    private val mModelAdapter = ModelAdapter(R.layout.item_info, mModels)

    private var mKYSlaveBasic: KYSlaveBasic? = null
    /**
     * 在 setAction 中初始化
     */
    private lateinit var mRemoteGeneratorManager: RemoteGeneratorManager<MyDataExchangeImpl>

    /**
     * DataExchange独立的对象 ，在onResume中初始化
     */
    private lateinit var mDataExchangeImpl: MyDataExchangeImpl

    override fun setContentViewId() = R.layout.activity_smart_card_info

    override fun setNavigateBar(): NavigationBar {
        return NavigationBar.Builder(this, R.layout.title_common)
                .setText(R.id.tv_title_content, getString(R.string.smart_info))
                .setOnClickListener(R.id.ic_title_right) {
                    startActivity(Intent(this, BlueSettingActivity::class.java))
                }
                .setOnClickListener(R.id.ic_title_back) { finish() }
                .setIcon(R.id.ic_title_right,
                        if (!BlueToothMgr2.getInstance().checkedDevice.isEmpty()) {
                            R.drawable.ic_ble_connected_svg
                        } else {
                            R.drawable.ic_ble_disconnected_svg
                        })
                .create()

    }

    override fun setAction() {
        @Suppress("UNCHECKED_CAST")
        mRemoteGeneratorManager = RemoteGeneratorManager.getInstance(applicationContext) as RemoteGeneratorManager<MyDataExchangeImpl>
        // The button repeats the request made in onResume, guarded by the same permission check.
        findViewById<Button>(R.id.but_info).setOnClickListener {
            if (PermissionCheck.checkBeforeSend(this)) {
                mRemoteGeneratorManager.getRemoteInfo()
            }
        }
        findViewById<RecyclerView>(R.id.recy).apply {
            layoutManager = LinearLayoutManager(this@SmartInfoActivity)
            addItemDecoration(LinearDividerDecoration(resources.getColor(R.color.gray_a7a7a7), 1, DensityUtil.dip2px(this@SmartInfoActivity, 16f)))
            adapter = mModelAdapter
        }
        // Paired with the unregister in onDestroy, so the activity stops getting
        // BleConnectChangeMsg once destroyed.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        LogUtils.i("${SmartInfoActivity::class.java.name}收到onMessageEvent BleConnectChangeMsg")
        refreshBleIcon()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so this activity receives readSlaveBasic and readSlaveConfig on the
        // shared manager.
        mRemoteGeneratorManager.setmReadInfoListener(this)

        mDataExchangeImpl = MyDataExchangeImpl.getInstance()
        mRemoteGeneratorManager.setmDataExchanger(mDataExchangeImpl)

        if (PermissionCheck.checkBeforeSend(this)) {
            mRemoteGeneratorManager.getRemoteInfo()
        }
        refreshBleIcon()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Rows are built here from the config, plus whatever basic record readSlaveBasic stored
     * earlier.
     */
    override fun readSlaveConfig(kySlaveConfig: KYSlaveConfig) {
        LogUtils.i("收到KYSlaveConfig信息=$kySlaveConfig")
        // Changes to mModels and to the adapter are made only inside runOnUiThread, whichever
        // thread delivers this callback.
        runOnUiThread {
            mModels.clear()
            val boardID = ModelUI("Board Id", kySlaveConfig.boardId)
            val keyMap = ModelUI("Key Map", kySlaveConfig.keyMap)
            val qfact = ModelUI("QFACT", kySlaveConfig.qfact)
            // powerLevel is turned into text by concatenating it with an empty string.
            val powerLevel = ModelUI("Power Level", "" + kySlaveConfig.powerLevel)
            val uuid = ModelUI("UUID", kySlaveConfig.uuid)
            val serial = ModelUI("Serial ", kySlaveConfig.serial)
            // The list is refilled only when a basic record is already stored; with none stored,
            // mModels stays cleared and the global versions are not updated.
            mKYSlaveBasic?.let {
                LogUtils.i("bootVersion=${it.bootVersion}")
                // Spaces are removed before the hex parse. For example, "01 02" becomes "0102",
                // two bytes, which read most significant byte first give 258.
                val byteList = ByteUtils.hexString2byteArray(it.bootVersion.replace(" ", ""))
                val version = ByteUtils.byteArrayBig2Int(byteList)
                // The marquee info receives the version as a decimal string, not as the hex text
                // shown in the list.
                Global.serialPortMarqueeInfo.setBootVersion("$version")


                // Both hex strings are most significant byte first, so both go through byteArrayBig2Int.
                val byteListKydz0 = ByteUtils.hexString2byteArray(it.kydz02BootVersion.replace(" ", ""))
                val version2 = ByteUtils.byteArrayBig2Int(byteListKydz0)
                Global.serialPortMarqueeInfo.setKydz0Version("$version2")

                val kydz02Version = ModelUI("KYDZ02 Version", it.kydz02BootVersion)
                val bootVersion = ModelUI("Boot Version", it.bootVersion)
                val pkeType = ModelUI("PKE Type", it.pkeType)
                val pkeVersion = ModelUI("PKE Version", it.pkeVersion)
                val immoType = ModelUI("IMMO Type", it.immoType)
                val immoVersion = ModelUI("IMMO Version", it.immoVersion)
                val ide = ModelUI("IDE", it.ide)
                val slaveZone = ModelUI("Slave Zone", it.slaveZone)

                // The display order differs from the order in which the rows were created;
                // identity and zone rows come first, and config-only rows such as QFACT come last.
                mModels.apply {
                    add(ide)
                    add(slaveZone)
                    add(boardID)
                    add(keyMap)
                    add(kydz02Version)
                    add(bootVersion)
                    add(pkeType)
                    add(pkeVersion)
                    add(immoType)
                    add(immoVersion)
                    add(qfact)
                    add(powerLevel)
                    add(uuid)
                    add(serial)
                }
                mModelAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun readSlaveBasic(kySlaveBasic: KYSlaveBasic) {
        LogUtils.i("收到KYSlaveBasic信息=$kySlaveBasic")
        // Only cached here, with no UI update; the stored record appears the next time
        // readSlaveConfig runs.
        mKYSlaveBasic = kySlaveBasic
    }

    /**
     * Looks the icon view up by id each time, so it needs the title layout that setNavigateBar
     * inflated.
     */
    private fun refreshBleIcon() {
        if (!BlueToothMgr2.getInstance().checkedDevice.isEmpty()) {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_connected_svg)
        } else {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_disconnected_svg)
        }
    }
}
