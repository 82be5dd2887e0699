/*
 * Lists the key brands of one region and the remotes of the selected brand, and opens the
 * generation screen for a tapped remote. On each start, initData reads the region index from the
 * arguments and loads that region's brand JSON off the main thread. It sorts the brands by English
 * name and fills the brand list. Selecting a brand, by tap or by default, runs updateRemoteByBrand
 * to load its remotes and updateTitleByBrand to post its name over EventBus. Both lists change
 * only on the main thread and refresh with notifyDataSetChanged, while mSelBrand carries the
 * selection across reloads and resumes.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.kydzremotegenerator.entity.BlueExchanger
import com.example.kydzremotegenerator.entity.Brand
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.google.gson.Gson
import com.weldanix.kyserialportsslave.Entity.PkeRemote
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.common.recy_ui_helper.RecyclerViewDivider
import com.weldanix.kyserialportsslave.page.smart_card_gen.generate.GenerateActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.brand.BrandTitleAdapter
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.brand.BrandUI
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.eventbus.EventBrandSel
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.remote.RemoteAdapter
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.remote.RemoteUI
import com.weldanix.kyserialportsslave.router.RouteUtil
import com.weldanix.kyserialportsslave.util.LocaleUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.weldanix.kyserialportsslave.page.smart_card_gen.SmartCardConst.KEY_PKE_COE
import com.weldanix.kyserialportsslave.page.smart_card_gen.SmartCardConst.KEY_PKE_NAME

class KeyListFragment : Fragment() {

    /**
     * This list is passed to the brand adapter and is changed in place. initData rebuilds it,
     * while a tap only flips isSel flags, so after either path exactly one entry is marked
     * selected.
     */
    private val mBrandUIList: MutableList<BrandUI> = mutableListOf()
    private val mBrandTitleAdapter: BrandTitleAdapter = BrandTitleAdapter(mBrandUIList)

    /**
     * This list is passed to the remote adapter and is refilled, one RemoteUI per parsed
     * PkeRemote, each time a brand is selected.
     */
    private val mRemoteUIList: MutableList<RemoteUI> = mutableListOf()
    private val mRemoteAdapter: RemoteAdapter = RemoteAdapter(mRemoteUIList)


    /**
     * initData creates new BrandUI objects on every reload, so the selection is matched again by
     * enName, not by identity.
     */
    private var mSelBrand: BrandUI? = null

    /**
     * Assigned in onViewCreated, which runs before onStart, so initData can already use it.
     */
    private lateinit var mRemoteGeneratorManager: RemoteGeneratorManager<out BlueExchanger>
    /**
     * Taken from the AREA_INDEX argument. The first initData needs that argument, since reading
     * mArea before it is assigned throws. Later starts without it keep the earlier region.
     */
    private lateinit var mArea: AreaType

    // Cancelled in onDestroy, so loads still running let the fragment go.
    private val mScope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_key_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRemoteGeneratorManager = RemoteGeneratorManager.getInstance(context)

        requireView().findViewById<RecyclerView>(R.id.recy_title).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mBrandTitleAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.recy_content).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                RecyclerViewDivider(
                    context,
                    1,
                    2,
                    ContextCompat.getColor(context, R.color.pke_background)
                )
            )
            adapter = mRemoteAdapter
        }

        // A tap clears every isSel flag before setting the tapped one, then loads that brand's
        // remotes and posts its name.
        mBrandTitleAdapter.setOnItemClickListener { _, _, position ->
            mBrandUIList.forEach { it.isSel = false }
            mBrandUIList[position].isSel = true
            mBrandTitleAdapter.notifyDataSetChanged()
            mSelBrand = mBrandUIList[position]
            updateRemoteByBrand(mBrandUIList[position])
            updateTitleByBrand(mBrandUIList[position])
        }

        // Passes the tapped remote's code and brand to GenerateActivity under the SmartCardConst
        // keys.
        mRemoteAdapter.setOnItemClickListener { _, _, position ->
            val pkeRemote = mRemoteUIList[position].pkeRemote
            RouteUtil.from(activity as Activity).to(GenerateActivity::class.java)
                .putString(KEY_PKE_COE, pkeRemote.code)
                .putString(KEY_PKE_NAME, pkeRemote.brand)
                .launch()
        }
    }

    /**
     * Posts the brand's Chinese name when LocaleUtil.isCN() is true, else its English name, for
     * EventBrandSel subscribers.
     */
    private fun updateTitleByBrand(brandUI: BrandUI) {
        MainScope().launch(Dispatchers.Main) {
            if (LocaleUtil.isCN()) {
                EventBus.getDefault().post(EventBrandSel(brandUI.brand.cnName))
            } else {
                EventBus.getDefault().post(EventBrandSel(brandUI.brand.enName))
            }
        }
    }

    /**
     * Remotes are looked up by the brand's English name, and the JSON is parsed on the IO
     * dispatcher before the list is swapped on the main thread.
     */
    private fun updateRemoteByBrand(brand: BrandUI) {
        mScope.launch(Dispatchers.IO) {
            val json = mRemoteGeneratorManager.getAllRemote(brand.brand.enName)
            val fromJson: List<PkeRemote> = Gson().fromJson(
                json,
                object : com.google.gson.reflect.TypeToken<List<PkeRemote>>() {}.type
            )

            // The adapter's list changes on the main thread only.
            mScope.launch(Dispatchers.Main) {
                mRemoteUIList.clear()
                for (remote in fromJson) {
                    mRemoteUIList.add(RemoteUI(remote))
                }
                mRemoteAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Loading in onStart reloads the brands each time the fragment starts; the selected brand
        // stays selected.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mScope.cancel()
    }

    /**
     * Posts the title again for the kept selection, for example after returning from
     * GenerateActivity.
     */
    override fun onResume() {
        super.onResume()
        mSelBrand?.let {
            updateTitleByBrand(it)
        }
    }

    private fun initData() {
        arguments?.takeIf { it.containsKey(SCConstant.AREA_INDEX) }
            ?.getInt(SCConstant.AREA_INDEX)
            ?.also {
                // The stored int is used as an index into AreaType.values(), so it must lie within
                // the enum's range.
                mArea = AreaType.values()[it]
            }

        mScope.launch(Dispatchers.IO) {
            val json = when (mArea) {
                AreaType.Eu -> mRemoteGeneratorManager.allEuropeBrand
                AreaType.America -> mRemoteGeneratorManager.allAmericanBrand
                AreaType.Asia -> mRemoteGeneratorManager.allAsiaBrand
                AreaType.CN -> mRemoteGeneratorManager.allChinaBrand
            }

            val fromJson: MutableList<Brand> =
                Gson().fromJson(json, object : com.google.gson.reflect.TypeToken<List<Brand>>() {}.type)

            // The comparison is case-sensitive String order, so "Zeta" sorts before "audi" because
            // uppercase letters come first.
            fromJson.sortWith { o1, o2 -> o1.enName.compareTo(o2.enName) }
            // The adapter's list changes and is notified on the main thread only.
            mScope.launch(Dispatchers.Main) {
                // The brand picked before stays selected; else the first brand starts out selected
                val selIndex = fromJson.indexOfFirst { it.enName == mSelBrand?.brand?.enName }.coerceAtLeast(0)
                // If the earlier pick sits at index 3 of the new list, selIndex is 3. If it is
                // gone, or nothing was picked, indexOfFirst gives -1 and coerceAtLeast turns that
                // into 0.
                mBrandUIList.clear()
                for (index in fromJson.indices) {
                    mBrandUIList.add(BrandUI(fromJson[index], index == selIndex))
                }
                mBrandTitleAdapter.notifyDataSetChanged()
                // With no brands, selIndex is still 0, and this guard keeps mBrandUIList[0] from
                // being read.
                if (mBrandUIList.isNotEmpty()) {
                    mSelBrand = mBrandUIList[selIndex]
                    updateRemoteByBrand(mBrandUIList[selIndex])
                    updateTitleByBrand(mBrandUIList[selIndex])
                }
            }

        }
    }
}
