/*
 * Shows the details of one remote and lets the user start generating it, using a code passed in
 * through the intent. setAction looks up the remote record on an IO coroutine, parses it with Gson
 * into PkeRemote, and fills the text views and key image on the main thread. The generate button
 * passes the same code to RemoteGeneratorManager, which reports back through the GeneratorListener
 * callbacks. Those callbacks move the user from a busy dialog to a horizontal progress dialog and
 * then to a result dialog. onResume attaches the data exchanger and this listener to the manager,
 * and an EventBus subscription keeps the title-bar Bluetooth icon in step with connection changes.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.generate

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.kydzremotegenerator.callback.GeneratorListener
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.google.gson.Gson
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.Entity.PkeRemote
import com.weldanix.kyserialportsslave.blue.ui.MyProcessDialogWithoutButton
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.MyDataExchangeImpl
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.blueCore.checker.PermissionCheck
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.page.BaseActivity
import com.weldanix.kyserialportsslave.router.RouteUtil
import com.weldanix.kyserialportsslave.util.BitmapUtils
import com.weldanix.kyserialportsslave.util.LocaleUtil
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.widget.MyHorizontalProcessBarDialog
import com.weldanix.kyserialportsslave.widget.MyNotificationDialog
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.weldanix.kyserialportsslave.page.smart_card_gen.SmartCardConst.KEY_PKE_COE

/**
 * Implements GeneratorListener to receive progress and results from the manager, and
 * OnConfirmButtonListener so the progress dialog's confirm button can cancel a running generation.
 */
class GenerateActivity : BaseActivity(), GeneratorListener, MyHorizontalProcessBarDialog.OnConfirmButtonListener {

    /**
     * A shared instance fetched in setAction; it is lateinit, so every other use depends on
     * setAction having run first.
     */
    private lateinit var mRemoteGeneratorManager: RemoteGeneratorManager<MyDataExchangeImpl>
    /**
     * Fetched again on every onResume and handed to the manager.
     */
    private lateinit var mDataExchangeImpl: MyDataExchangeImpl
    /**
     * Time of the last click that actually started a generation; it starts at 0, so the first
     * click always passes the 1000 ms check.
     */
    private var mLastClickTS: Long = 0
    // Cancelled in onDestroy, so a lookup that ends after back never touches this screen.
    private val scope = MainScope()

    override fun setContentViewId(): Int = R.layout.activity_generate2

    override fun setNavigateBar(): NavigationBar? = null

    override fun setAction() {
        // Unchecked cast to the MyDataExchangeImpl-typed manager, which matches the exchanger set
        // in onResume.
        mRemoteGeneratorManager = RemoteGeneratorManager.getInstance(this.applicationContext) as RemoteGeneratorManager<MyDataExchangeImpl>
        // Needed for onMessageEvent to receive events; this registration is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)

        // The code can be null if the extra is missing; it goes unchanged to both getRemoteByCode
        // and startGenerate.
        val code = intent.getStringExtra(KEY_PKE_COE)
        LogUtils.i("接收到code=$code")

        //生成按钮的点击事件
        findViewById<Button>(R.id.but).setOnClickListener {
            // Nothing happens on the click unless PermissionCheck passes.
            if (PermissionCheck.checkBeforeSend(this)) {
                MyProcessDialogWithoutButton.showDialog(
                    this,
                    R.style.FullHeightDialogWithBackground,
                    false,
                    resources.getString(R.string.reading_data)
                )
                // Debounce: with the last start at 4500 ms, a click at 5000 ms (500 elapsed) does
                // not restart, while one at 5600 ms (1100 elapsed) starts and records 5600.
                if(System.currentTimeMillis()-mLastClickTS>1000){
                    mRemoteGeneratorManager.startGenerate(code)
                    mLastClickTS = System.currentTimeMillis()
                }
            }
        }


        //返回键的监听
        findViewById<ImageView>(R.id.ic_title_back).setOnClickListener {
            LogUtils.i("click back")
            finish()
        }
        if(!BlueToothMgr2.getInstance().checkedDevice.isEmpty()){
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.icon_blue_connected)
        }else{
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.icon_blue_disconnected)
        }

        // Chooses the title-bar icon from whether a checked device exists; refreshBleIcon applies
        // the same rule on resume and on connection events.
        if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty()) {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_connected_svg)
        } else {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.icon_blue_disconnected)
        }

        // Opens the Bluetooth settings screen; returning from it runs onResume, which refreshes
        // the icon.
        findViewById<ImageView>(R.id.ic_title_right).setOnClickListener {
            RouteUtil.from(this)
                .to(BlueSettingActivity::class.java)
                .launch()
        }

        // The lookup and parse run on the IO dispatcher. Because they use the activity's scope,
        // they are cancelled with it in onDestroy.
        scope.launch(Dispatchers.IO){
            val remoteJsonStr = mRemoteGeneratorManager.getRemoteByCode(code)
            LogUtils.i("解析 remoteJsonStr=$remoteJsonStr")
            val remote = Gson().fromJson(remoteJsonStr, PkeRemote::class.java)
            // Switches back to Main because views may only be changed on the main thread.
            // Launching on the same scope means a pending update is dropped once the screen is
            // destroyed.
            scope.launch(Dispatchers.Main) {
                //拿到 remoteJsonStr 显示在显示器上
                if(Locale.getDefault().language == "zh") {
                    findViewById<TextView>(R.id.tv_name).text = remote.fullName
                }else{
                    findViewById<TextView>(R.id.tv_name).text = remote.enName
                }

                // Each row is a localized label, a space and a value; for example, a null
                // frequency yields the label followed by a trailing space, because getNoNullStr
                // returns "".
                findViewById<TextView>(R.id.tv_fren).text =  resources.getString(R.string.item_title_fren2) +" "+ getNoNullStr(remote.frequency)
                findViewById<TextView>(R.id.tv_immo_type).text = resources.getString(R.string.item_title_immo) +" "+getNoNullStr(remote.chipType)
                findViewById<TextView>(R.id.tv_immo_ver).text = resources.getString(R.string.item_title_version) +" "+ getNoNullStr(remote.immoVersion)
                findViewById<TextView>(R.id.tv_pke_type).text = resources.getString(R.string.item_title_pke)
                findViewById<TextView>(R.id.tv_pke_ver).text = resources.getString(R.string.pke_version) +" "+ getNoNullStr(remote.pkeVersion)
                findViewById<TextView>(R.id.tv_update_time).text = resources.getString(R.string.update_time) +" "+ getNoNullStr(remote.updateTime)
                // The description follows LocaleUtil.isCN rather than the locale check used for
                // the name, choosing pkeDeclare or enHelp.
                if(LocaleUtil.isCN()){
                    findViewById<TextView>(R.id.tv_pke_desc).text = resources.getString(R.string.declare)+" "+ getNoNullStr(remote.pkeDeclare)
                }else{
                    findViewById<TextView>(R.id.tv_pke_desc).text = resources.getString(R.string.declare)+" "+ getNoNullStr(remote.enHelp)
                }
                findViewById<TextView>(R.id.tv_immo_desc).text = resources.getString(R.string.immo_declare)+" "+ getNoNullStr(remote.immoDeclare)

                //加载图片
                val options: RequestOptions = RequestOptions()
                    .placeholder(R.drawable.empty_pic)
                    .error(R.drawable.error_pic)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                // Glide is bound to this activity, so the request follows its lifecycle.
                Glide.with(this@GenerateActivity).load(
                    BitmapUtils.getInstance(this@GenerateActivity)
                        .getBitmapUrlFromPkeRemote(remote)
                )
                    .apply(options).into(findViewById<ImageView>(R.id.img_key))
            }
        }



    }

    override fun onResume() {
        super.onResume()
        // Reassigned each time, so the manager always holds the instance current at resume.
        mDataExchangeImpl = MyDataExchangeImpl.getInstance()
        mRemoteGeneratorManager.setmDataExchanger(mDataExchangeImpl)

        // Generation callbacks are directed to this screen from here on.
        mRemoteGeneratorManager.setGeneratorListener(this)
        refreshBleIcon()
    }

    /**
     * Maps both null and "" to "", and returns any other string unchanged.
     */
    fun getNoNullStr(content:String?):String{
        return if(content.isNullOrEmpty()){
            ""
        }else{
            content
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels outstanding lookups before unregistering from EventBus.
        scope.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Ignored when isActivityEnable is false; otherwise it shows the success text as a type 0
     * notification.
     */
    override fun OnSuccess() {
        if(isActivityEnable()) {
            LogUtils.d("pke", "on success")

            val msg: String = getString(R.string.smart_make_suc0)
            showNotificationDialog(msg, 0)
        }
    }

    /**
     * A null message is only logged, so no dialog is shown for it.
     */
    override fun OnError(errorMessage: String?) {
        if(isActivityEnable()) {
            LogUtils.d("pke", "on error.error message$errorMessage")
            if (errorMessage != null) {
                showErrorDialog(errorMessage)
            }
        }
    }

    /**
     * Maps raw step titles to display texts. Trimming lets " PKE UPDATER " still match and show
     * the smart_gen0 string, and unmatched titles pass through as received.
     */
    override fun OnStepProcess(curStepTitle: String?, process: Int) {
        if(isActivityEnable()){
            var curProcessTitle = curStepTitle
            LogUtils.d("pke", "cur step = $curStepTitle  process = $process")
            // A null title is logged but updates no dialog.
            if (curProcessTitle != null) {
                when (curProcessTitle.trim()) {
                    "BOOT UPDATER" -> {
                        curProcessTitle = "Boot updater"
                    }
                    "PKE UPDATER" -> {
                        curProcessTitle = getString(R.string.smart_gen0)
                    }
                    "KY97 BOOT UPDATER" -> {
                        curProcessTitle = "KYDZ02 updater"
                    }
                    "UPDATE BOOT" -> {
                        curProcessTitle = getString(R.string.boot_update0)
                    }
                    "KY97 UPDATER BOOT" -> {
                        curProcessTitle = getString(R.string.kydz2_upgrade0)
                    }
                }
                setDialogProgress(curProcessTitle, process)
            }
        }
    }

    /**
     * This callback and the three after it only log.
     */
    override fun OnReadKeyMap(keyMap: HashMap<String?, String?>?) {
        LogUtils.d("pke", "OnReadKeyMap" + keyMap?.entries)
    }

    override fun OnReadKeyMapFail() {
        LogUtils.d("pke", "OnReadKeyMapFail")
    }

    override fun OnSwitchKeySuccess() {
        LogUtils.d("pke", "OnSwitchKeySuccess")
    }

    override fun OnSwitchKeyFail() {
        LogUtils.d("pke", "OnSwitchKeyFail")
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; it closes both progress dialogs
     * before the result appears.
     */
    private fun showNotificationDialog(msg: String, type: Int) {
        if(isActivityEnable()) {
            runOnUiThread {
                MyProcessDialogWithoutButton.dismissDialog()
                MyHorizontalProcessBarDialog.dismissDialog()
                MyNotificationDialog.showDialog(
                    this,
                    R.style.FullHeightDialogWithBackground,
                    true,
                    msg,
                    type
                )
            }
        }
    }

    /**
     * Uses type 2 for errors, compared with 0 for success, and dismisses each dialog only if it is
     * showing.
     */
    private fun showErrorDialog(s: String) {
        if(isActivityEnable()) {
            runOnUiThread {
                if (MyProcessDialogWithoutButton.isShow()) MyProcessDialogWithoutButton.dismissDialog()
                if (MyHorizontalProcessBarDialog.isShow()) MyHorizontalProcessBarDialog.dismissDialog()
                MyNotificationDialog.showDialog(
                    this,
                    R.style.FullHeightDialogWithBackground,
                    true,
                    s,
                    2
                )
            }
        }
    }


    /**
     * @param title    进度对话框标题
     * @param progress 进度
     */
    private fun setDialogProgress(title: String, progress: Int) {
        // The first call replaces the busy dialog with a new horizontal dialog carrying only the
        // title and registers this as its confirm listener; later calls update the title and count
        // on the existing dialog.
        if(isActivityEnable()) {
            runOnUiThread {
                if (MyProcessDialogWithoutButton.isShow()) MyProcessDialogWithoutButton.dismissDialog()
                if (MyHorizontalProcessBarDialog.getDialog() != null) {
                    MyHorizontalProcessBarDialog.getDialog().setDialogTitle(title)
                    MyHorizontalProcessBarDialog.getDialog().setCount(progress)
                } else {
                    MyHorizontalProcessBarDialog.showDialog(
                        this,
                        R.style.FullHeightDialogWithBackground,
                        true,
                        title
                    )

                    MyHorizontalProcessBarDialog.setConfirmClickListener(this)
                }
            }
        }
    }

    /**
     * 对话框点击确认按钮时调用
     */
    override fun pressConfirmButton() {
        // Cancels generation even when the activity is not enabled; only the dialog cleanup
        // depends on isActivityEnable.
        mRemoteGeneratorManager.cancelGenerate()
        if(isActivityEnable()) {
            runOnUiThread { if (MyProcessDialogWithoutButton.isShow()) MyProcessDialogWithoutButton.dismissDialog() }
        }
    }

    /**
     * MAIN thread mode lets refreshBleIcon change the icon directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        LogUtils.i("${GenerateActivity::class.java.simpleName}收到onMessageEvent BleConnectChangeMsg")
        refreshBleIcon()
    }

    private fun refreshBleIcon() {
        // Both states use svg icons here, which replace whatever icon setAction chose.
        if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty()) {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_connected_svg)
        } else {
           findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_disconnected_svg)
        }
    }


}
