/*
 * Shows a tutorial screen for one TutorialType: a description panel with a grid of thumbnails, and
 * a details panel whose ViewPager2 pages through the same entries. newInstance puts the type in
 * the arguments, and onCreateView reads it back, sets up the pager and its indicator, inflates one
 * grid item per entry and posts adjustLayout. adjustLayout sets the container orientations for the
 * current screen orientation and then fills the GridLayout. Tapping a grid item jumps the pager to
 * that index and swaps the description panel for the details panel, and back or the close button
 * swaps them back. detailVisibility and currentDetailPosition are saved in onSaveInstanceState and
 * read in onCreate, so onCreateView can reopen the same page after recreation.
 */
package com.velnenor.photopro.view.fragment

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velnenor.photopro.R
import com.velnenor.photopro.view.tutorial.TutorialType
import java.util.Locale

class GridTutorialFragment : Fragment() {

    /**
     * True while the details panel replaces the description panel. Only openDetailsView and
     * closeDetailsView set it, and the back callback reads it.
     */
    var detailVisibility = false
    /**
     * Zero-based index of the page last reported by onPageScrolled. The counter shows it plus one.
     */
    var currentDetailPosition: Int = 0
    /**
     * Holds one inflated item view per entry, in the same order as the detail lists. setGridItem
     * reattaches these views to the GridLayout each time adjustLayout runs.
     */
    private var gridItemList: MutableList<View> = mutableListOf()
    /**
     * Kept so that onResume can remove the previous callback before adding a new one. Otherwise
     * each resume would stack one more callback.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Computed once, on first use, from the system density; for example, density 2.75 gives (4 *
     * 2.75).toInt() = 11 px.
     */
    private val gridItemMarginHorizontal: Int by lazy { dpToPx(4) }
    /**
     * Applied as the top margin of each grid item in setGridItem.
     */
    private var gridItemMarginTop: Int = 0
    private val gridItemMarginBottom: Int by lazy { dpToPx(8) }

    private lateinit var rootView: View
    private lateinit var descriptionView: View
    private lateinit var detailsView: View
    private lateinit var detailsTitle: TextView
    private lateinit var detailsImage: ImageView
    private lateinit var detailsPager: ViewPager2
    private lateinit var detailsToFirstItem: TextView
    private lateinit var detailsToLastItem: TextView
    private lateinit var detailsToRightItem: ImageView
    private lateinit var detailsToLeftItem: ImageView
    private lateinit var detailsPagerIndicator: TabLayout
    private lateinit var detailsPagerCounter: TextView

    /**
     * Assigned in onCreateView. onResume reads it, which relies on onCreateView having run earlier
     * in the lifecycle.
     */
    lateinit var tutorialType: TutorialType

    /**
     * Restores only the panel state and the page; the tutorial type is read later, in
     * onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null, so the defaults false and 0 remain.
        savedInstanceState?.let {
            detailVisibility = it.getBoolean(STATE_KEY_DETAIL_VISIBILITY)
            currentDetailPosition = it.getInt(STATE_KEY_CURRENT_DETAIL_POSITION)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.setTitle(tutorialType.featureListTitleId)
        backPressedCallback?.remove()
        // Enabled from the start. If details are open, back only closes them. Otherwise the
        // callback disables itself and then pops the back stack when it holds more than one entry,
        // or finishes the activity.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (detailVisibility) {
                    closeDetailsView()
                } else {
                    isEnabled = false
                    if (activity?.supportFragmentManager?.backStackEntryCount!! > 1) {
                        activity?.supportFragmentManager?.popBackStack()
                    } else {
                        activity?.finish()
                    }
                }
            }
        }
        backPressedCallback = callback
        // The callback is tied to this fragment's lifecycle, so the dispatcher skips it while the
        // fragment is stopped and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Each !! throws if the layout lacks that id.
        rootView = inflater.inflate(R.layout.tutorial_grid_layout, container, false).apply {
            descriptionView = findViewById(R.id.description_container)!!
            detailsView = findViewById(R.id.details_container)!!
            detailsTitle = findViewById(R.id.details_title)!!
            detailsImage = findViewById(R.id.details_image)!!
            detailsPager = findViewById(R.id.details_pager)!!
            detailsToLastItem = findViewById(R.id.to_last_item)!!
            detailsToRightItem = findViewById(R.id.to_right_item)!!
            detailsToLeftItem = findViewById(R.id.to_left_item)!!
            detailsToFirstItem = findViewById(R.id.to_first_item)!!
            detailsPagerIndicator = findViewById(R.id.details_pager_indicator)!!
            detailsPagerCounter = findViewById(R.id.details_pager_counter)!!
        }
        // Arguments win when present; saved state is used only when the fragment has no arguments.
        val receivedArgments = if (arguments == null) {
            savedInstanceState
        } else {
            arguments
        }

        // This is the class-typed getSerializable overload. The cast throws if neither bundle
        // yields a TutorialType.
        tutorialType = receivedArgments?.getSerializable(STATE_KEY_TUTORIAL_TYPE, TutorialType::class.java) as TutorialType

        detailsPager.adapter = DetailsPagerAdapter(tutorialType)

        // With more than four entries, a text counter shows currentDetailPosition + 1 of
        // detailsNum. With four or fewer, TabLayoutMediator makes one tab per page, and the
        // strategy sets nothing on the tabs.
        if (tutorialType.detailsNum > 4) {
            detailsPagerCounter.visibility = View.VISIBLE
            setPagerIndicatorNumber(currentDetailPosition + 1, tutorialType.detailsNum)
        } else {
            detailsPagerIndicator.visibility = View.VISIBLE
            val strategy = TabLayoutMediator.TabConfigurationStrategy { _, _ ->
            }
            TabLayoutMediator(detailsPagerIndicator, detailsPager, strategy).attach()
        }

        // After recreation with details open, this returns to the saved page without animation and
        // shows the details panel again.
        if (detailVisibility) {
            setPagerPosition(currentDetailPosition)
        }

        // onPageScrolled fires repeatedly during a swipe, and position is the leftmost visible
        // page. For example, a swipe from page 2 to page 3 keeps reporting 2 until it settles.
        detailsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                detailsImage.setImageResource(tutorialType.detailsImageIdList[position])
                detailsTitle.text = getString(tutorialType.detailsValueIdList[position])
                detailsTitle.contentDescription = getString(tutorialType.detailsValueDescriptionIdList[position])
                // This is the value that onSaveInstanceState stores.
                currentDetailPosition = position
                // The first page shows the jump-to-last arrow, and the last page shows the
                // jump-to-first arrow; middle pages show both step arrows. With detailsNum of 1,
                // position 0 matches the first branch.
                when (position) {
                    0 -> {
                        detailsToLastItem.visibility = View.VISIBLE
                        detailsToLeftItem.visibility = View.GONE
                        detailsToRightItem.visibility = View.VISIBLE
                        detailsToFirstItem.visibility = View.GONE
                    }
                    tutorialType.detailsNum - 1 -> {
                        detailsToLastItem.visibility = View.GONE
                        detailsToLeftItem.visibility = View.VISIBLE
                        detailsToRightItem.visibility = View.GONE
                        detailsToFirstItem.visibility = View.VISIBLE
                    }
                    else -> {
                        detailsToLastItem.visibility = View.GONE
                        detailsToLeftItem.visibility = View.VISIBLE
                        detailsToRightItem.visibility = View.VISIBLE
                        detailsToFirstItem.visibility = View.GONE
                    }
                }

                // The listeners are rebound on every scroll so that they target the neighbours of
                // the current page; at position 3, left goes to 2 and right goes to 4.
                detailsToLeftItem.setOnClickListener { setPagerPositionScroll(position - 1) }
                detailsToRightItem.setOnClickListener { setPagerPositionScroll(position + 1) }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only the counter needs a manual update; in tab mode the mediator keeps the tabs
                // in step.
                if (tutorialType.detailsNum > 4) {
                    setPagerIndicatorNumber(position + 1, tutorialType.detailsNum)
                }
            }
        })

        // Both jumps scroll with animation and leave the details panel as it is.
        detailsToLastItem.setOnClickListener { setPagerPositionScroll(tutorialType.detailsNum - 1) }
        detailsToFirstItem.setOnClickListener { setPagerPositionScroll(0) }

        rootView.apply {
            // Only the first entry of each contents list is used.
            findViewById<TextView>(R.id.title)!!.text = getString(tutorialType.contentsTitleIdList.first())
            findViewById<TextView>(R.id.description)!!.apply {
                text = getString(tutorialType.contentsDescriptionIdList.first())
                // Lets a long description scroll inside the TextView's own bounds.
                movementMethod = ScrollingMovementMethod()
            }
        }

        // create GridItem layout
        gridItemList.clear()
        // Items get layout params from container but are not attached here; setGridItem adds them
        // to the grid later.
        for (i in 0 until tutorialType.detailsNum) {
            val item = inflater.inflate(R.layout.tutorial_grid_item_layout, container, false)
            gridItemList.add(i, item)
        }

        // Goes through the activity's back handling, so the callback above decides between closing
        // details, popping the back stack and finishing.
        rootView.findViewById<TextView>(R.id.gotit_button)!!.setOnClickListener { activity?.onBackPressed() }
        rootView.findViewById<ImageView>(R.id.close_button)!!.setOnClickListener { closeDetailsView() }

        // Posting delays adjustLayout until the view hierarchy has been handed back. onDestroyView
        // removes the runnable if it has not run yet.
        rootView.post(adjustLayoutRunnable)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.putSerializable(STATE_KEY_TUTORIAL_TYPE, tutorialType)
    }

    /**
     * The tutorial type is not written here; after recreation it comes back through the arguments,
     * which the fragment manager restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_KEY_DETAIL_VISIBILITY, detailVisibility)
        outState.putInt(STATE_KEY_CURRENT_DETAIL_POSITION, currentDetailPosition)
    }

    override fun onDestroyView() {
        // Removing the pending runnable stops adjustLayout from running against a view that is
        // being torn down.
        rootView.removeCallbacks(adjustLayoutRunnable)
        super.onDestroyView()
    }

    /**
     * Initialized at construction, before any lifecycle callback, so the reference is set by the
     * time onCreateView posts it. rootView is read only when the runnable runs.
     */
    private val adjustLayoutRunnable: Runnable =
        Runnable { adjustLayout(rootView) }

    /**
     * Hides the action bar while details are shown; closeDetailsView shows it again.
     */
    private fun openDetailsView() {
        detailsView.visibility = View.VISIBLE
        descriptionView.visibility = View.GONE
        (activity as AppCompatActivity?)?.supportActionBar?.hide()
        detailVisibility = true
    }

    private fun closeDetailsView() {
        descriptionView.visibility = View.VISIBLE
        detailsView.visibility = View.GONE
        (activity as AppCompatActivity?)?.supportActionBar?.show()
        detailVisibility = false
    }

    /**
     * num is one-based. Locale.US keeps the digits the same whatever the device locale.
     */
    private fun setPagerIndicatorNumber(num: Int, length: Int) {
        detailsPagerCounter.text = String.format(
            Locale.US,
            getString(R.string.photopro_strings_tutorial_page_indicator_number_txt),
            num,
            length
        )
    }

    /**
     * Used by grid taps and by restore: it jumps without animation and then shows the details
     * panel.
     */
    private fun setPagerPosition(position: Int) {
        detailsPager.setCurrentItem(position, false)
        openDetailsView()
    }

    /**
     * Scrolls with animation and does not change which panel is visible.
     */
    fun setPagerPositionScroll(position: Int) {
        detailsPager.setCurrentItem(position)
    }

    private fun setGridItem(rootView: View) {
        val gridView = rootView.findViewById<GridLayout>(R.id.details_grid)!!
        // The items are detached first because adjustLayout can run more than once and a view that
        // already has a parent cannot be added again.
        if (gridView.childCount > 0) gridView.removeAllViews()
        for (i in 0 until tutorialType.detailsNum) {
            val item = gridItemList[i]
            item.findViewById<ImageView>(R.id.thumbnail)!!.setImageResource(tutorialType.detailsThumbnailIdList[i])
            item.findViewById<TextView>(R.id.title)!!.setText(tutorialType.detailsValueIdList[i])
            item.findViewById<TextView>(R.id.title)!!.contentDescription =
                getString(tutorialType.detailsValueDescriptionIdList[i])

            GridLayout.LayoutParams().apply {
                // Items fill rows left to right; with 3 columns, index 4 goes to row 1, column 1.
                // Weight 1f shares spare space evenly.
                rowSpec = GridLayout.spec(i / gridView.columnCount, 1f)
                columnSpec = GridLayout.spec(i % gridView.columnCount, 1f)
                setMargins(gridItemMarginHorizontal, gridItemMarginTop, gridItemMarginHorizontal, gridItemMarginBottom)
                item.layoutParams = this
            }

            item.setOnClickListener { setPagerPosition(i) }
            gridView.addView(item)
        }
    }

    private fun adjustLayout(rootView: View) {
        // Returns early if the fragment has no context, because resources needs an attached
        // fragment.
        context ?: return
        // Portrait stacks both containers vertically, and any other orientation lays them out side
        // by side. The grid is rebuilt afterwards either way.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootView.findViewById<LinearLayout>(R.id.description_container)!!.apply {
                orientation = LinearLayout.VERTICAL
            }
            rootView.findViewById<LinearLayout>(R.id.detail_description_container)!!.apply {
                orientation = LinearLayout.VERTICAL
            }
        } else {
            rootView.findViewById<LinearLayout>(R.id.description_container)!!.apply {
                orientation = LinearLayout.HORIZONTAL
            }
            rootView.findViewById<LinearLayout>(R.id.detail_description_container)!!.apply {
                orientation = LinearLayout.HORIZONTAL
            }
        }
        setGridItem(rootView)
    }

    private fun dpToPx(dp: Int): Int {
        // Reads the system display metrics rather than the fragment context, so it works before
        // attach. The result is truncated; for example, 8 dp at density 1.5 gives 12.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    companion object {
        private const val STATE_KEY_TUTORIAL_TYPE = "state_key_tutorial_type"
        private const val STATE_KEY_DETAIL_VISIBILITY = "state_key_detail_visibility"
        private const val STATE_KEY_CURRENT_DETAIL_POSITION = "state_key_current_detail_position"

        /**
         * The type goes into the arguments, which onCreateView checks before saved state.
         */
        @JvmStatic
        fun newInstance(tutorialType: TutorialType): Fragment =
            GridTutorialFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(STATE_KEY_TUTORIAL_TYPE, tutorialType)
                }
            }
    }
}
