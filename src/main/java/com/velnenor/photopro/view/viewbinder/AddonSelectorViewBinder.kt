/*
 * Drives the add-on dial, a top sheet that holds a grid of add-on entries, from the view models
 * stored in the binding. The class observes the binding's lifecycle owner. On ON_CREATE it wires a
 * visibility stream that shows the portrait or landscape container and expands or hides the
 * sheets. On ON_RESUME it rebuilds the entry list. dataSet is the one list filled by updateDataSet
 * and handed to both grid adapters. The binding's lifecycle owner and view models must be set
 * before construction, because the getters use !! and init touches the lifecycle at once.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.velnenor.photopro.R
import com.velnenor.photopro.controller.launcher.ApplicationLauncher
import com.velnenor.photopro.databinding.FragmentBasicOperationAddOnBinding
import com.velnenor.photopro.view.TopSheetBehavior
import com.velnenor.photopro.view.addon.AddonAdapter
import com.velnenor.photopro.view.addon.AddonItem
import com.velnenor.photopro.view.modeselector.ModeSelectorAddon
import com.velnenor.photopro.view.viewmodel.AddonViewModel
import com.velnenor.photopro.view.viewmodel.LauncherViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ModeViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel

/**
 * This class has a responsibility of binding add-on menu with the view.
 */
internal class AddonSelectorViewBinder(private val binding: FragmentBasicOperationAddOnBinding) : LifecycleObserver {

    /**
     * The getters read the binding on every access rather than caching, and they throw if the
     * value is still null.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!
    private val addonViewModel: AddonViewModel
        get() = binding.addOnVm!!
    private val modeViewModel: ModeViewModel
        get() = binding.modeVm!!
    private val activityViewModel: PhotoProActivityViewModel
        get() = binding.activityVm!!
    private val launcherVm: LauncherViewModel
        get() = binding.launcherVm!!

    /**
     * Both adapters receive this same instance, and updateDataSet clears and refills it in place.
     */
    private var dataSet: MutableList<AddonItem> = ArrayList()

    init {
        // A lifecycle registry brings a newly added observer up to the current state, so ON_CREATE
        // still arrives if the owner is already created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        val context = binding.root.context.applicationContext

        setupSubmenuAnimator()

        // show or hide addon
        val visibility = LiveDataMediators.notNulls(addonViewModel.dialVisibility, activityViewModel.portrait) { it, portrait ->
            when {
                it -> {
                    // only one side
                    if (portrait) {
                        binding.addonPort.port.visibility = View.VISIBLE
                        binding.addonLand.land.visibility = View.GONE
                    } else {
                        binding.addonPort.port.visibility = View.GONE
                        binding.addonLand.land.visibility = View.VISIBLE
                    }
                }
                else -> {
                    binding.addonPort.port.visibility = View.GONE
                    binding.addonLand.land.visibility = View.GONE
                }
            }
            it
        }.distinctUntilChanged()

        visibility.observe(lifecycleOwner, Observer {
            when {
                // A true value rebuilds the entries and expands both sheets, and a false value
                // hides both sheets.
                it -> showDial(context)
                else -> hideDial()
            }
        })

        // consume 1 shot behavior
        launcherVm.oneShot.observe(lifecycleOwner, Observer {
            // This only ever sets GONE; a false value leaves the button as it is until
            // updateDataSet recomputes it.
            if (it) {
                addonViewModel.moreVisibility.value = View.GONE
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The entries and the More button are recomputed on every resume.
        updateDataSet()
    }

    private fun updateDataSet() {
        dataSet.clear()
        val context = binding.root.context.applicationContext

        // An external add-on is listed only when an activity resolves for its intent, and any
        // other add-on only when isSupported is true. Entries keep the order of
        // ModeSelectorAddon.values().
        ModeSelectorAddon.values().map { addon ->
            if (addon.isExternalApp) {
                if (ApplicationLauncher.isActivityAvailable(context, ModeSelectorAddon.createExternalIntent(context, addon))) {
                    dataSet.add(AddonItem(addon.textId, addon.iconId, getOnClickListener(addon)))
                }
            } else if (addon.isSupported(context)) {
                dataSet.add(AddonItem(addon.textId, addon.iconId, getOnClickListener(addon)))
            }
        }

        // show/hide more button
        when {
            // The order of checks matters here. In one-shot mode the button is GONE even when
            // there are entries. Otherwise it is VISIBLE with at least one entry, and INVISIBLE
            // with none, which keeps its space.
            launcherVm.oneShot.value == true -> addonViewModel.moreVisibility.value = View.GONE
            dataSet.size > 0 -> addonViewModel.moreVisibility.value = View.VISIBLE
            else -> addonViewModel.moreVisibility.value = View.INVISIBLE
        }
    }

    private fun showDial(context: Context) {
        // The list is rebuilt before sizing so the grid dimensions match the current entry count.
        updateDataSet()
        setSubmenuLayout(context, dataSet.size)

        binding.addonPort.portRecycler.adapter = AddonAdapter(context, dataSet)

        // Both sheets are expanded, even though only one container is visible. Because the sheets
        // are hideable and skipCollapsed is set, a dismissal goes straight to hidden, which the
        // callback passes on to the view model.
        TopSheetBehavior.from(binding.addonPort.port).apply {
            isHideable = true
            skipCollapsed = true
            state = TopSheetBehavior.STATE_EXPANDED
            setTopSheetCallback(TopSheetCallbackImpl(addonViewModel))
        }

        binding.addonLand.landRecycler.adapter = AddonAdapter(context, dataSet)

        TopSheetBehavior.from(binding.addonLand.land).apply {
            isHideable = true
            skipCollapsed = true
            state = TopSheetBehavior.STATE_EXPANDED
            setTopSheetCallback(TopSheetCallbackImpl(addonViewModel))
        }
    }

    private fun hideDial() {
        // Both sheets are hidden whatever the orientation, matching showDial, which expands both.
        TopSheetBehavior.from(binding.addonPort.port).state = TopSheetBehavior.STATE_HIDDEN
        TopSheetBehavior.from(binding.addonLand.land).state = TopSheetBehavior.STATE_HIDDEN
    }

    private fun setupSubmenuAnimator() {
        // One animator with change animations turned off is shared by both recyclers.
        val animator = DefaultItemAnimator().apply {
            supportsChangeAnimations = false
        }

        binding.addonLand.landRecycler.itemAnimator = animator
        binding.addonPort.portRecycler.itemAnimator = animator
    }

    private fun setSubmenuLayout(context: Context, itemCount: Int) {
        var rows: Int
        var columns: Int

        // portrait
        binding.addonPort.apply {
            // Rows are the entry count divided by 3, rounded up, so 7 entries give 3 rows and 6
            // give 2. The height is the row dimension times the rows, and 0 entries give a height
            // of 0.
            rows = if (itemCount % 3 == 0) itemCount / 3 else itemCount / 3 + 1
            portRecycler.layoutManager = GridLayoutManager(context, 3)
            port.layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.auto_mode_mode_selector_grid_height) * rows
        }

        // landscape
        binding.addonLand.apply {
            // Columns are capped at 3, so 2 entries give 2 columns and 5 give 3. The width is the
            // column dimension times the columns.
            columns = if (itemCount >= 3) 3 else itemCount
            landRecycler.layoutManager = GridLayoutManager(context, columns)
            land.layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.auto_mode_mode_selector_grid_width) * columns
        }
    }

    private fun getOnClickListener(mode: ModeSelectorAddon): View.OnClickListener {
        return View.OnClickListener {
            // Every entry's click, external or not, goes to launchExternalAddon with its own
            // add-on.
            addonViewModel.launchExternalAddon(mode)
        }
    }

    private class TopSheetCallbackImpl(private val vm: AddonViewModel) : TopSheetBehavior.TopSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // When the sheet settles collapsed or hidden, the view model is told to hide the dial,
            // so its state follows a user dismissal.
            if (newState == TopSheetBehavior.STATE_COLLAPSED || newState == TopSheetBehavior.STATE_HIDDEN) {
                vm.hideDial()
            }
        }

        /**
         * Slide progress is ignored; only settled states matter.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float, isOpening: Boolean?) {}
    }
}
