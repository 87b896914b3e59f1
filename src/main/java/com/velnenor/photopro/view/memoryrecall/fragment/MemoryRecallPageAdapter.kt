/*
 * Gives ViewPager2 one MemoryRecallPagerContentFragment per MrMode value, each labelled with its
 * position. The map built in init is used only to check which positions are valid.
 */
package com.velnenor.photopro.view.memoryrecall.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.velnenor.photopro.configuration.parameters.MrMode

class MemoryRecallPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val fragmentsCreator: Map<Int, Fragment>

    init {
        val fragmentMap: MutableMap<Int, Fragment> = HashMap()
        var i = 0
        // itemCount can already be read during init because it depends only on MrMode. With three
        // modes, for example, keys 0 to 2 are stored.
        val count = itemCount
        while (i < count) {
            val fragment = MemoryRecallPagerContentFragment()
            fragment.label = i
            fragmentMap[i] = fragment
            i++
        }

        fragmentsCreator = fragmentMap
    }

    override fun getItemCount(): Int {
        return MrMode.values().size
    }

    override fun createFragment(position: Int): Fragment {
        // A new instance is built for a position on every call; positions outside the map
        // throw.
        if (!fragmentsCreator.containsKey(position)) throw IndexOutOfBoundsException()
        val fragment = MemoryRecallPagerContentFragment()
        fragment.label = position
        return fragment
    }
}
