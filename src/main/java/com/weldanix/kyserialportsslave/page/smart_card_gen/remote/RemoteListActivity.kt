/*
 * Lists remote models from RemoteGeneratorManager, either all of them or only those of the brand
 * passed in the KEY_PKE_EN_NAME extra. The JSON is fetched and parsed with Gson off the main
 * thread. Each parsed PkeRemote is then wrapped in a RemoteUI on the main thread and shown through
 * RemoteAdapter. Tapping an entry opens GenerateActivity for that remote's code and brand.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.remote

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.Entity.PkeRemote
import com.weldanix.kyserialportsslave.common.recy_ui_helper.RecyclerViewDivider
import com.weldanix.kyserialportsslave.page.smart_card_gen.generate.GenerateActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.remote.RemoteAdapter
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.remote.RemoteUI
import com.weldanix.kyserialportsslave.router.RouteUtil
import com.example.kydzremotegenerator.utils.LogUtils
import kotlinx.android.synthetic.main.activity_remote_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.weldanix.kyserialportsslave.page.smart_card_gen.SmartCardConst.KEY_PKE_COE
import com.weldanix.kyserialportsslave.page.smart_card_gen.SmartCardConst.KEY_PKE_EN_NAME
import com.weldanix.kyserialportsslave.page.smart_card_gen.SmartCardConst.KEY_PKE_NAME

/**
 * 按品牌显示遥控器列表，未指定品牌时显示全部
 */
class RemoteListActivity : AppCompatActivity() {
    /**
     * Backing list handed to the adapter at construction; it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val models: MutableList<RemoteUI> = mutableListOf()
    internal val modelAdapter = RemoteAdapter(models)
    /**
     * Star-projected because this screen only reads remote lists and never sets a data exchanger.
     */
    private lateinit var mRemoteGeneratorManager: RemoteGeneratorManager<*>
    /**
     * Null when the extra is absent, which selects the unfiltered list below.
     */
    private var mBrandEnName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_list)
        mBrandEnName = intent.getStringExtra(KEY_PKE_EN_NAME)

        val context: Context = this
        mRemoteGeneratorManager = RemoteGeneratorManager.getInstance(this)

        recy_remote.run {
            // Inside run, this.context is the RecyclerView's context; the bare context on the next
            // lines is the local val, i.e. the activity.
            layoutManager = LinearLayoutManager(this.context)
            // Adds a 10-unit vertical divider painted in the pke_background colour.
            this.addItemDecoration(
                RecyclerViewDivider(
                    context, LinearLayoutManager.VERTICAL, 10,
                    ContextCompat.getColor(context, R.color.pke_background)
                )
            )
            adapter = modelAdapter
        }
        modelAdapter.setClickListener(object : RemoteAdapter.OnKeyClickListener {
            override fun onKeyClick(item: PkeRemote) {
                LogUtils.i("code=" + item.code)
                // The remote's code travels under KEY_PKE_COE and its brand under KEY_PKE_NAME.
                RouteUtil.from(this@RemoteListActivity)
                    .to(GenerateActivity::class.java)
                    .putString(KEY_PKE_COE, item.code)
                    .putString(KEY_PKE_NAME, item.brand)
                    .launch()
            }
        })
        // 获取所有的控制器型号
        MainScope().launch(Dispatchers.IO) {
            val modelJson: String
            // With no KEY_PKE_EN_NAME extra every remote is listed; otherwise only that
            // brand's remotes are listed.
            if (mBrandEnName == null) {
                modelJson = mRemoteGeneratorManager.allRemote
            } else {
                modelJson = mRemoteGeneratorManager.getAllRemote(mBrandEnName)
            }
            // The TypeToken gives Gson the full generic List type, so each element is deserialized
            // as a PkeRemote rather than a generic map.
            val list: List<PkeRemote> = Gson().fromJson(
                modelJson,
                object : TypeToken<List<PkeRemote?>?>() {}.type
            )
            // The adapter's list changes and is notified on the main thread only, once the IO
            // dispatcher has parsed the JSON.
            MainScope().launch(Dispatchers.Main) {
                // 清空数据
                models.clear()
                for (item in list) {
                    models.add(RemoteUI(item))
                }
                modelAdapter.notifyDataSetChanged()
            }
        }
    }
}
