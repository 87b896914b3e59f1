/*
 * Supplies one pager page for each details entry of the given TutorialType. Every page uses the
 * same layout, and its title and description are filled from the type's resource id lists by
 * position.
 */
package com.velnenor.photopro.view.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velnenor.photopro.R
import com.velnenor.photopro.view.tutorial.TutorialType

/** RecyclerView Adapter for pager view. */
class DetailsPagerAdapter(private val tutorialType: TutorialType) :
    RecyclerView.Adapter<PagerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        return PagerViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.tutorial_grid_details_pager_layout, parent, false))
    }

    /**
     * All three id lists are indexed by position, so each must hold at least getDetailsNum()
     * entries or binding throws IndexOutOfBoundsException.
     */
    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        holder.setTitle(
            tutorialType.getDetailsValueIdList()[position],
            tutorialType.getDetailsValueDescriptionIdList()[position]
        )
        holder.setDescription(
            tutorialType.getDetailsTutorialDescriptionIdList()[position]
        )
    }

    override fun getItemCount(): Int {
        return tutorialType.getDetailsNum()
    }
}
