/*
 * Shows a six-row table of version information: app, SDK, stored database version, Bluetooth
 * module, KYDZ02 and Boot. On each resume the activity binds itself as the read-info listener of
 * the RemoteGeneratorManager, blanks the rows and fills the local versions. It then asks
 * BlueToothMgr2 for the Bluetooth version and, if a device is in checkedDevice, requests remote
 * board info. readSlaveBasic stores the basic record, and readSlaveConfig uses it, if one has
 * already arrived, to fill the KYDZ02 and Boot rows. EventBus connection messages keep the
 * title-bar Bluetooth icon current.
 */
package com.weldanix.kyserialportsslave.page.app_info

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
import com.weldanix.kyserialportsslave.blueCore.device.callback.BleVerCallback
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.db_upgrade.DbVerUtil
import com.weldanix.kyserialportsslave.common.recy_ui_helper.LinearDividerDecoration
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.page.BaseActivity
import com.weldanix.kyserialportsslave.page.Global
import com.weldanix.kyserialportsslave.page.smart_card_info.list.ModelAdapter
import com.weldanix.kyserialportsslave.page.smart_card_info.list.ModelUI
import com.example.kydzremotegenerator.utils.ByteUtils
import com.weldanix.kyserialportsslave.util.DensityUtil
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.util.PackageUtil
import com.weldanix.kyserialportsslave.util.getSpValue

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppInfoActivity : BaseActivity(), ReadInfoListener {
    override fun readSlaveBasic(kySlaveBasic: KYSlaveBasic) {
        LogUtils.i("收到KYSlaveBasic信息=$kySlaveBasic")
        mKYSlaveBasic = kySlaveBasic
    }

    /**
     * Latest basic record from the manager; it stays null until readSlaveBasic runs, and
     * readSlaveConfig skips the version rows while it is null.
     */
    private var mKYSlaveBasic: KYSlaveBasic? = null
    override fun setNavigateBar(): NavigationBar {
        return NavigationBar.Builder(this, R.layout.title_common)
            .setText(R.id.tv_title_content, getString(R.string.info))
            .setOnClickListener(R.id.ic_title_right) {
                startActivity(Intent(this@AppInfoActivity, BlueSettingActivity::class.java))
            }.setOnClickListener(R.id.ic_title_back) {
                finish()
            }.run {
                // The icon is chosen only once here, when the bar is built; refreshBleIcon updates
                // it on resume and on connection events.
                if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty()) {
                    setIcon(R.id.ic_title_right, R.drawable.ic_ble_connected_svg)
                } else
                    setIcon(R.id.ic_title_right, R.drawable.ic_ble_disconnected_svg)
            }.create()
    }


    /**
     * Rows are addressed by fixed index 0..5 in the order App, SDK, database, Bluetooth, KYDZ02,
     * Boot; the adapter shares this list, so edits show after notifyDataSetChanged.
     */
    private val mModels: MutableList<ModelUI> = mutableListOf()
    private val mModelAdapter = ModelAdapter(R.layout.item_info, mModels)

    private lateinit var mRemoteGeneratorManager: RemoteGeneratorManager<MyDataExchangeImpl>
    override fun setAction() {
        // The lateinit field is set here, so onResume throws UninitializedPropertyAccessException
        // if setAction has not run first.
        mRemoteGeneratorManager =
            RemoteGeneratorManager.getInstance(applicationContext) as RemoteGeneratorManager<MyDataExchangeImpl>

        view<Button>(R.id.but_info)!!.setOnClickListener {
            // Manual refresh runs the same version-then-board sequence as onResume, but only after
            // the permission check passes.
            if (PermissionCheck.checkBeforeSend(this@AppInfoActivity)) {
                BlueToothMgr2.getInstance().readBleVer(object : BleVerCallback {
                    override fun getVer(ver: String) {
                        // The row update is posted to the UI thread because the adapter is changed
                        // there; readBoardInfo runs directly on the thread that delivers the
                        // callback.
                        runOnUiThread { refreshInfo(bluetoothVer = ver) }
                        readBoardInfo()
                    }

                })
            }
        }

        view<RecyclerView>(R.id.recy)!!.run {
            layoutManager = LinearLayoutManager(this@AppInfoActivity)
            addItemDecoration(
                LinearDividerDecoration(
                    this@AppInfoActivity.resources.getColor(R.color.gray_7ff7a7a7),
                    1,
                    DensityUtil.dip2px(this@AppInfoActivity, 16f)
                )
            )
            adapter = mModelAdapter
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    private var mDataExchangeImpl: MyDataExchangeImpl? = null

    override fun onResume() {
        super.onResume()
        mDataExchangeImpl = MyDataExchangeImpl.getInstance()
        // The exchanger and listener are rebound on every resume, so results after this point come
        // back to this instance.
        mRemoteGeneratorManager.setmDataExchanger(mDataExchangeImpl)
        mRemoteGeneratorManager.setmReadInfoListener(this)
        // Blank first, then refill with default arguments: rows 0 to 2 get values at once, while
        // Bluetooth, KYDZ02 and Boot stay empty until their versions arrive.
        clear()
        refreshInfo()
        BlueToothMgr2.getInstance().readBleVer(object : BleVerCallback {
            override fun getVer(ver: String) {
                runOnUiThread { refreshInfo(bluetoothVer = ver) }
                readBoardInfo()
            }

        })
        refreshBleIcon()
    }

    private fun initModel() {
        mModels.clear()
        // The list was just cleared, so these explicit indices amount to appending in order.
        mModels.add(0, ModelUI("App", ""))
        mModels.add(1, ModelUI("SDK", ""))
        mModels.add(2, ModelUI(application.getString(R.string.dbbase), ""))
        mModels.add(3, ModelUI("Bluetooth", ""))
        mModels.add(4, ModelUI("KYDZ02", ""))
        mModels.add(5, ModelUI("Boot", ""))

    }

    fun readBoardInfo() {
        // Remote info is requested only when a device is selected; otherwise the KYDZ02 and Boot
        // rows stay blank.
        if (BlueToothMgr2.getInstance().checkedDevice.values.toMutableList().isNotEmpty()) {
            mRemoteGeneratorManager.getRemoteInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun clear() {
        // Rebuilds the rows whenever the list does not hold exactly six entries, so the index
        // writes below stay in range.
        if (mModels.size != 6) {
            initModel()
        }
        mModels[0].content = ""
        mModels[1].content = ""
        mModels[2].content = ""
        mModels[3].content = ""
        mModels[4].content = ""
        mModels[5].content = ""
        mModelAdapter.notifyDataSetChanged()
    }

    /**
     * Rows 0 to 2 are always overwritten; for rows 3 to 5 an empty argument keeps the current
     * value, e.g. refreshInfo(bluetoothVer = "1.2") leaves KYDZ02 and Boot untouched.
     */
    private fun refreshInfo(
        kydz02: String = "",
        bootVer: String = "",
        bluetoothVer: String = ""
    ) {
        val versionName: String = PackageUtil.getVersionName(this)
        val sdkVersion =
            RemoteGeneratorManager.getInstance(applicationContext).sdkVersion
        // Reads the stored database version under DbVerUtil.KEY_DB_USE, with an empty default.
        val dbVersion = getSpValue(context = this, key = DbVerUtil.KEY_DB_USE, default = "") as String?
        if (mModels.size != 6) {
            initModel()
        }
        mModels[0].content = versionName
        mModels[1].content = sdkVersion
        mModels[2].content = dbVersion
        if (bluetoothVer.isNotEmpty())
            mModels[3].content = bluetoothVer
        if (kydz02.isNotEmpty()) {
            mModels[4].content = kydz02
        }
        if (bootVer.isNotEmpty()) {
            mModels[5].content = bootVer
        }
        mModelAdapter.notifyDataSetChanged()

    }

    override fun readSlaveConfig(kySlaveConfig: KYSlaveConfig) {
        runOnUiThread {
            ModelUI("boardId", kySlaveConfig.boardId)
            ModelUI("keyMap ", kySlaveConfig.keyMap)
            ModelUI("qfact ", kySlaveConfig.qfact)
            ModelUI("powerLevel  ", "" + kySlaveConfig.powerLevel)
            ModelUI("uuid  ", kySlaveConfig.uuid)
            ModelUI("serial ", kySlaveConfig.serial)
            // Only a basic record received earlier supplies the boot versions; without one this
            // callback changes no rows.
            if (mKYSlaveBasic != null) {

                LogUtils.i("bootVersion=${mKYSlaveBasic!!.bootVersion}")
                val bootVersion = mKYSlaveBasic!!.bootVersion
                // Spaces are removed first so the hex parser gets a continuous string, e.g. "01
                // 02" becomes "0102".
                val bytes = ByteUtils.hexString2byteArray(bootVersion.replace(" ", ""))
                val bootVersionInt = ByteUtils.byteArrayBig2Int(bytes)
                // The decimal string is also stored in Global.serialPortMarqueeInfo, outside this
                // screen.
                Global.serialPortMarqueeInfo.setBootVersion(bootVersionInt.toString())
                val kydz02BootVersion = mKYSlaveBasic!!.kydz02BootVersion
                val kydz02VersionInt = ByteUtils.byteArrayBig2Int(
                    ByteUtils.hexString2byteArray(
                        kydz02BootVersion.replace(
                            " ",
                            ""
                        )
                    )
                )
                Global.serialPortMarqueeInfo.setKydz0Version(kydz02VersionInt.toString())
                // Positional arguments: KYDZ02 first, then Boot; bluetoothVer takes its empty
                // default, so the Bluetooth row keeps its value.
                refreshInfo(kydz02VersionInt.toString(), bootVersionInt.toString())
            }
        }
    }

    /**
     * MAIN thread mode lets refreshBleIcon change the title view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        LogUtils.i(AppInfoActivity::class.java.simpleName + "收到onMessageEvent BleConnectChangeMsg")
        refreshBleIcon()
    }

    /**
     * Uses the same non-empty checkedDevice test as setNavigateBar, so both places agree on the
     * icon.
     */
    private fun refreshBleIcon() {
        if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty())
            view<ImageView>(R.id.ic_title_right)!!.setImageResource(R.drawable.ic_ble_connected_svg)
        else
            view<ImageView>(R.id.ic_title_right)!!.setImageResource(R.drawable.ic_ble_disconnected_svg)
    }

    override fun setContentViewId(): Int {
        // This layout must contain but_info, recy and ic_title_right, because their lookups use !!
        // and throw if any is missing.
        return R.layout.activity_smart_card_info
    }
}
