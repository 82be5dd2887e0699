/*
 * Shows a tabbed pager with one page per AreaType and a title bar whose right icon shows whether
 * BlueToothMgr2 has a checked device. setAction puts an AreaAdapter on the pager, ties the tabs to
 * it through TabLayoutMediator and registers the activity with EventBus. onDestroy unregisters it.
 * A brand-selection event writes the brand name into the title view. A Bluetooth connection
 * change, or resuming the activity, redraws the connection icon by the same rule the title bar
 * uses when it is built.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.page.BaseActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.AreaAdapter
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.AreaType
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.enValues
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.eventbus.EventBrandSel
import com.example.kydzremotegenerator.utils.LogUtils

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KeyNavActivity : BaseActivity() {

    /**
     * AreaType entries in declaration order, indexed by tab position, so tab 0 is labelled from
     * the first entry.
     */
    private val mAreas = AreaType.values()

    override fun setNavigateBar(): NavigationBar {

        // The title text is set and then hidden with GONE, so the bar shows only the back and
        // Bluetooth icons.
        val builder = NavigationBar.Builder(this, R.layout.title_common)
            .setText(R.id.tv_title_content, getString(R.string.choose_brand))
            .setVisible(R.id.tv_title_content, View.GONE)
            .setOnClickListener(R.id.ic_title_back) {
                finish()
            }
            .setOnClickListener(R.id.ic_title_right) {
                // Opens the Bluetooth settings screen; coming back runs onResume, which redraws
                // the icon to match any connection change made there.
                startActivity(Intent(this, BlueSettingActivity::class.java))
            }


        // Starting icon: connected when checkedDevice is non-empty, disconnected otherwise;
        // refreshBleIcon uses the same check later.
        if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty()) {
            builder.setIcon(R.id.ic_title_right, R.drawable.ic_ble_connected_svg)
        } else {
            builder.setIcon(R.id.ic_title_right, R.drawable.ic_ble_disconnected_svg)
        }
        return builder.create()
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_key_nav
    }

    override fun setAction() {
        findViewById<ViewPager2>(R.id.view_pager).adapter = AreaAdapter(this)
        // The mediator calls this lambda for each tab position. A Chinese default locale takes
        // AreaType's value and any other locale takes enValues at the same index, so both lists
        // must line up with the adapter's pages.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabs), findViewById<ViewPager2>(R.id.view_pager)) { tab, position ->
            if (Locale.getDefault().language == "zh") {
                tab.text = mAreas[position].value
            } else {
                tab.text = enValues[position]
            }
        }.attach()

        // Registration happens here and is undone in onDestroy; the two handlers below get events
        // only while the activity is registered.
        EventBus.getDefault().register(this)

    }

    override fun onResume() {
        super.onResume()
        refreshBleIcon()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * MAIN thread mode runs the handler on the UI thread, so it can set the view text whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EventBrandSel) {
        findViewById<TextView>(R.id.tv_title).text = msg.brandName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        LogUtils.i(KeyNavActivity::class.java.simpleName + "收到onMessageEvent BleConnectChangeMsg")
        refreshBleIcon()
    }

    /**
     * Looks up ic_title_right each time and sets the connected or disconnected drawable from
     * checkedDevice.
     */
    private fun refreshBleIcon() {
        if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty()) {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_connected_svg)
        } else {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_disconnected_svg)
        }
    }
}
