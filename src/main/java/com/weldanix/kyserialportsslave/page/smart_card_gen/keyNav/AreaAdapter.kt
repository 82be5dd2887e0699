/*
 * Supplies a ViewPager2 with one KeyListFragment page for each AreaType entry, passing each page's
 * position in its arguments under the area index key.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class AreaAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return AreaType.entries.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = KeyListFragment()
        val bundle = Bundle()
        // The position matches the AreaType ordinal because the item count equals the entry count.
        bundle.putInt(SCConstant.AREA_INDEX, position)
        fragment.arguments = bundle
        return fragment
    }
}
