/*
 * A horizontal RecyclerView of numbered memory recall labels that snaps to one label and marks one
 * as selected. Its inner adapter holds the selected index. Setting that index, by a label click or
 * by notifyItemSelected, rebinds every label and calls the one registered listener with the index.
 * The item count lives in the view's own itemCount field, which both the adapter and the layout
 * manager read.
 */
package com.velnenor.photopro.view.memoryrecall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.velnenor.photopro.R
import com.velnenor.photopro.databinding.MemoryRecallLabelLayoutBinding
import com.velnenor.photopro.util.AccessibilityUtil

class MemoryRecallPicker @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null
): RecyclerView(context, attr) {
        override fun onFinishInflate() {
                super.onFinishInflate()
                adapter = PickerAdapter()
                layoutManager = object: LinearLayoutManager(context){
                        override fun canScrollHorizontally(): Boolean {
                                // Each label is a third of the width, so three or fewer labels all
                                // fit, and scrolling is turned off.
                                if (itemCount <= INTERVAL_ITEM_COUNT){
                                        return false
                                }
                                return super.canScrollHorizontally()
                        }
                }.apply {
                        orientation = HORIZONTAL
                }
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                // Snaps the label nearest the center into place after a scroll or fling ends.
                LinearSnapHelper().attachToRecyclerView(this)
        }

        override fun fling(velocityX: Int, velocityY: Int): Boolean {
                // Caps horizontal speed at 3000 in either direction: 5000 becomes 3000 and -8000
                // becomes -3000, while vertical speed passes through unchanged.
                val newVelocityX =
                        if (velocityX > 0) {
                        minOf(velocityX, MAX_SCROLL_VELOCITY)
                        } else {
                        maxOf(velocityX, -MAX_SCROLL_VELOCITY)
                }
                return super.fling(newVelocityX, velocityY)
        }


        /**
         * Starts at 0, so the adapter reports no labels until this is assigned.
         */
        var itemCount = 0

        inner class PickerAdapter: Adapter<ViewHolder>() {
                private var selectPosition: Int = 0
                        set(value) {
                                field = value
                                // Rebinds every label so the old one loses the selected state and
                                // the new one gains it, then reports the index. After a label
                                // click, the mediator moves the pager, whose page callback sees
                                // the same index and stops. After a pager change, the mediator has
                                // already stored the index, so this report is ignored.
                                notifyItemRangeChanged(0, itemCount)
                                notify?.invoke(selectPosition)
                        }
                private var notify: ((Int) -> Unit)? = null

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                        val viewHolder = ViewHolder(MemoryRecallLabelLayoutBinding.inflate(LayoutInflater.from(parent.context)))
                        viewHolder.binding.label.apply {
                                // Three labels share the parent width, so 900 px gives 300 px
                                // each.
                                setWidth(parent.width / INTERVAL_ITEM_COUNT)
                                setHeight(parent.height)
                                setOnClickListener {
                                        // The holder's position is read at click time, so it stays
                                        // correct after the holder is rebound to another item.
                                        selectPosition = viewHolder.adapterPosition
                                }
                        }
                        return viewHolder
                }

                override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                        holder.binding.label.apply {
                                text = (position + 1).toString() // The first memory recall label starts from 1.
                                contentDescription = context.getString(R.string.photopro_strings_accessibility_mr_bank_number_txt, (position + 1).toString())
                                isSelected = position == selectPosition
                                if (AccessibilityUtil.isTalkBackEnabled()) {
                                        // Moves TalkBack focus to the selected label each time it
                                        // is bound.
                                        if(isSelected) sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                                }
                        }

                }

                override fun getItemCount(): Int {
                        return this@MemoryRecallPicker.itemCount
                }

                fun notifyItemSelected(position: Int) {
                        selectPosition = position
                }

                fun registerOnLabelClickListener(notify: (Int) -> Unit){
                        this.notify = notify
                }
        }

        class ViewHolder(val binding: MemoryRecallLabelLayoutBinding): RecyclerView.ViewHolder(binding.root)

        companion object{
                private const val MAX_SCROLL_VELOCITY = 3000
                internal const val INTERVAL_ITEM_COUNT = 3
        }
}
