/*
 * Lets the user edit the functions assigned to the Fn buttons. A six-column grid shows the current
 * assignments, and an expandable list below it offers the assignable functions, grouped by
 * category and filtered by visibility. onCreateView loads the list from CameraProSetting, builds
 * both views and wires their listeners. Tapping a grid slot makes it the selected index and
 * scrolls the list to that slot's function; tapping a function in the list stores it into the
 * selected slot; long-press dragging reorders the slots, and the selection follows the dragged
 * slot. Every change goes through updateFnList, which writes the whole list back to the setting,
 * and updateSelectList, which works out the checked row again from fnList[fnItemSelectIndex].
 */
package com.velnenor.photopro.view.setting.fragment

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velnenor.photopro.PhotoProApplication
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.FunctionCustom
import com.velnenor.photopro.configuration.parameters.FunctionCustomExtensionData
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import java.util.Collections

class ManualModeCameraSettingsFunctionCustomFragment : Fragment() {
    /**
     * A titleResId of -1 marks a category whose header getGroupView shrinks to 1 px, so its
     * functions appear without a heading.
     */
    class Category constructor(val titleResId: Int, val functions: List<FunctionCustom>)
    /**
     * Adapter for the expandable select list. selectGroupIndex and selectChildIndex name the one
     * checked row, and updateSelectList rewrites them before each notifyDataSetChanged; a group
     * index of -1 leaves no row checked.
     */
    class FunctionCustomAdapter constructor(
        val context: Context,
        val group: List<Category>,
        var selectGroupIndex: Int,
        var selectChildIndex: Int
    ) : BaseExpandableListAdapter() {
        override fun getGroup(groupPosition: Int): Any {
            return group[groupPosition]
        }

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
            val CategoryView = convertView ?: LayoutInflater.from(context).inflate(
                R.layout.fragment_function_custom_select_list_category,
                parent,
                false
            )!!
            val category = group[groupPosition]
            val groupTitle = CategoryView.findViewById<TextView>(R.id.group_title)
            // Headers are disabled, and the group click listener returns true, so the groups stay
            // expanded and tapping a header does nothing.
            CategoryView.isEnabled = false
            CategoryView.minimumHeight = context.resources.getDimensionPixelSize(R.dimen.settings_list_item_single_height)
            if (category.titleResId != -1) {
                groupTitle?.text = context.getString(category.titleResId)
                // Both branches set the height, so a recycled header that came from the other kind
                // of category is reset. Assigning layoutParams back to the view makes it apply the
                // changed height.
                CategoryView.layoutParams?.height = FrameLayout.LayoutParams.MATCH_PARENT
                CategoryView.layoutParams = CategoryView.layoutParams
            } else {
                // A 1 px header hides the heading of the untitled category but keeps the group in
                // the list, so the flat positions from getScrollPosition still count it.
                CategoryView.layoutParams?.height = 1
                CategoryView.layoutParams = CategoryView.layoutParams
            }
            return CategoryView
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return group[groupPosition].functions.size
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            return group[groupPosition].functions[childPosition]
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val layout = convertView ?: LayoutInflater.from(context).inflate(
                R.layout.fragment_setting_detail_list_item,
                parent,
                false
            )
            val child = group[groupPosition].functions[childPosition] ?: return layout

            val text = layout.findViewById<CheckedTextView>(R.id.checked_text)
            // Only the row that matches both stored indices is checked. Because convertView is
            // reused, every call sets the checked state explicitly.
            text.isChecked = selectGroupIndex == groupPosition && selectChildIndex == childPosition
            val title = layout.findViewById<TextView>(R.id.title)
            title.setText(child.textId)
            title.contentDescription = context.getString(child.textId)
            layout.minimumHeight = context.resources.getDimensionPixelSize(R.dimen.settings_list_item_single_height)
            return layout
        }

        override fun getGroupCount(): Int {
            return group.size
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }
    }
    private val checker = SettingAppearanceChecker(CameraProSetting.getInstance())

    private var cameraSettingItem: CameraSettingItem? = null
    internal var onItemDraggingListener: OnItemDraggingListener? = null
    private lateinit var functionCustomGroup: List<Category>
    private lateinit var functionCustomAdapter: FunctionCustomAdapter
    private lateinit var description: TextView
    private lateinit var descriptionBottomCover: FrameLayout
    private lateinit var fnList: MutableList<FunctionCustom>
    internal lateinit var fnItemAdapter: FnItemAdapter
    internal var fnItemSelectIndex = 0
    private lateinit var selectListView: ExpandableListView


    private val refreshAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.list_refresh)
    }
    private lateinit var selectListCover: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On recreation the item comes back from the bundle written by onSaveInstanceState. On
        // first creation it is the one set by newInstance.
        if (savedInstanceState != null) {
            cameraSettingItem = savedInstanceState.getSerializable(STATE_ITEM_KEY, CameraSettingItem::class.java)
        }
        // fnList is reloaded from the stored setting each time the view is created, so it holds
        // the last value written by updateFnList.
        fnList = CameraProSetting.getInstance().get(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA).getFunctionCustomList()
        val layout = inflater.inflate(R.layout.fragment_settings_function_custom, container, false)
        val title = layout.findViewById<TextView>(R.id.detail_title)
        val backButton = layout.findViewById<ImageButton>(R.id.detail_back_key)
        val fnItemListView = layout.findViewById<RecyclerView>(R.id.fn_list)
        description = layout.findViewById(R.id.description)
        descriptionBottomCover = layout.findViewById(R.id.description_bottom_cover)
        description.movementMethod = ScrollingMovementMethod.getInstance()
        // The bottom cover shows while the description can scroll further down. The layout
        // listener reacts to text or size changes, and the scroll listener reacts to the user
        // scrolling.
        description.viewTreeObserver.addOnGlobalLayoutListener(descriptionGlobalLayoutListener)
        description.setOnScrollChangeListener { view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (isDescriptionScrolledBottom()) {
                descriptionBottomCover.visibility = View.INVISIBLE
            } else {
                descriptionBottomCover.visibility = View.VISIBLE
            }
        }
        selectListView = layout.findViewById(R.id.select_list)
        selectListCover = layout.findViewById(R.id.list_refresh_cover)

        cameraSettingItem?.let {
            title.setText(it.getTitleResId())
        }

        backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // The groups must exist before the adapter is built, because the selection indices are
        // looked up in functionCustomGroup.
        createFunctionCustomGroup()
        functionCustomAdapter = FunctionCustomAdapter(
            requireContext(),
            functionCustomGroup,
            getSelectListGroupIndex(),
            getSelectListChildIndex()
        )
        selectListView.setAdapter(functionCustomAdapter)
        // Expanding every group makes the list behave as one flat list, which getScrollPosition
        // relies on.
        var groupCount = selectListView.expandableListAdapter.groupCount
        for (groupPosition in 0 until groupCount) {
            selectListView.expandGroup(groupPosition)
        }
        // Skipped when the selected slot's function is in no group, for example when the
        // visibility check has filtered it out.
        if (getSelectListGroupIndex() >= 0) {
            selectListView.setSelectedChild(
                getSelectListGroupIndex(),
                getSelectListChildIndex(),
                true
            )
        }
        // Returning true consumes group clicks, so the groups can never be collapsed.
        selectListView.setOnGroupClickListener { parent, v, groupPosition, id ->
            true
        }
        // Tapping a function writes it into the selected Fn slot and saves the list. No scroll is
        // needed because the tapped row is already on screen.
        selectListView.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val function = parent.expandableListAdapter.getChild(groupPosition, childPosition) as FunctionCustom
            fnList[fnItemSelectIndex] = function
            updateFnList()
            updateSelectList(false)
            true
        }

        fnItemAdapter = FnItemAdapter(fnList, fnItemSelectIndex)
        // Tapping a slot selects it, saves the list and scrolls the select list to that slot's
        // function.
        fnItemAdapter.setOnFnItemClickListener { view, position ->
            fnItemSelectIndex = position
            updateFnList()
            updateSelectList(true)
        }
        fnItemListView.setAdapter(fnItemAdapter)
        val paddingSize = fnItemListView.resources.getDimensionPixelSize(R.dimen.photopro_fn_button_divider_padding)
        fnItemListView.addItemDecoration(FnItemAdapter.DividerGridItemDecoration(fnItemListView.context, paddingSize))
        // The grid has six columns, and the drag helper attached below reorders items within it.
        fnItemListView.setLayoutManager(GridLayoutManager(fnItemListView.context, 6))
        mItemTouchHelper.attachToRecyclerView(fnItemListView)

        return layout
    }

    /**
     * The activity gets drag start and end callbacks only while this fragment is resumed, and only
     * if it implements OnItemDraggingListener.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            if (it is OnItemDraggingListener) {
                onItemDraggingListener = it
            }
        }
    }

    override fun onPause() {
        super.onPause()
        onItemDraggingListener = null
    }

    override fun onDestroyView() {
        // Removes the listener registered in onCreateView so that it stops firing for the
        // discarded view.
        description.viewTreeObserver.removeOnGlobalLayoutListener(descriptionGlobalLayoutListener)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(STATE_ITEM_KEY, cameraSettingItem)
        super.onSaveInstanceState(outState)
    }

    /**
     * Returns the first group whose functions contain the selected slot's function, or -1 if none
     * does. Throws if fnItemSelectIndex is outside fnList.
     */
    private fun getSelectListGroupIndex(): Int {
        val function = fnList[fnItemSelectIndex]
        val groupCount = functionCustomGroup.size
        for (groupIndex in 0 until groupCount) {
            if (functionCustomGroup[groupIndex].functions.contains(function)) {
                return groupIndex
            }
        }
        return -1
    }

    /**
     * Searches the groups in the same order as getSelectListGroupIndex, so both results point at
     * the same row. Returns the position within the first group that contains the function, or -1
     * if none does.
     */
    private fun getSelectListChildIndex(): Int {
        val function = fnList[fnItemSelectIndex]
        val groupCount = functionCustomGroup.size
        for (groupIndex in 0 until groupCount) {
            var childCount = functionCustomGroup[groupIndex].functions.size
            for (childIndex in 0 until childCount) {
                if (functionCustomGroup[groupIndex].functions[childIndex] == function) {
                    return childIndex
                }
            }
        }
        return -1
    }

    /**
     * Writes the whole fnList to the setting on every call, so the stored order and assignments
     * match what the grid shows.
     */
    internal fun updateFnList() {
        fnItemAdapter.setSelectIndex(fnItemSelectIndex)
        fnItemAdapter.notifyDataSetChanged()
        CameraProSetting.getInstance().set(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA, FunctionCustomExtensionData(fnList))
    }

    /**
     * needScroll is true when the selected slot has changed, so the list moves to show that slot's
     * function.
     */
    internal fun updateSelectList(needScroll: Boolean) {
        functionCustomAdapter.selectGroupIndex = getSelectListGroupIndex()
        functionCustomAdapter.selectChildIndex = getSelectListChildIndex()
        functionCustomAdapter.notifyDataSetChanged()
        if (needScroll) {
            selectListCover.visibility = View.VISIBLE
            // Scrolls the checked child's flat position to the top over 10 ms.
            selectListView.smoothScrollToPositionFromTop(getScrollPosition(), 0, 10)
            // Starts the refresh animation only when it is not already running. The cover is then
            // set INVISIBLE straight away; a ViewGroup still draws a child while that child has a
            // running animation, so the cover shows during the animation and is hidden after it.
            if (!refreshAnimation.hasStarted() || refreshAnimation.hasEnded()) {
                selectListCover.startAnimation(refreshAnimation)
            }
            selectListCover.visibility = View.INVISIBLE
        }
    }

    private fun getScrollPosition(): Int {
        // Flat list position: each group header plus its children precede the selected child
        let {
            // Example: the selected function is child 3 of group 2, group 0 holds 1 function and
            // group 1 holds 3. The loop adds (1+1)+(1+3)=6 and the child adds 4, which gives 10.
            // With no match both indices are -1 and the result is 0.
            val groupIndex = getSelectListGroupIndex()
            var position = 0
            var childCount: Int
            for (index in 0 until groupIndex) {
                childCount = functionCustomGroup[index].functions.size
                position += 1 + childCount
            }
            return position + (getSelectListChildIndex() + 1)
        }
    }

    /**
     * The untitled first category always holds NO_ASSIGN. The other four keep only functions whose
     * setting key is not INVISIBLE, and a category left empty still shows its header.
     */
    private fun createFunctionCustomGroup() {
        val shootingViewList = listOf(
            FunctionCustom.PHOTO_FORMAT,
            FunctionCustom.ASPECT_RATIO,
            FunctionCustom.DRIVE_MODE
        ).filter {
            checker.checkKey(it.customSettingKey) != SettingAppearance.INVISIBLE
        }

        val exposureCreativeViewList = listOf(
            FunctionCustom.CREATIVE_LOOK,
            FunctionCustom.METERING,
            FunctionCustom.FLASH,
            FunctionCustom.HDR,
            FunctionCustom.SOFT_SKIN,
            FunctionCustom.WB,
            FunctionCustom.EV,
            FunctionCustom.ISO,
            FunctionCustom.LOW_LIGHT_MODE
        ).filter {
            checker.checkKey(it.customSettingKey) != SettingAppearance.INVISIBLE
        }

        val focusViewList = listOf(
            FunctionCustom.FOCUS_MODE,
            FunctionCustom.FOCUS_AREA,
            FunctionCustom.FOCUS_FRAME_COLOR,
            FunctionCustom.FACE_DETECTION,
            FunctionCustom.PEAKING
        ).filter {
            checker.checkKey(it.customSettingKey) != SettingAppearance.INVISIBLE
        }

        val setupViewList = listOf(
            FunctionCustom.TOUCH_TO_ADJUST,
            FunctionCustom.GRID_LINE,
            FunctionCustom.AUDIO_SIGNAL
        ).filter {
            checker.checkKey(it.customSettingKey) != SettingAppearance.INVISIBLE
        }

        functionCustomGroup = listOf(
            Category(
                -1,
                listOf(
                    FunctionCustom.NO_ASSIGN
                )
            ),
            Category(
                R.string.photopro_strings_menu_tab_shooting_txt,
                shootingViewList
            ),
            Category(
                R.string.photopro_strings_menu_tab_exposure_color_txt,
                exposureCreativeViewList
            ),
            Category(
                R.string.photopro_strings_menu_tab_focus_txt,
                focusViewList
            ),
            Category(
                R.string.photopro_strings_menu_tab_setup_txt,
                setupViewList
            )
        )
    }

    /**
     * Shows the cover only when the text overflows the view and the view is not scrolled to the
     * end; short text hides it.
     */
    private val descriptionGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (isDescriptionScrollable() && !isDescriptionScrolledBottom()) {
            descriptionBottomCover.visibility = View.VISIBLE
        } else {
            descriptionBottomCover.visibility = View.INVISIBLE
        }
    }

    /**
     * The text height is the line count times the line height, minus the extra spacing the
     * multiplier adds below the last line, rounded. Example: 3 lines of height 30 with a
     * multiplier of 1.5 give 90 - 20 * 0.5 = 80.
     */
    private fun getDescriptionTextHeight(): Int {
        val numberOfLine = description.lineCount
        val lineHeight = description.lineHeight
        val lineSpacingMultiplier = description.lineSpacingMultiplier
        return (numberOfLine * lineHeight.toFloat() - (lineHeight / lineSpacingMultiplier).toFloat() * (lineSpacingMultiplier - 1) + .5f)
            .toInt()
    }

    private fun isDescriptionScrollable(): Boolean {
        return getDescriptionTextHeight() + description.paddingTop + description.paddingBottom > description.height
    }

    private fun isDescriptionScrolledBottom(): Boolean {
        // The view counts as at the bottom when the lower edge of the visible window reaches the
        // full text height plus padding.
        return description.scrollY + description.height >= getDescriptionTextHeight() + description.paddingTop + description.paddingBottom
    }

    private val mItemTouchHelper by lazy {
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Set when a drag moves an item or changes the selected slot. clearView reads and
            // clears it to decide whether the select list should scroll.
            var needUpdateSelectListAfterDrag = false
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Items can be dragged in any direction across the grid. The swipe flags are 0,
                // and swiping is also disabled below.
                return makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                needUpdateSelectListAfterDrag = true
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // Swapping neighbours step by step moves the item and shifts the items in between
                // by one place. Example: a move from 1 to 4 swaps (1,2), (2,3), (3,4), so the
                // dragged item ends at 4 and the old items 2 to 4 end at 1 to 3.
                if (from < to) {
                    for (i in from until to) {
                        Collections.swap(fnList, i, i + 1)
                    }
                } else {
                    for (i in from downTo to + 1) {
                        Collections.swap(fnList, i, i - 1)
                    }
                }
                fnItemAdapter.notifyItemMoved(from, to)
                // onSelectedChanged made the dragged item the selected slot, so the selection
                // follows it to its new position.
                fnItemSelectIndex = to
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // When a drag starts, resetBackgourd is called, then the dragged slot becomes the
                // selected one and gets the dragged color. A null viewHolder keeps the current
                // selection.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    fnItemAdapter.resetBackgourd()
                    val position = viewHolder?.adapterPosition ?: fnItemSelectIndex
                    if (position != fnItemSelectIndex) {
                        fnItemSelectIndex = position
                        needUpdateSelectListAfterDrag = true
                    }
                    viewHolder?.itemView?.setBackgroundResource(R.color.photopro_function_custom_fn_item_dragged)
                    onItemDraggingListener?.onItemDragging(true)
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // The flag is copied and cleared before posting, so the next drag starts clean.
                // The refresh is posted to the UI thread handler so that it runs after
                // ItemTouchHelper has finished this callback. It then saves the new order, scrolls
                // the select list only if needed and reports the end of the drag.
                val needUpdate = needUpdateSelectListAfterDrag
                needUpdateSelectListAfterDrag = false
                PhotoProApplication.getUiThreadHandler().post {
                    updateFnList()
                    if (needUpdate) {
                        updateSelectList(true)
                    }
                    onItemDraggingListener?.onItemDragging(false)
                }
            }
        })
    }

    interface OnItemDraggingListener {
        /**
         * The default empty body lets implementers leave the method out.
         */
        fun onItemDragging(isItemDragging: Boolean) {}
    }

    companion object {
        const val STATE_ITEM_KEY                         = "CameraSettingItem"

        /**
         * The item is stored in a field, not in the arguments, so after recreation it comes only
         * from the saved instance state.
         */
        fun newInstance(item: CameraSettingItem): ManualModeCameraSettingsFunctionCustomFragment {
            val fragment = ManualModeCameraSettingsFunctionCustomFragment()
            fragment.cameraSettingItem = item
            return fragment
        }
    }
}
