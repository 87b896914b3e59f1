/*
 * Shows a guide screen with a scrolling explanation, a list of recommended settings with
 * checkboxes, and a confirm button. The checked state lives in RecommendedSettingsViewModel, which
 * is taken from the activity's provider so it outlives this view. A row tap calls setChecked on
 * the view model. The view model then pushes a new item list, which the adapter redraws, and a
 * checked flag that enables or disables confirm. Confirm opens a message dialog under a fixed tag
 * in the activity's fragment manager. When that dialog is dismissed with the positive button,
 * onDismiss sends an analytics event and applies the settings.
 */
package com.velnenor.photopro.view.setting.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.velnenor.photopro.R
import com.velnenor.photopro.RecommendedSettingsActivity
import com.velnenor.photopro.databinding.FragmentRecommendedSettingsBinding
import com.velnenor.photopro.databinding.RecommendedSettingItemBinding
import com.velnenor.photopro.idd.event.IddLongTimeUsageGuideRecommendedSettingsEvent
import com.velnenor.photopro.view.messagedialog.DialogId
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest
import com.velnenor.photopro.view.viewmodel.RecommendedSettingItem
import com.velnenor.photopro.view.viewmodel.RecommendedSettingsViewModel
import com.velnenor.photopro.view.viewmodel.getViewModelProvider

class RecommendedSettingsFragment :
    Fragment(),
    SettingMessageDialogFragment.OnMessageDialogDismissListener {

    companion object {
        const val FRAGMENT_RECOMMENDED_SETTINGS = "recommended_settings_fragment"
    }

    private lateinit var binding: FragmentRecommendedSettingsBinding

    /**
     * Looked up again on every access. It resolves to the activity-scoped instance and throws if
     * the fragment is not attached.
     */
    private val recommendedSettingsViewModel: RecommendedSettingsViewModel
        get() = requireActivity().getViewModelProvider()[RecommendedSettingsViewModel::class.java]

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentRecommendedSettingsBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            mainDescription.text = getMainDescription()
            // Lets the main text scroll inside its own view when it is taller than the space given
            // to it.
            mainDescription.movementMethod = ScrollingMovementMethod()
            // The sub text is a format template whose argument is the label of the
            // change-to-recommended button.
            subDescription.text = String.format(
                subDescription.context.getString(R.string.photopro_strings_rec_time_extension_guide_description_sub_txt),
                subDescription.context.getString(R.string.photopro_strings_rec_time_extension_guide_button_change_to_recommended_txt)
            )

            recommendedSettingsList.apply {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                // The adapter starts empty and is filled by the recommendedSettingItems observer
                // below.
                adapter = RecommendedSettingsAdapter(
                    context,
                    emptyList(),
                    onItemClick = { position ->
                        recommendedSettingsViewModel.setChecked(position)
                    })
            }

            // Clicks are still delivered while the button is disabled, so the nothing-to-change
            // dialog can appear even when no row is checked.
            confirm.setAllowClickWhenDisabled(true)
            confirm.setOnClickListener {
                // When no item is selectable, an info dialog is shown. Otherwise the confirm
                // dialog opens only if something is checked, and a tap with nothing checked does
                // nothing.
                if (!recommendedSettingsViewModel.hasSelectableItems) {
                    showDialog(DialogId.RECOMMENDED_SETTINGS_NOTHING_TO_CHANGE)
                } else if (recommendedSettingsViewModel.hasCheckedItems.value!!) {
                    showDialog(DialogId.RECOMMENDED_SETTINGS)
                }
            }
        }

        recommendedSettingsViewModel.hasCheckedItems.observe(viewLifecycleOwner) {
            // Confirm is enabled exactly when the view model reports at least one checked row.
            binding.confirm.isEnabled = it!!
        }

        recommendedSettingsViewModel.recommendedSettingItems.observe(viewLifecycleOwner) {
            (binding.recommendedSettingsList.adapter as RecommendedSettingsAdapter).let { Itr ->
                Itr.dataList = it
                // The whole list is replaced, so every row is rebound.
                Itr.notifyDataSetChanged()
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as RecommendedSettingsActivity).supportActionBar?.apply {
            setTitle(R.string.photopro_strings_rec_time_extension_guide_title_txt)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.photopro_common_back)
        }
    }

    override fun onPause() {
        super.onPause()
        // An open dialog is kept across a configuration change but dismissed when the screen is
        // left for any other reason.
        if (!requireActivity().isChangingConfigurations) {
            dismissDialog()
        }
    }

    private fun showDialog(dialogId: DialogId) {
        // Stops repeated taps from stacking a second dialog.
        if (isDialogShowing()) {
            return
        }

        val request = MessageDialogRequest()
        request.mDialogId = dialogId
        val newFragment: SettingMessageDialogFragment =
            SettingMessageDialogFragment.newInstance(request, true)
        requireActivity().supportFragmentManager.apply {
            beginTransaction().let {
                it.add(
                    newFragment, "SettingMessageDialogFragment"
                )
                it.commitAllowingStateLoss()
            }
            // Runs the add right away, so a fast second tap finds the dialog by tag in
            // isDialogShowing.
            executePendingTransactions()
        }
    }

    private fun isDialogShowing(): Boolean {
        val finder = requireActivity().supportFragmentManager.findFragmentByTag(
            "SettingMessageDialogFragment"
        ) as DialogFragment?
        return finder?.showsDialog == true
    }

    private fun dismissDialog() {
        val finder = requireActivity().supportFragmentManager.findFragmentByTag(
            "SettingMessageDialogFragment"
        ) as DialogFragment?
        if (finder?.showsDialog == true) {
            finder.dismiss()
        }
    }

    /**
     * Called back by SettingMessageDialogFragment. Only a positive answer on RECOMMENDED_SETTINGS
     * acts; the other ids, a negative answer and a null request are ignored. The event is given
     * the items LiveData before applyRecommendedSettings runs.
     */
    override fun onDismiss(request: MessageDialogRequest?, which: Int) {
        val dialogId = request?.mDialogId
        if (dialogId != null) {
            when (dialogId) {
                DialogId.RECOMMENDED_SETTINGS -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        IddLongTimeUsageGuideRecommendedSettingsEvent()
                            .recommendedSettingActionType(recommendedSettingsViewModel.recommendedSettingItems)
                            .send()
                        recommendedSettingsViewModel.applyRecommendedSettings()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Joins, in order: the intro, a blank line, the recommended-settings subtitle, three "- "
     * bullets, a blank line, the battery subtitle and one more bullet.
     */
    private fun getMainDescription(): String =
        getString(R.string.photopro_strings_rec_time_extension_guide_description_main_txt) + "\n\n" +
            getString(R.string.photopro_strings_rec_time_extension_guide_sub_title_recommended_settings_txt) + "\n" +
            "- " +
            getString(R.string.photopro_strings_rec_time_extension_guide_item_video_stabilization_txt) + "\n" +
            "- " +
            getString(R.string.photopro_strings_rec_time_extension_guide_item_face_eye_af_txt) + "\n" +
            "- " +
            getString(R.string.photopro_strings_rec_time_extension_guide_item_dynamic_range_txt) + "\n\n" +
            getString(R.string.photopro_strings_rec_time_extension_guide_sub_title_how_to_save_battery_txt) + "\n" +
            "- " +
            getString(R.string.photopro_strings_rec_time_extension_guide_item_no_object_tracking_txt)

    /**
     * Binds each RecommendedSettingItem to a row and reports taps by adapter position. The
     * fragment swaps dataList and then notifies.
     */
    class RecommendedSettingsAdapter(
        val context: Context?,
        var dataList: List<RecommendedSettingItem>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = RecommendedSettingItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            val viewHolder = ViewHolder(binding)

            return viewHolder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = dataList[position]
            holder.binding.let {
                it as RecommendedSettingItemBinding
                it.settingKey.setText(item.titleText)
                it.settingCheckBox.isChecked = item.isChecked
                // Both the current and the recommended value are looked up as string resources and
                // prefixed with a space.
                it.currentSetting.text = " " + context?.getText(item.currentTextId)
                it.recommendedSetting.text = " " + context?.getText(item.recommendedTextId)
                it.settingItem.apply {
                    // A disabled row does not fire its click listener, so items that are not
                    // selectable cannot be toggled.
                    isEnabled = item.selectable
                    setOnClickListener {
                        // The position is captured at bind time. It stays correct because every
                        // list update rebinds all rows.
                        onItemClick(position)
                    }
                }
            }
        }
    }

    /**
     * Holds the binding under its generic type, and onBindViewHolder casts it back to
     * RecommendedSettingItemBinding.
     */
    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
