/*
 * Shows one second-level list of camera setting items and forwards taps on them to the host
 * activity, which must implement OnListItemClickListener to receive them. newInstance seeds the
 * key, item list and flags on the instance. onCreateView builds the list from those items, or asks
 * the activity for a fresh list after recreation. The listener is attached only between onResume
 * and onPause, so clicks outside that window are dropped. onPause records the scroll position,
 * onSaveInstanceState writes it to the bundle, and onCreateView restores it. When the dialog flag
 * is set, the first resume also opens the save destination item once.
 */
package com.velnenor.photopro.view.setting.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.velnenor.photopro.BasicModeCameraSettingsActivity
import com.velnenor.photopro.R
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemChangedListener

class BasicModeSecondarySettingsFragment : Fragment(), CameraSettingItemChangedListener {
    /**
     * Assigned only in newInstance and passed to getLatestItemList when the list is reloaded.
     */
    var mSettingKey: SettingKey.Key<*>? = null
    /**
     * Rows currently shown; replaced by onItemListChanged or, after recreation, by the activity's
     * latest list.
     */
    private var mCategoryItems: List<CameraSettingCategoryItem> = mutableListOf()
    /**
     * mPosition is the adapter index of the first visible row and mScrollY is its top offset in
     * pixels, captured in onPause and reapplied in onCreateView.
     */
    private var mPosition = 0
    private var mScrollY = 0
    private var mAdapter: BasicModeSecondarySettingsAdapter? = null
    private var mOnListItemClickListener: OnListItemClickListener? = null
    /**
     * Carried across recreation through the saved-state bundle.
     */
    private var mShouldNotRemainRecentTask = false
    /**
     * One-shot flag: the first onResume clears it before posting the click, so the item opens only
     * once.
     */
    private var mIsShowValueSettingDialog = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        val view =
            inflater.inflate(R.layout.fragment_basic_mode_secondary_setting_list, container, false)
        val activity = activity
        if (activity is BasicModeCameraSettingsActivity) {
            activity.setActionBarTitle(R.string.photopro_strings_hdr_sdr_txt)
            activity.setTitle(R.string.photopro_strings_hdr_sdr_txt)
        }
        // onSaveInstanceState always writes true here and the bundle holds no items, so every
        // recreated fragment reloads its list from the activity.
        var itemListChanged = false
        savedInstanceState?.let {
            itemListChanged =
                it.getBoolean(STATE_ITEM_LIST_CHANGED_KEY, false)
            mPosition = it.getInt(STATE_POSITION)
            mScrollY = it.getInt(STATE_SCROLL_Y)
            mShouldNotRemainRecentTask = it.getBoolean(STATE_SHOULD_NOT_REMAIN_RECENT)
        }

        if (itemListChanged && activity is OnListItemClickListener) {
            mCategoryItems = activity.getLatestItemList(mSettingKey)
        }

        mAdapter = BasicModeSecondarySettingsAdapter(context!!, mCategoryItems)

        val listView = view.findViewById<ListView>(R.id.setting_list)
        listView.adapter = mAdapter
        // mOnListItemClickListener is null while paused, so a tap in that state is ignored.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>, _: View?, position: Int, _: Long ->
                val item =
                    parent.adapter.getItem(position) as CameraSettingItem
                mOnListItemClickListener?.onClick(item)
            }
        // For example, if row 3 was the first visible row and sat 20 px above the list's top,
        // mPosition 3 and mScrollY -20 put it back in the same place.
        listView.setSelectionFromTop(mPosition, mScrollY)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reattached on every resume because onPause clears it.
        activity?.let {
            if (it is OnListItemClickListener) {
                mOnListItemClickListener = it
            }
        }
        if (mIsShowValueSettingDialog) {
            mIsShowValueSettingDialog = false
            // Posting defers the click until after onResume returns, and the save destination item
            // is only opened if the adapter has it and a listener is attached.
            Handler().post {
                val settingItem: CameraSettingItem? =
                    mAdapter?.getSettingItem(CommonSettings.SAVE_DESTINATION)
                mOnListItemClickListener?.let { listener ->
                    settingItem?.let { item ->
                        listener.onClick(item)
                    }
                }
            }
        }
    }
    override fun onPause() {
        super.onPause()
        // Captured here because the view may be destroyed before onSaveInstanceState runs.
        saveScrollPosition()
        mOnListItemClickListener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(
            STATE_POSITION,
            mPosition
        )
        outState.putInt(STATE_SCROLL_Y, mScrollY)
        // Marks the state so onCreateView knows to fetch the latest list instead of the empty
        // default.
        outState.putBoolean(STATE_ITEM_LIST_CHANGED_KEY, true)
        outState.putBoolean(STATE_SHOULD_NOT_REMAIN_RECENT, mShouldNotRemainRecentTask)
        super.onSaveInstanceState(outState)
    }

    override fun onItemChanged(newItem: CameraSettingItem) {

    }

    /**
     * Keeping the field in step means a view rebuilt later shows the new list, while
     * notifyDataSetChanged redraws the current one.
     */
    override fun onItemListChanged(newItems: List<CameraSettingCategoryItem>) {
        this.mCategoryItems = newItems
        mAdapter?.apply {
            setSettingItems(newItems)
            notifyDataSetChanged()
        }
    }

    private fun saveScrollPosition() {
        val view = view
        if (view != null) {
            val listView = view.findViewById<ListView>(R.id.setting_list)
            // With no rows laid out, the previously saved values are kept.
            if (listView.childCount == 0) {
                return
            }
            mPosition = listView.firstVisiblePosition
            // The top of the first child is negative when that row is partly scrolled off the top.
            mScrollY = listView.getChildAt(0).top
        }
    }

    // When setting list items have another level list (e.g. "save destination"), this interface
    // listens onClick event of those items.
    interface OnListItemClickListener {
        /**
         * Called when an item is clicked.
         *
         * @param item Item which is clicked.
         */
        fun onClick(item: CameraSettingItem)

        /**
         * getter for latest setting item list.
         */
        fun getLatestItemList(key: SettingKey.Key<*>?): List<CameraSettingCategoryItem>
    }

    companion object {
        private const val STATE_ITEM_LIST_CHANGED_KEY = "itemListChanged"
        private const val STATE_POSITION = "position"
        private const val STATE_SCROLL_Y = "scroll_y"
        private const val STATE_SHOULD_NOT_REMAIN_RECENT = "shouldNotRemainRecentTask"

        /**
         * The values are stored in fields rather than fragment arguments, so only the fields the
         * bundle saves survive recreation.
         */
        fun newInstance(
            key: SettingKey.Key<*>?,
            items: List<CameraSettingCategoryItem>,
            shouldNotRemainRecentTask: Boolean,
            isShowValueSettingDialog: Boolean
        ): BasicModeSecondarySettingsFragment {
            val fragment = BasicModeSecondarySettingsFragment()
            fragment.mSettingKey = key
            fragment.mCategoryItems = items
            fragment.mShouldNotRemainRecentTask = shouldNotRemainRecentTask
            fragment.mIsShowValueSettingDialog = isShowValueSettingDialog
            return fragment
        }
    }
}
