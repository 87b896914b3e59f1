package com.velnenor.photopro.view.setting.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.velnenor.photopro.BasicModeCameraSettingsActivity
import com.velnenor.photopro.R
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemChangedListener
import java.util.ArrayList

/**
 * This class is used create fragment for basic mode camera settings.
 */
class BasicModeSettingsFragment : Fragment(), CameraSettingItemChangedListener {
    private var mOnListItemClickListener: OnListItemClickListener? = null
    private var mAdapter: BasicModeSettingsAdapter? = null
    /**
     * Set only by newInstance and not written to the bundle. After recreation it is refetched from
     * the activity, or stays empty if the activity is not an OnListItemClickListener.
     */
    private var mCategoryItems: List<CameraSettingCategoryItem> = ArrayList()
    /**
     * mPosition and mScrollY are the first visible flat list position and that row's top offset in
     * pixels. onPause captures them and onCreateView restores them.
     */
    private var mPosition = 0
    private var mScrollY = 0
    private var mShouldNotRemainRecentTask = false
    /**
     * One-shot flag: onResume clears it after acting on it once, and it is not saved in the
     * bundle.
     */
    private var mIsShowValueSettingDialog = false

    /**
     * This interface provides the function to communicate with the basic mode camera settings activity class
     */
    interface OnListItemClickListener {

        /**
         * This function is used to notify that the item on the list has been clicked
         *
         * @param item
         * the clicked item
         */
        fun onClick(item: CameraSettingItem)

        /**
         * This function is used to get the newest items.
         *
         * @param key
         * the setting key of category item which need to get the newest
         * @return The newest items
         */
        fun getLatestItemList(key: SettingKey.Key<*>?): List<CameraSettingCategoryItem>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_basic_mode_setting_list, container, false)
        val activity = activity
        if (activity is BasicModeCameraSettingsActivity) {
            activity.setActionBarTitle(R.string.photopro_strings_menu_title_txt)
            activity.setTitle(R.string.photopro_strings_menu_title_txt)
        }
        if (savedInstanceState != null) {
            val isItemListChanged = savedInstanceState.getBoolean(STATE_ITEM_LIST_CHANGED_KEY, false)
            mPosition = savedInstanceState.getInt(STATE_POSITION)
            mScrollY = savedInstanceState.getInt(STATE_SCROLL_Y)
            mShouldNotRemainRecentTask = savedInstanceState.getBoolean(STATE_SHOULD_NOT_REMAIN_RECENT)
            // onSaveInstanceState always writes true, so a restored fragment always asks the
            // activity for a fresh list.
            if (isItemListChanged && activity is OnListItemClickListener) {
                mCategoryItems = activity.getLatestItemList(null)
            }
        }
        mAdapter = BasicModeSettingsAdapter(context!!, mCategoryItems)
        val lv = view.findViewById<View>(R.id.setting_list) as ExpandableListView
        lv.setAdapter(mAdapter)

        // Returning true marks the child click as handled.
        lv.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val item = parent!!.getExpandableListAdapter().getChild(groupPosition, childPosition) as CameraSettingItem
            mOnListItemClickListener?.onClick(item)
            true
        }

        // Groups can not be collapsed
        lv.setOnGroupClickListener { parent, v, groupPosition, id -> true }

        // Every group is expanded because group clicks are swallowed and cannot toggle them. This
        // runs after setAdapter so the group count is known.
        for (i in 0 until lv.getExpandableListAdapter().getGroupCount()) {
            lv.expandGroup(i)
        }

        // Restored after expanding, because the saved position counts child rows of expanded
        // groups.
        lv.setSelectionFromTop(mPosition, mScrollY)
        return view
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null) {
            activity.setTitle(R.string.photopro_strings_menu_title_txt)
            // Bound on every resume and cleared in onPause, so clicks are only forwarded while
            // resumed.
            if (activity is OnListItemClickListener) {
                mOnListItemClickListener = activity
            }
        }
        if (mIsShowValueSettingDialog) {
            mIsShowValueSettingDialog = false
            // Posted to the current thread's looper, so the SAVE_DESTINATION click runs after
            // onResume has returned.
            Handler().post {
                val saveToDestinationItem = mAdapter?.getSettingItem(CommonSettings.SAVE_DESTINATION)
                if (saveToDestinationItem != null) {
                    mOnListItemClickListener?.onClick(saveToDestinationItem)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        saveScrollPosition()
        mOnListItemClickListener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_POSITION, mPosition)
        outState.putInt(STATE_SCROLL_Y, mScrollY)
        outState.putBoolean(STATE_ITEM_LIST_CHANGED_KEY, true)
        outState.putBoolean(STATE_SHOULD_NOT_REMAIN_RECENT, mShouldNotRemainRecentTask)
        super.onSaveInstanceState(outState)
    }

    override fun onItemChanged(newItem: CameraSettingItem) {
        // The item is not dealt by this class itself
    }

    /**
     * Before onCreateView the adapter is null. The stored list is then used when the adapter is
     * built.
     */
    override fun onItemListChanged(newItems: List<CameraSettingCategoryItem>) {
        mCategoryItems = newItems
        mAdapter?.let {
            it.setSettingItems(newItems)
            it.notifyDataSetChanged()
        }
    }

    private fun saveScrollPosition() {
        val rootView = view
        rootView?.let {
            val lv = it.findViewById<View>(R.id.setting_list) as ExpandableListView
            // With no rows laid out, the previous position and offset are kept rather than
            // overwritten.
            if (lv.childCount == 0) {
                return
            }
            mPosition = lv.firstVisiblePosition
            // May be negative when the first row is partly scrolled off; -40 means 40 px are
            // hidden above the list.
            mScrollY = lv.getChildAt(0).top
        }
    }

    companion object {
        private const val STATE_ITEM_LIST_CHANGED_KEY = "itemListChanged"
        private const val STATE_POSITION = "position"
        private const val STATE_SCROLL_Y = "scroll_y"
        private const val STATE_SHOULD_NOT_REMAIN_RECENT = "shouldNotRemainRecentTask"

        /**
         * This function is used to create an instance of this fragment.
         *
         * @param items[in]
         * the category items list
         * @param shouldNotRemainRecentTask[in]
         * the value kept in the saved instance state of this fragment
         * @param isShowValueSettingDialog[in]
         * the value indicates if it should show value setting dialog when this fragment is resumed
         * @return The fragment instance
         */
        fun newInstance(items: List<CameraSettingCategoryItem>,
                        shouldNotRemainRecentTask: Boolean, isShowValueSettingDialog: Boolean): BasicModeSettingsFragment {
            val fragment = BasicModeSettingsFragment()
            // Fields are set directly instead of through arguments, so only what
            // onSaveInstanceState stores survives recreation.
            fragment.mCategoryItems = items
            fragment.mShouldNotRemainRecentTask = shouldNotRemainRecentTask
            fragment.mIsShowValueSettingDialog = isShowValueSettingDialog
            return fragment
        }
    }
}
