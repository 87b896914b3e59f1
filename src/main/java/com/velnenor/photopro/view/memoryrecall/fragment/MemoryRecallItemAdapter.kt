/*
 * Lists MemoryRecallItem rows for an adapter view, using each row's position as its id. getView
 * reuses a recycled view's tagged ViewHolder, or inflates a row and tags a new holder. It then
 * fills the title, the optional value line and the accessibility text. Restricted items are drawn
 * disabled and announced as not configurable.
 */
package com.velnenor.photopro.view.memoryrecall.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velnenor.photopro.R
import com.velnenor.photopro.view.memoryrecall.memoryrecallitem.MemoryRecallItem

class MemoryRecallItemAdapter(
    context: Context,
    private val items: List<MemoryRecallItem>
) : BaseAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): MemoryRecallItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is assumed to carry the ViewHolder tag set when this adapter
        // inflated it.
        val (inflatedView, viewHolder) = if (convertView == null) {
            val inflatedView = layoutInflater.inflate(R.layout.fragment_memory_recall_list_item, parent, false)
            val viewHolder = ViewHolder(
                inflatedView.findViewById(R.id.title),
                inflatedView.findViewById(R.id.sub_description)
            )
            inflatedView.tag = viewHolder
            Pair(inflatedView, viewHolder)
        } else {
            Pair(convertView, convertView.tag as ViewHolder)
        }

        inflatedView.minimumHeight = inflatedView.context.resources.getDimensionPixelSize(
            R.dimen.memory_recall_list_item_height
        )
        getItem(position).also {
            // For restricted items this description is replaced just below by the title plus the
            // "not configurable" text.
            inflatedView.contentDescription = it.getAdditionalTextForAccessibility(inflatedView.context)
        }
        setTitle(viewHolder, getItem(position))
        setSubDescription(viewHolder, getItem(position))
        if (getItem(position).isRestricted) {
            inflatedView.contentDescription = "${getItem(position).title} ${inflatedView.context.getString(
                R.string.photopro_strings_accessibility_not_configurable_txt)}"
        }

        return inflatedView
    }

    private fun setTitle(viewHolder: ViewHolder, item: MemoryRecallItem) {
        viewHolder.title.let {
            it.text = item.title
            it.isEnabled = !item.isRestricted
        }
    }

    private fun setSubDescription(viewHolder: ViewHolder, item: MemoryRecallItem) {
        viewHolder.subDescription.also {
            // A null or empty valueText hides the value line and returns early, so the later steps
            // do not run for that row.
            if (TextUtils.isEmpty(item.valueText)) {
                it.visibility = View.GONE
                return
            }
            // Switch-type items show On or Off from booleanValue instead of valueText. Their
            // valueText still has to be non-empty for the line to appear.
            if (item.isLayoutTypeSwitch) {
                it.setText(if (item.booleanValue) R.string.photopro_strings_settings_on_txt else R.string.photopro_strings_settings_off_txt)
            } else {
                it.text = item.valueText
            }
            it.visibility = View.VISIBLE
            it.isEnabled = !item.isRestricted
        }
    }

    data class ViewHolder(val title: TextView, val subDescription: TextView)
}
