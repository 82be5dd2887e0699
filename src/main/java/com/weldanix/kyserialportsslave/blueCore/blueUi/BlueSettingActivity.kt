/*
 * Android screen that lists Bluetooth devices in two RecyclerViews: devices BlueToothMgr2 reports
 * in communicatedDevices, with a swipe menu to disconnect, and devices found by a BLE scan merged
 * with those connected only at system level. BlueToothMgr2 holds the device state. This activity
 * copies its communicatedDevices and onlySystemConnectedDevices into local lists that feed the
 * adapters, and it refreshes them when an EventBus BleConnectChangeMsg arrives. Scanning and the
 * bond-state receiver start in onStart only if Bluetooth is enabled and stop in onStop, while
 * EventBus registration runs from the end of setAction to onDestroy. Tapping a scanned device
 * shows a non-cancelable dialog and calls connect, and the test buttons start firmware-upgrade
 * coroutines, read the chip version, auto-connect by a fixed name or open an OTA test screen.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi

import kotlin.jvm.internal.Ref
import android.app.AlertDialog
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.weldanix.gsensor.blueCore.log.LogHelper
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BleListener
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectCallback
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectError
import com.weldanix.kyserialportsslave.blueCore.autoConnect.BleAutoConnect
import com.weldanix.kyserialportsslave.blueCore.autoConnect.LastConnectedBle
import com.weldanix.kyserialportsslave.blueCore.autoConnect.lastConnectedFlag
import com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.MyDeviceAdapter
import com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.ScannedDeviceAdapter
import com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.bean.ScannedDevice
import com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.bean.ScannedDeviceState
import com.weldanix.kyserialportsslave.blueCore.device.BleDevice
import com.weldanix.kyserialportsslave.blueCore.device.callback.BleVerCallback
import com.weldanix.kyserialportsslave.blueCore.device.callback.ScanCallback
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleScanMsg
import com.weldanix.kyserialportsslave.blueCore.eventbus.ConnectChangeAction
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.TestOtaUpgradeActivity
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.common.recy_ui_helper.LinearDividerDecoration
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.page.BaseActivity
import com.weldanix.kyserialportsslave.router.RouteUtil
import com.weldanix.kyserialportsslave.util.DensityUtil
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.util.putSpValue
import com.weldanix.kyserialportsslave.widget.MyHorizontalProcessBarDialogWithoutButton
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BlueSettingActivity : BaseActivity(), BleListener {
    /**
     * Adapter for the scanned-device list; it is set in initScanRecy, so startScan and
     * getScannedDevice must not run before setAction has called initScanRecy.
     */
    private lateinit var mScannedAdapter: ScannedDeviceAdapter
    /**
     * Backing list handed to mScannedAdapter; startScan, getScannedDevice and refreshOtherDevices
     * change it in place and then call notifyDataSetChanged.
     */
    val mScannedDeviceList = mutableListOf<ScannedDevice>()
    private lateinit var myDeviceAdapter: MyDeviceAdapter
    /**
     * Backing list handed to myDeviceAdapter; it holds the values of
     * BlueToothMgr2.communicatedDevices and is cleared and refilled by refreshMyDevices.
     */
    private val mConnectedDeviceList: MutableList<BleDevice> = mutableListOf()
    /**
     * Device the bond receiver compares against; only a bond event whose address equals this one
     * triggers a reconnect.
     */
    private var mCurBleDevice: BluetoothDevice? = null
    /**
     * Tracks whether mReceiver was registered in onStart, so onStop only unregisters it after a
     * successful registration. unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    private var receiverRegistered = false

    /**
     * Receives the actions listed in getBleIntent. Actions with no branch here, such as
     * ACTION_FOUND and the A2DP state change, arrive and are ignored.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                }

                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    // BluetoothDevice.ERROR is the fallback when the extra is missing, and it
                    // matches neither case below, so such intents do nothing.
                    val bondHadChangeState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                    when (bondHadChangeState) {
                        // BOND_BONDING is left out, so only the final outcome of a bonding
                        // attempt, bonded or failed or removed, is acted on.
                        BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE -> {
                            val tmpDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                            if (tmpDevice == null) {
                                LogUtils.e("======mReceiver->onReceive:device=null")
                                return
                            }
                            // Both BONDED and NONE lead to connectDevice for the tracked device,
                            // marked as system-connected. The two branches only log differently.
                            if (mCurBleDevice?.address == tmpDevice.address) {
                                connectDevice(ScannedDevice(tmpDevice, ScannedDeviceState.FROM_ONLY_SYS_CONNECTED))
                                if (bondHadChangeState == BluetoothDevice.BOND_BONDED) {
                                    LogUtils.i("======mReceiver->connectDevice BOND_BONDED$bondHadChangeState")
                                } else {
                                    LogUtils.i("======mReceiver->connectDevice BOND_NONE$bondHadChangeState")
                                }
                            }
                        }
                    }
                }

                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                }
            }
        }
    }

    /**
     * BaseActivity inflates this layout; every findViewById call below looks up ids from it.
     */
    override fun setContentViewId(): Int {
        return R.layout.activity_blue_setting
    }

    override fun setNavigateBar(): NavigationBar {
        return NavigationBar.Builder.getInstance(this, R.layout.title_common)
            .setText(R.id.tv_title_content, getString(R.string.ble))
            .setVisible(R.id.ic_title_right, View.GONE)
            .setOnClickListener(R.id.ic_title_back) { finish() }
            .create()
    }

    /**
     * Wires both lists and all buttons, then registers for EventBus. The two init calls must come
     * first because later handlers and onStart use the adapters they create.
     */
    override fun setAction() {
        initMyRecy()
        initScanRecy()

        findViewById<Button>(R.id.but_print).setOnClickListener {
            // After refreshDevices, posting BleConnectChangeMsg reaches this activity's own
            // onMessageEvent, which rebuilds both device lists.
            BlueToothMgr2.getInstance().refreshDevices()
            EventBus.getDefault().post(BleConnectChangeMsg(ConnectChangeAction.CONNECTION_STATE_CHANGE))
        }
        findViewById<LinearLayout>(R.id.lin_search).setOnClickListener {
            val bt = BlueToothMgr2.getInstance()
            // isBleEnableWithDeal gets this activity so it can handle the disabled case. The scan
            // runs only when it returns true, but the connected list is refreshed either way.
            if (bt.isBleEnableWithDeal(this)) {
                startScan()
            }
            refreshMyDevices()
        }

        // ota 测试
        findViewById<Button>(R.id.but_tlw_ota).setOnClickListener {
            // Loading, success, failure and progress dialogs are built on the main thread and
            // passed to OtaUpgradeTask. The task itself runs on Dispatchers.IO, so it must switch
            // to the main thread before showing them.
            val loadingDialog = JAlertDialog.Builder(this)
                .setContentView(R.layout.view_loading)
                .setText(
                    R.id.linkTv,
                    getString(R.string.connecting_bluetooth) + ".....",
                )
                .setWidth_Height_dp(260, 160)
                .setCancelable(true)
                .setOnDismissListener { }
                .create()

            val upgradedOk = AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.tip))
                .setMessage(this.getString(R.string.bleFirmwareUpgradeCompleted))
                .setPositiveButton(this.getString(R.string.ensure)) { v, _ ->
                    v.dismiss()
                }.create()

            val upgradeFail = AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.tip))
                .setMessage(this.getString(R.string.bleFirmwareUpgradeFailed))
                .setPositiveButton(this.getString(R.string.ensure)) { v, _ ->
                    v.dismiss()
                }.create()

            val dfu = MyHorizontalProcessBarDialogWithoutButton(
                this,
                R.style.FullHeightDialogWithBackground,
                false,
                this.getString(R.string.bleFirmwareUpgrading),
            )

            // Each tap creates a new MainScope that is never cancelled here, so the upgrade keeps
            // running after the activity is destroyed.
            MainScope().launch(Dispatchers.IO) {
                OtaUpgradeTask(this@BlueSettingActivity, dfu, loadingDialog, upgradedOk, upgradeFail).run()
            }
        }

        // silicon 升级
        findViewById<Button>(R.id.but_silicon_upgrade).setOnClickListener {
            // Same dialog set as the OTA test button. This loading dialog leaves the cancelable
            // flag at the builder's default.
            val loadingDialog = JAlertDialog.Builder(this)
                .setContentView(R.layout.view_loading)
                .setText(
                    R.id.linkTv,
                    getString(R.string.connecting_bluetooth) + ".....",
                )
                .setWidth_Height_dp(260, 160)
                .setOnDismissListener { }
                .create()

            val upgradedOk = AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.tip))
                .setMessage(this.getString(R.string.bleFirmwareUpgradeCompleted))
                .setPositiveButton(this.getString(R.string.ensure)) { v, _ ->
                    v.dismiss()
                }.create()

            val upgradeFail = AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.tip))
                .setMessage(this.getString(R.string.bleFirmwareUpgradeFailed))
                .setPositiveButton(this.getString(R.string.ensure)) { v, _ ->
                    v.dismiss()
                }.create()

            val dfu = MyHorizontalProcessBarDialogWithoutButton(
                this,
                R.style.FullHeightDialogWithBackground,
                false,
                this.getString(R.string.bleFirmwareUpgrading),
            )

            MainScope().launch(Dispatchers.IO) {
                // The progress dialog is passed inside a Ref.ObjectRef, a mutable holder whose
                // element starts as dfu, rather than as a plain reference.
                OtaStartCoroutine(this@BlueSettingActivity, upgradeFail, Ref.ObjectRef<MyHorizontalProcessBarDialogWithoutButton?>().apply { element = dfu }, loadingDialog, upgradedOk).run()
            }
        }

        // 这是测试读取蓝牙芯片中的版本号
        findViewById<Button>(R.id.but_read_ver).setOnClickListener {
            // The version arrives through BleVerCallback and is only logged.
            BlueToothMgr2.getInstance().readBleVer(object : BleVerCallback {
                override fun getVer(ver: String) {
                    LogUtils.i("readCharacteristic ver=$ver")
                }
            })
        }

        findViewById<Button>(R.id.but_connect_target).setOnClickListener {
            // Asks BleAutoConnect to find and connect to the named device with a 5000 timeout.
            // Both outcomes are ignored here.
            BleAutoConnect.autoConnect(this, "KYDZ_KEY_CAE7", 5000, object : AutoConnectCallback {
                override fun onConnected(device: BluetoothDevice) {
                }

                override fun onConnectFail(error: AutoConnectError) {
                }
            })
        }

        // ota 界面测试
        findViewById<Button>(R.id.but_ota_interface).setOnClickListener {
            RouteUtil.from(this)
                .to(TestOtaUpgradeActivity::class.java)
                .launch()
        }

        // Must be matched by the unregister in onDestroy; registering the same subscriber twice
        // makes EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // When Bluetooth is off nothing starts, receiverRegistered stays false, and onStop then
        // skips unregistering.
        if (BlueToothMgr2.getInstance().isBleEnableWithDeal(this)) {
            startScan()
            refreshMyDevices()
            registerReceiver(mReceiver, getBleIntent())
            receiverRegistered = true
        }
    }

    override fun onStop() {
        super.onStop()
        // The scan stops every time the screen is no longer visible, so returning to it in onStart
        // starts a fresh scan.
        BlueToothMgr2.getInstance().stopScan()
        if (receiverRegistered) {
            unregisterReceiver(mReceiver)
            receiverRegistered = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity from BlueToothMgr2 and EventBus when it is finally destroyed
        // rather than on onStop, so connection events during a background stop are still received.
        BlueToothMgr2.getInstance().unregister()
        EventBus.getDefault().unregister(this)
    }


    /**已连接设备刷新*/
    private fun refreshMyDevices() {
        // Runs on the main thread because it changes the adapter's backing list and calls
        // notifyDataSetChanged. The map's values are copied in the map's iteration order.
        MainScope().launch(Dispatchers.Main) {
            // 设备列表刷新
            val deviceMap = BlueToothMgr2.getInstance().communicatedDevices

            mConnectedDeviceList.clear()
            deviceMap.forEach {
                mConnectedDeviceList.add(it.value)
            }
            myDeviceAdapter.notifyDataSetChanged()
        }
    }

    // 扫描设备集合
    private fun initScanRecy() {
        findViewById<RecyclerView>(R.id.recy_scanned_devices).layoutManager = LinearLayoutManager(this)
        // Divider color comes from the app background color resource.
        findViewById<RecyclerView>(R.id.recy_scanned_devices).addItemDecoration(LinearDividerDecoration(resources.getColor(R.color.app_bg)))
        mScannedAdapter = ScannedDeviceAdapter(mScannedDeviceList)
        findViewById<RecyclerView>(R.id.recy_scanned_devices).adapter = mScannedAdapter

        // Arrow toggle: a rotation of 270 marks the collapsed list and 0 the expanded one.
        // Visibility of the RecyclerView is the state being read.
        findViewById<ImageView>(R.id.img_expand).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.recy_scanned_devices).visibility == View.VISIBLE) {
                findViewById<RecyclerView>(R.id.recy_scanned_devices).visibility = View.GONE
                findViewById<ImageView>(R.id.img_expand).rotation = 270f
            } else {
                findViewById<RecyclerView>(R.id.recy_scanned_devices).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_expand).rotation = 0f
            }
        }
        mScannedAdapter.setOnItemClickListener { adapter, view, position ->
            if (System.currentTimeMillis() - mTimestamp < 2000) return@setOnItemClickListener
            mTimestamp = System.currentTimeMillis()
            connectDevice(mScannedDeviceList[position])
        }
    }


    /**
     * Time of the last accepted tap on a scanned item; 0 means the first tap always passes.
     */
    private var mTimestamp: Long = 0

    /**
     * Shows a non-cancelable loading dialog naming the device, then starts the connection. The
     * dialog goes to BlueSettingActivityConnectDeviceCallback along with the device.
     * scannedDevice.device must be non-null, or the !! throws before anything is shown.
     */
    private fun connectDevice(scannedDevice: ScannedDevice) {
        val loadingDialog = JAlertDialog.Builder(this)
            .setContentView(R.layout.view_loading)
            .setText(
                R.id.linkTv,
                getString(R.string.connecting_bluetooth) + scannedDevice.device!!.name + ".....",
            )
            .setWidth_Height_dp(260, 160)
            .setCancelable(false)
            .setOnDismissListener { }
            .create()
        loadingDialog.show()

        // 连接到ble设备
        BlueToothMgr2.getInstance().connect(this, scannedDevice.device!!, BlueSettingActivityConnectDeviceCallback(scannedDevice, this, loadingDialog))
    }

    // 已连接设备集合
    private fun initMyRecy() {
        // Fills the list once before the adapter exists. Later updates go through
        // refreshMyDevices.
        val deviceMap = BlueToothMgr2.getInstance().communicatedDevices
        deviceMap.forEach { (_, bleDevice) ->
            mConnectedDeviceList.add(bleDevice)
        }


        findViewById<SwipeRecyclerView>(R.id.recy_my_devices).layoutManager = LinearLayoutManager(this)
        // 添加分隔线。
        findViewById<SwipeRecyclerView>(R.id.recy_my_devices).addItemDecoration(LinearDividerDecoration(resources.getColor(R.color.app_bg)))
        // 创建菜单：
        findViewById<SwipeRecyclerView>(R.id.recy_my_devices).setSwipeMenuCreator(mSwipeMenuCreator)
        // 菜单点击：
        findViewById<SwipeRecyclerView>(R.id.recy_my_devices).setOnItemMenuClickListener(mMenuItemClickListener)
        myDeviceAdapter = MyDeviceAdapter(mConnectedDeviceList)
        findViewById<SwipeRecyclerView>(R.id.recy_my_devices).adapter = myDeviceAdapter

        findViewById<ImageView>(R.id.myExpandedIv).setOnClickListener {
            if (findViewById<SwipeRecyclerView>(R.id.recy_my_devices).visibility == View.VISIBLE) {
                findViewById<SwipeRecyclerView>(R.id.recy_my_devices).visibility = View.GONE
                findViewById<ImageView>(R.id.myExpandedIv).rotation = 270f
            } else {
                findViewById<SwipeRecyclerView>(R.id.recy_my_devices).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.myExpandedIv).rotation = 0f
            }
        }
        // Selecting a connected device makes it the manager's checked device and saves its name
        // and address as JSON under lastConnectedFlag. The !! on bluetoothDevice throws for an
        // entry without one.
        myDeviceAdapter.setOnItemClickListener { adapter, view, position ->
            BlueToothMgr2.getInstance().checkedCommunicatedDevice(adapter.data[position] as BleDevice)
            putSpValue(
                this,
                lastConnectedFlag,
                Gson().toJson(
                    LastConnectedBle(
                        (adapter.data[position] as BleDevice).bluetoothDevice!!.name,
                        (adapter.data[position] as BleDevice).bluetoothDevice!!.address,
                    ),
                ),
            )
            // Redraws all rows so the selection change shows on every row.
            myDeviceAdapter.notifyDataSetChanged()
        }
    }


    // 创建菜单：
    private val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, position ->
        val width = DensityUtil.dip2px(this, 75f)
        // 删除菜单项只创建，不添加
        val deleteItem = SwipeMenuItem(this)
            .setBackground(R.color.red)
            .setText(this.getString(R.string.delete))
            .setTextColor(Color.WHITE)
            .setTextSize(12)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

        // Only this item is added, so it is always at menu position 0, which the click listener
        // treats as disconnect.
        val removeItem = SwipeMenuItem(this)
            .setBackground(R.color.red)
            .setText(this.getString(R.string.disconnect))
            .setTextColor(Color.WHITE)
            .setTextSize(12)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(removeItem) // 在Item右侧添加一个菜单。
    }

    // 菜单点击：
    private val mMenuItemClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        menuBridge?.closeMenu()
        // position is the index inside the swipe menu, while adapterPosition is the row index into
        // mConnectedDeviceList.
        when (menuBridge?.position) {
            0 -> {
                // 断开连接
                val bleDevice = mConnectedDeviceList[adapterPosition]
                LogUtils.i("点击断开连接$bleDevice")
                // With no GATT there is nothing to disconnect, so the list is just resynced with
                // the manager. Otherwise disConnect is expected to lead to a BleConnectChangeMsg
                // that refreshes the list.
                if (bleDevice.gatt == null) {
                    refreshMyDevices()
                } else {
                    BlueToothMgr2.getInstance().disConnect(bleDevice)
                }
            }
        }
    }

    /**
     * Starts a scan unless one is already running. It first seeds the list with system-connected
     * devices, then adds live results through getScannedDevice. Scan end reaches updateUIonScanEnd
     * through endSearch or BleScanMsg.
     */
    fun startScan() {
        if (BlueToothMgr2.getInstance().isScanning) {
            return
        }
        // Spinner shown for the scan; updateUIonScanEnd hides it again.
        findViewById<View>(R.id.waitSearchPb).visibility = View.VISIBLE
        mScannedDeviceList.clear()
        BlueToothMgr2.getInstance().onlySystemConnectedDevices.forEach { bd: BluetoothDevice ->
            mScannedDeviceList.add(ScannedDevice(bd, ScannedDeviceState.FROM_ONLY_SYS_CONNECTED))
        }
        mScannedAdapter.notifyDataSetChanged()

        BlueToothMgr2.getInstance().scanLeDevice(this, object : ScanCallback {
            override fun getDevice(device: BluetoothDevice) {
                // 做去除重复添加的操作
                getScannedDevice(device)
            }

            override fun endSearch() {
                updateUIonScanEnd()
            }
        })
    }

    /**
     * Filters a scan result and appends it. It runs on the UI thread because it changes the
     * adapter's list. The steps, in order, drop devices with no name, entries already in the list
     * by ScannedDevice equality, missing addresses and names without the required prefix.
     */
    fun getScannedDevice(device: BluetoothDevice) {
        runOnUiThread {
            val tmpDevice = ScannedDevice(device, ScannedDeviceState.FROM_SCAN)
            // 先过滤掉主机设备名称为空的设备
            if (TextUtils.isEmpty(tmpDevice.device?.name)) return@runOnUiThread

            // 设备去重
            if (mScannedDeviceList.contains(tmpDevice)) return@runOnUiThread

            if (tmpDevice.device?.name.isNullOrEmpty()) return@runOnUiThread

            if (tmpDevice.device?.address.isNullOrEmpty()) return@runOnUiThread
            // 过滤非KYDZ设备
            if (!tmpDevice.device!!.name.startsWith("KYDZ")) return@runOnUiThread


            LogHelper.logDeviceInfo(device, null, "扫描后的设备 ：")

            // This check compares by address alone, so a device already listed from the
            // system-connected set is not added again as a scan result.
            if (mScannedDeviceList.none { it.device?.address == device.address }) {
                mScannedDeviceList.add(tmpDevice)
                mScannedAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Hides the spinner, and shows the expand arrow only when the adapter has rows. For example, a
     * scan that leaves the list empty hides the arrow so there is nothing to expand.
     */
    fun updateUIonScanEnd() {
        MainScope().launch(Dispatchers.Main) {
            findViewById<View>(R.id.waitSearchPb).visibility = View.GONE
            if (mScannedAdapter.data.isEmpty()) {
                findViewById<ImageView>(R.id.img_expand).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.img_expand).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Required by BleListener; this screen does nothing with incoming command or data bytes.
     */
    override fun receiveDataBlue(
        cmd: MutableList<Byte>,
        data: MutableList<Byte>,
    ) {
    }

    /** 获得字节流 */
    fun readRaw(rawId: Int): ByteArray? {
        try {
            val inStream: InputStream = resources.openRawResource(rawId)
            val bs = ByteArray(inStream.available())
            inStream.read(bs)
            inStream.close()
            return bs
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Delivered on the main thread, so both refresh methods may change the adapters directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        LogUtils.i(BlueSettingActivity::class.java.simpleName + "收到BleConnectChangeMsg通知")
        refreshMyDevices()
        refreshOtherDevices()
    }

    /**
     * Rebuilds the scanned list with system-connected devices first, then earlier scan results
     * whose address is not among them. For example, system device A plus scanned A and B gives A
     * (system-connected), B (scanned).
     */
    private fun refreshOtherDevices() {
        // 先放入仅系统连接的设备
        val bleDevices = BlueToothMgr2.getInstance().onlySystemConnectedDevices
        val tmp = arrayListOf<ScannedDevice>()
        bleDevices.forEach { bd ->
            tmp.add(ScannedDevice(bd, ScannedDeviceState.FROM_ONLY_SYS_CONNECTED))
        }

        // 再追加地址不重复的扫描设备
        val list = mScannedDeviceList.filter { d: ScannedDevice -> d.state == ScannedDeviceState.FROM_SCAN }
        mScannedDeviceList.clear()
        mScannedDeviceList.addAll(tmp)
        // Addresses of the system-connected devices, used to drop scan entries for the same
        // hardware.
        val tmpStr = tmp.map { it.device!!.address }
        list.forEach { d: ScannedDevice ->
            if (!tmpStr.contains(d.device!!.address))
                mScannedDeviceList.add(
                    d,
                )
        }
        mScannedDeviceList.forEach {
            LogUtils.i("scannedDevice-> name=${it.device!!.name}\tstate=${it.state.name}")
        }
        mScannedAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: BleScanMsg) {
        // Ignores scan events once BaseActivity reports the activity as no longer usable, so views
        // are not touched after teardown.
        if (!this.isActivityEnable()) return
        if (msg.isEnd) {
            updateUIonScanEnd()
        }
    }

    /**
     * Filter used by onStart when registering mReceiver. Adding an action here does nothing unless
     * mReceiver has a matching branch.
     */
    private fun getBleIntent(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_FOUND) // 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED) // 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        /// 蓝牙连接状态变化监听
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        return filter
    }
}
