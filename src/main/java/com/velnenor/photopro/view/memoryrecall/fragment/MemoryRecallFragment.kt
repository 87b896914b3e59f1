/*
 * Runs the memory recall screen in one of two modes, chosen by the view model's isSaveMemoryRecall
 * flag: saving the current settings into a slot, or applying a stored slot. onCreateView sets the
 * header and button texts and wires the buttons. It also binds a ViewPager2 to a label picker
 * through the mediator, which tracks the selected slot. The save path asks for confirmation in a
 * message dialog, and onDismiss receives the button pressed and can chain to a "saved" dialog. The
 * apply path may first show a transfer-and-tagging notice. Every dialog is added under one tag, so
 * onPause can find it and dismiss it.
 */
package com.velnenor.photopro.view.memoryrecall.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.MrMode
import com.velnenor.photopro.configuration.parameters.PhotoFormat
import com.velnenor.photopro.configuration.parameters.TransferAndTagging
import com.velnenor.photopro.databinding.FragmentMemoryRecallBinding
import com.velnenor.photopro.idd.event.IddMemoryEvent
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddMemoryAction
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.view.memoryrecall.viewmodel.MemoryRecallViewModel
import com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallMediator
import com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallPicker
import com.velnenor.photopro.view.messagedialog.DialogId
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest
import com.velnenor.photopro.view.setting.fragment.SettingMessageDialogFragment
import com.velnenor.photopro.view.viewmodel.getViewModelProvider
import com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout

class MemoryRecallFragment : Fragment(), SettingMessageDialogFragment.OnMessageDialogDismissListener {

    /**
     * Set only when both the pager and the picker are found in the layout. While it is null, the
     * safe calls below skip the mediator work and events carry a null slot.
     */
    private var mediator: MemoryRecallMediator? = null

    /**
     * Sets RESULT_OK and finishes the host activity. Both steps are skipped when the fragment is
     * no longer attached.
     */
    val finishActivityAction: () -> Unit = {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }
    /**
     * Looked up through the activity's provider on every access rather than cached. This throws if
     * the fragment is detached.
     */
    private val mrViewModel: MemoryRecallViewModel
        get() = requireActivity().getViewModelProvider().get(MemoryRecallViewModel::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_memory_recall, container, false) as TextWidthAlignConstraintLayout
        view.targtChildIdList = (
            listOf(
                R.id.memory_recall_button_save_set,
                R.id.memory_recall_button_cancel
            )
        )

        view.findViewById<TextView>(R.id.header_text).let {
            // The header tells the user whether the chosen slot will be overwritten or applied.
            if (mrViewModel.isSaveMemoryRecall) {
                it.setText(R.string.photopro_strings_memory_recall_save_to_mr_txt)
            } else {
                it.setText(R.string.photopro_strings_memory_recall_txt)
            }
        }

        view.findViewById<Button>(R.id.memory_recall_button_cancel).setOnClickListener {
            // Cancel records a CANCEL event with the slot selected at that moment, then navigates
            // back.
            IddMemoryEvent(
                mrViewModel.holder(),
                IddMemoryAction.CANCEL,
                mrViewModel.isSaveMemoryRecall,
                mediator?.slot
            ).send()
            activity?.onBackPressed()
        }

        view.findViewById<Button>(R.id.memory_recall_button_save_set).also { saveSetButton ->
            if (mrViewModel.isSaveMemoryRecall) {
                saveSetButton.setText(R.string.photopro_strings_memory_recall_button_save_txt)
            } else {
                saveSetButton.setText(R.string.photopro_strings_memory_recall_button_apply_txt)
            }
            saveSetButton.setOnClickListener {
                // The mode is read again at click time, not taken from when the view was created.
                if (mrViewModel.isSaveMemoryRecall) {
                    // Save mode only asks for confirmation here. The SET event and the write to
                    // the slot happen in onDismiss, and only after the positive button.
                    showSettingMessageDialog(
                        MessageDialogRequest().apply {
                            mDialogId = DialogId.MEMORY_RECALL_DIALOG_SAVE_TO_MR
                        }
                    )
                } else {
                    val settings = CameraProSetting.getInstance()
                    // Notify the action to the camera mode switching dial
                    IddSettingEvent().changeLocation(IddUserControl.DIAL_1).setting(
                        CommonSettings.CAPTURING_MODE,
                        settings.get(CommonSettings.CAPTURING_MODE),
                        CapturingMode.MR
                    ).send()
                    // Notify the memory recall SET action
                    IddMemoryEvent(
                        mrViewModel.holder(),
                        IddMemoryAction.SET,
                        mrViewModel.isSaveMemoryRecall,
                        mediator?.slot
                    ).send()

                    // Order matters. The slot data is applied first, the notice is chosen next,
                    // and only then does changeToMemoryRecallSetting switch the settings. The
                    // notice therefore reflects the settings read before that switch.
                    mediator?.applyMemoryRecallData()
                    val dialog = getTransferAndTaggingNoticeMessage(settings)
                    settings.changeToMemoryRecallSetting(settings.get(CommonSettings.MEMORY_RECALL_DATA))
                    // When a notice is shown, finishing is left to onDismiss, which finishes for
                    // both notice ids.
                    if (dialog != DialogId.DLG_INVALID) {
                        showSettingMessageDialog(
                            MessageDialogRequest().apply {
                                mDialogId = dialog
                            }
                        )
                    } else {
                        finishActivityAction()
                    }
                }
            }
        }

        val viewPager2 = view.findViewById<ViewPager2>(R.id.memory_recall_view_page)
        viewPager2.adapter = MemoryRecallPageAdapter(this)
        val picker = view.findViewById<MemoryRecallPicker>(R.id.memory_recall_label_picker)
        // The mediator binds the pager pages to the picker labels, and its slot feeds every memory
        // event sent from this fragment.
        if (viewPager2 != null && picker != null) {
            mediator = MemoryRecallMediator(viewPager2, picker).bind()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // labelCount uses the MrMode count, the same count the page adapter uses for its pages, so
        // labels and pages line up.
        FragmentMemoryRecallBinding.bind(view)
            .apply {
                this.labelCount = MrMode.values().size
            }
    }

    override fun onPause() {
        // During a configuration change the dialog is kept so it survives recreation. On any other
        // pause it is dismissed.
        if (!requireActivity().isChangingConfigurations) {
            // Dismiss dialog not changing configurations
            dismissDialog()
        }
        super.onPause()
    }

    /**
     * @param request MessageDialogRequest.
     * @return True if the dialog is shown.
     */
    private fun showSettingMessageDialog(request: MessageDialogRequest?): Boolean {
        val dialog = SettingMessageDialogFragment.newInstance(request, true)

        val fragmentManager: FragmentManager = requireFragmentManager()
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialog, TAG_SETTING_MESSAGE)
        // Committing while allowing state loss lets the dialog be added even after state is saved.
        // Executing pending transactions makes it attached at once, so dismissDialog can find it
        // by tag. The method always returns true, and the callers ignore the result.
        transaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
        return true
    }

    /**
     * Dismiss the currently shown dialog.
     */
    private fun dismissDialog() {
        val fragmentManager: FragmentManager = requireFragmentManager()
        val fragment = fragmentManager.findFragmentByTag(TAG_SETTING_MESSAGE)
        // Only a SettingMessageDialogFragment currently shown as a dialog is dismissed. Any other
        // fragment under the tag is left alone.
        if (fragment != null && fragment is SettingMessageDialogFragment && fragment.showsDialog) {
            fragment.dismissAllowingStateLoss()
        }
    }

    /**
     * Returns the first notice that applies, or DLG_INVALID for none. Transfer and tagging OFF
     * gives none. A burst drive mode for the stored mode gives the continuous-to-single notice. A
     * RAW or RAW_JPEG format gives the RAW-to-JPEG notice. Example: with tagging on, burst drive
     * and RAW format, only the continuous-to-single notice is returned, because burst is checked
     * first.
     */
    private fun getTransferAndTaggingNoticeMessage(
        settings: CameraProSetting
    ): DialogId {
        val t_and_t = settings.get(CommonSettings.TRANSFER_AND_TAGGING)
        if (t_and_t == TransferAndTagging.OFF) return DialogId.DLG_INVALID
        // The mode stored in the memory recall data decides which per-mode drive and format
        // settings are checked.
        val mrMode = settings.get(CommonSettings.MEMORY_RECALL_DATA).mrMode
        // check on the burst mode
        if (settings.get(mrMode, CameraSettings.DRIVE_MODE).isBurstMode) {
            return DialogId.MR_MODE_CONTINUOUS_TO_SINGLE_FOR_T_AND_T_MODE
        }
        // check on the RAW photo format
        when (settings.get(mrMode, CameraSettings.PHOTO_FORMAT)) {
            PhotoFormat.RAW,
            PhotoFormat.RAW_JPEG -> {
                return DialogId.MR_MODE_RAW_TO_JPEG_FOR_T_AND_T_MODE
            }
            else -> {
                // DO NOTHING
            }
        }
        return DialogId.DLG_INVALID
    }

    override fun onDismiss(requestData: MessageDialogRequest, messageId: Int) {
        when (requestData.mDialogId) {
            // Positive sends SET, writes the view model's holder into the selected slot, and shows
            // the "saved" dialog, whose dismissal finishes the activity. Negative sends CANCEL and
            // finishes. Any other messageId does nothing, leaving the screen open.
            DialogId.MEMORY_RECALL_DIALOG_SAVE_TO_MR -> {
                when (messageId) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        IddMemoryEvent(
                            mrViewModel.holder(),
                            IddMemoryAction.SET,
                            mrViewModel.isSaveMemoryRecall,
                            mediator?.slot
                        ).send()
                        mediator?.updateMemoryRecallData(
                            mrViewModel.holder()
                        )
                        showSettingMessageDialog(
                            MessageDialogRequest().apply {
                                mDialogId = DialogId.MEMORY_RECALL_DIALOG_SAVED
                            }
                        )
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        IddMemoryEvent(
                            mrViewModel.holder(),
                            IddMemoryAction.CANCEL,
                            mrViewModel.isSaveMemoryRecall,
                            mediator?.slot
                        ).send()
                        finishActivityAction()
                    }
                }
            }
            // These dialogs only inform the user, so any dismissal ends the flow with RESULT_OK.
            DialogId.MEMORY_RECALL_DIALOG_SAVED,
            DialogId.MR_MODE_RAW_TO_JPEG_FOR_T_AND_T_MODE,
            DialogId.MR_MODE_CONTINUOUS_TO_SINGLE_FOR_T_AND_T_MODE -> {
                finishActivityAction()
            }
            else -> {
                // DO NOTHING
            }
        }
    }
}

/**
 * Shared by showSettingMessageDialog and dismissDialog, so only one tag is looked up when
 * dismissing.
 */
private const val TAG_SETTING_MESSAGE = "SettingMessageDialogFragment"
