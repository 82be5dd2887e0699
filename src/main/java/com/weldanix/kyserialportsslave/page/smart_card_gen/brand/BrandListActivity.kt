/*
 * Shows a scrollable list of brands and opens the remote list for the tapped brand. On create it
 * gets the generator manager and binds the adapter to the shared mBrandUIList. It then parses the
 * manager's brand JSON on an IO coroutine and refills that same list on the main thread. Tapping a
 * row passes that brand's English name under KEY_PKE_EN_NAME to RemoteListActivity.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.brand

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.kydzremotegenerator.entity.BlueExchanger
import com.example.kydzremotegenerator.entity.Brand
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.page.smart_card_gen.SmartCardConst.KEY_PKE_EN_NAME
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.brand.BrandTitleAdapter
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.brand.BrandUI
import com.weldanix.kyserialportsslave.page.smart_card_gen.remote.RemoteListActivity
import com.weldanix.kyserialportsslave.router.RouteUtil
import com.example.kydzremotegenerator.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BrandListActivity : AppCompatActivity() {
    /**
     * Set in onCreate before the load coroutine reads allBrand from it.
     */
    private lateinit var mRemoteGeneratorManager: RemoteGeneratorManager<out BlueExchanger>
    private val mBrandUIList = mutableListOf<BrandUI>()

    /**
     * The adapter wraps this exact list instance, so editing mBrandUIList in place and then
     * notifying is what refreshes the rows.
     */
    val mBrandTitleAdapter = BrandTitleAdapter(mBrandUIList)

    // Cancelled in onDestroy, so a load still running lets the screen go.
    private val mScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brands)
        mRemoteGeneratorManager = RemoteGeneratorManager.getInstance(this)
        findViewById<RecyclerView>(R.id.recy).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mBrandTitleAdapter
        }

        // The position indexes mBrandUIList directly, which is valid because the adapter shows
        // that same list.
        mBrandTitleAdapter.setOnItemClickListener { adapter, view, position ->
            val enName = mBrandUIList[position].brand.enName
            RouteUtil.from(this@BrandListActivity)
                .putString(KEY_PKE_EN_NAME, enName)
                .to(RemoteListActivity::class.java)
                .launch()
        }

        // Load all brands off the main thread, sorted by English name
        mScope.launch(Dispatchers.IO) {
            val gson = Gson()
            // The TypeToken keeps the element type, so Gson builds Brand objects rather than
            // generic maps, in a mutable list that can be sorted in place.
            val fromJson: MutableList<Brand> = gson.fromJson(
                mRemoteGeneratorManager.allBrand,
                object : TypeToken<List<Brand?>?>() {}.type
            )
            // The comparison is case-sensitive, so "Zeta" sorts before "audi" because uppercase
            // letters have lower code points.
            fromJson.sortWith { o1, o2 -> o1.enName.compareTo(o2.enName) }
            // The adapter's list changes and is notified on the main thread only.
            mScope.launch(Dispatchers.Main) {
                // Clearing first means a repeated load replaces the entries instead of appending
                // duplicates.
                mBrandUIList.clear()
                fromJson.forEach { brand ->
                    LogUtils.i(
                        "area=" + brand.area
                                + ",cnName=" + brand.cnName
                                + ",enName" + brand.enName
                    )
                    // Each brand is wrapped with the flag set to false.
                    mBrandUIList.add(BrandUI(brand, false))
                }
                // The whole list is replaced, so the entire data set is notified rather than
                // single positions.
                mBrandTitleAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both launches run in mScope, so this also drops a main-thread refill that has not run
        // yet.
        mScope.cancel()
    }
}
