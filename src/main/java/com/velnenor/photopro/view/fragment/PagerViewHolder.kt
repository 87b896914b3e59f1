/*
 * Holds one pager page's title and description text views, found once when the holder is built. It
 * fills them from string resource ids.
 */
package com.velnenor.photopro.view.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnenor.photopro.PhotoProApplication
import com.velnenor.photopro.R

class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.detail_title)!!
    private val description: TextView = itemView.findViewById(R.id.detail_description)!!

    /**
     * The title shows one string resource while screen readers get a separate one, resolved
     * through the application context rather than the item view's context.
     */
    fun setTitle(resource: Int, cdResource: Int) {
        title.setText(resource)
        title.contentDescription = PhotoProApplication.getContext().getString(cdResource)
    }

    fun setDescription(resource: Int) {
        description.setText(resource)
    }
}
