/*
 * Builds the row of rear-lens buttons for a manual camera layout and binds a zoom ruler for the
 * selected lens whenever zoom is possible. On ON_CREATE it fills the lens container using one of
 * two paths, picked by platform zoom-ratio support: buttons keyed by camera and switch-point
 * ratios, or legacy buttons keyed by camera and focal length. It then watches the view model's
 * lens and raw flag together to update checked buttons, toggle and ruler visibility, and to rebind
 * the ruler. Remote-control lens events step to the next entry, and button clicks go through the
 * inner listener, which either switches lens or jumps zoom steps. The ruler binder is the mutable
 * state shared across these callbacks, and it is released on ON_DESTROY.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.ZoomRatio
import com.velnenor.photopro.configuration.parameters.ZoomStep
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.adjustMargin
import com.velnenor.photopro.util.capability.CameraSensorInfo
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.viewmodel.LensViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.widget.ProModeLensButton

/**
 * isManualLayoutPortrait decides the margin axis and button orientation in inflateLens, and which
 * visibility rules setOtherVisibility applies.
 */
class ProLensControlViewBinder(
    private val root: ViewGroup,
    private val lifecycleOwner: LifecycleOwner,
    private val lensViewModel: LensViewModel,
    private val isManualLayoutPortrait: Boolean
) : LifecycleObserver {

    private val context: Context = root.context
    /**
     * Looked up again on every call, and throws if root has no lens_container.
     */
    private fun getLensContainer(): ViewGroup {
        return root.findViewById(R.id.lens_container)!!
    }

    /**
     * Filled only by the legacy setup path. The key has the same shape as the view model's lens
     * pair, so checking a button is a direct equality test.
     */
    private val proLensButtonsMapLegacy = mutableMapOf<Pair<CameraId, Float>, ProModeLensButton>()
    /**
     * mutableMapOf keeps insertion order (ULTRA_WIDE, WIDE, TELE, then ratio order), and
     * changeNextLensAction cycles in that order. The list holds every switch-point ratio for range
     * and non-hybrid buttons, or a single ratio for each hybrid point button.
     */
    private val proLensButtonsMap = mutableMapOf<Pair<CameraId, List<Float>>, ProModeLensButton>()
    /**
     * At most one ruler is bound at a time: the previous binder is unbound before each rebind and
     * on destroy.
     */
    private var zoomRulerBinder: ZoomRulerBinder? = null

    init {
        // With the standard LifecycleRegistry, an owner that is already created replays ON_CREATE
        // to a newly added observer, so onCreate still runs.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {

        // The checked-state and remote-control paths test the same capability, so they always read
        // the map that was filled here.
        if (PlatformCapability.isZoomRatioControlSupported()) {
            setupLensSelectMenu()
        } else {
            setupLensSelectMenuLegacy()
        }

        // Re-runs when either the lens or the raw flag changes. distinctUntilChanged on each
        // source stops repeated equal values from rebinding the ruler.
        LiveDataMediators.notNulls(
            lensViewModel.lens.distinctUntilChanged(),
            lensViewModel.isRaw.distinctUntilChanged()
        ) { lens, isRaw ->
            lens to isRaw
        }.observe(lifecycleOwner) pair@{ (lens, isRaw) ->
            if (lens.first.isFront) return@pair
            // Unbinding first means that when zoom turns out to be unavailable below, no ruler is
            // left bound to the previous lens.
            zoomRulerBinder?.unBind()
            if (PlatformCapability.isZoomRatioControlSupported()) {
                setLensCheckedState(lens)
            } else {
                setLensCheckedStateLegacy(lens)
            }
            // In the zoom-ratio path, lens.second is a zoom ratio, even though the parameter is
            // named focalLength.
            val isZoomAvailable = isZoomAvailable(lens.first, lens.second, isRaw)
            setOtherVisibility(isZoomAvailable)
            if (!isZoomAvailable) return@pair

            val zoomRulerContainer = root.findViewById<ViewGroup>(R.id.zoom_ruler_container)!!
            // requireNotNull throws if singleLensViewModels has no entry for this exact lens pair.
            zoomRulerBinder = ZoomRulerBinder(
                lifecycleOwner,
                requireNotNull(lensViewModel.singleLensViewModels[lens]),
                zoomRulerContainer
            ).apply {
                bind()
            }
        }

        lensViewModel.onLensChangedByRemocon.observe(lifecycleOwner) {
            if (PlatformCapability.isZoomRatioControlSupported()) {
                changeNextLensAction()
            } else {
                changeNextLensActionLegacy()
            }
        }
    }

    /**
     * For each supported rear camera, reads its switch-point ratios. An optically zooming camera
     * gets one RANGE button whose start and end circles select zoomRatios[0] and zoomRatios[1], so
     * at least two ratios are required. A hybrid camera gets one POINT button per ratio. Any other
     * camera gets one POINT button for its first ratio.
     */
    private fun setupLensSelectMenu() {
        val cameraList = listOf(
            CameraId.ULTRA_WIDE,
            CameraId.WIDE,
            CameraId.TELE
        ).filter { PlatformCapability.isCameraSupported(it) }

        cameraList.map {
            it to PlatformCapability.getSwitchPointZoomRatio(it, false, VideoMfHdr.MF_HDR_OFF)
        }.forEach { (cameraId, zoomRatios) ->
            if (PlatformCapability.isOpticalZoomSupported(
                    cameraId,
                    false,
                    VideoMfHdr.MF_HDR_OFF
                )
            ) {
                val key = cameraId to zoomRatios
                val parent = getLensContainer()
                inflateLens(parent, true).apply {
                    setOpticalFocalLengthRange(CameraSensorInfo.getOpticalFocalLengthRange(cameraId))
                    onRangeStartCircleClickedListener = (
                        OnLensButtonClickedListener(
                            cameraId to zoomRatios[0]
                        )
                    )
                    onRangeEndCircleClickedListener = (
                        OnLensButtonClickedListener(
                            cameraId to zoomRatios[1]
                        )
                    )
                    // For portrait layouts at xxhdpi or denser, shifts the whole container right
                    // by the close button's size plus its start margin. Every range button assigns
                    // the same value, so repeating it changes nothing.
                    if (isManualLayoutPortrait) {
                        if (context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
                            val closeButtonSize =
                                context.resources.getDimension(R.dimen.photopro_submenu_button_size)
                                    .toInt()
                            val closeButtonLeftMargin =
                                context.resources.getDimension(R.dimen.photopro_submenu_button_margin_start)
                                    .toInt()
                            getLensContainer().adjustMargin { it.leftMargin = closeButtonSize + closeButtonLeftMargin }
                        }
                    }
                }.also {
                    proLensButtonsMap[key] = it
                }
            } else {
                if (PlatformCapability.isHybridZoomSupported(cameraId)) {
                    // For example, ratios [1.0, 2.0] give two buttons keyed (id, [1.0]) and (id,
                    // [2.0]). Each button's label uses the hybrid range's lower focal length if
                    // its ratio lies in the hybrid range, and the optical range's otherwise.
                    zoomRatios.forEach {
                        val key = cameraId to listOf(it)
                        val parent = getLensContainer()
                        inflateLens(parent, false).apply {
                            if (ZoomRatio.isInHybridZoomRange(cameraId, it)) {
                                setOpticalFocalLengthPoint(
                                    CameraSensorInfo.getHybridZoomFocalLengthRange(cameraId).lower.toInt()
                                )
                            } else {
                                setOpticalFocalLengthPoint(
                                    CameraSensorInfo.getOpticalFocalLengthRange(cameraId).lower.toInt()
                                )
                            }
                            onPointCircleClickedListener = (OnLensButtonClickedListener(cameraId to it))
                        }.also {
                            proLensButtonsMap[key] = it
                        }
                    }
                } else {
                    val key = cameraId to zoomRatios
                    val parent = getLensContainer()
                    inflateLens(parent, false).apply {
                        setOpticalFocalLengthPoint(
                            CameraSensorInfo.getOpticalFocalLengthRange(cameraId).lower.toInt()
                        )
                        onPointCircleClickedListener = (
                            OnLensButtonClickedListener(cameraId to zoomRatios[0])
                        )
                    }.also {
                        proLensButtonsMap[key] = it
                    }
                }
            }
        }
    }

    /**
     * Creates one POINT button per supported focal length, labelled with the minimum focal length
     * that CameraSensorInfo derives for it.
     */
    private fun setupLensSelectMenuLegacy() {
        val cameraList = listOf(
            CameraId.ULTRA_WIDE,
            CameraId.WIDE,
            CameraId.TELE
        ).filter { PlatformCapability.isCameraSupported(it) }

        cameraList.map {
            it to PlatformCapability.getSupportedFocalLength(it)
        }.forEach { (cameraId, focalLengths) ->
            focalLengths.forEach { focalLength ->
                val key = cameraId to focalLength
                val parent = getLensContainer()
                inflateLens(parent, false).apply {
                    setOpticalFocalLengthPoint(
                        CameraSensorInfo.getMinFocalLengthFromFocalLength(
                            cameraId,
                            focalLength,
                            false
                        )
                    )
                    onPointCircleClickedListener = (
                        OnLensButtonClickedListener(
                            cameraId to focalLength
                        )
                    )
                }.also {
                    proLensButtonsMapLegacy[key] = it
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        zoomRulerBinder?.unBind()
        zoomRulerBinder = null
    }

    /**
     * Builds the button in code and appends it at the end, so buttons appear in creation order.
     * Portrait layouts get start and end margins, and others get top and bottom margins.
     */
    private fun inflateLens(parent: ViewGroup, isRange: Boolean) =
        ProModeLensButton(context).apply {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_VERTICAL
            val margin = context.resources.getDimensionPixelSize(R.dimen.photopro_overlay_lens_button_margin)
            if (isManualLayoutPortrait) {
                params.marginStart = margin
                params.marginEnd = margin
            } else {
                params.bottomMargin = margin
                params.topMargin = margin
            }
            buttonType = (if (isRange) ProModeLensButton.Type.RANGE else ProModeLensButton.Type.POINT)
            orientation = (if (isManualLayoutPortrait) ProModeLensButton.Orientation.LAND else ProModeLensButton.Orientation.PORT)
            layoutParams = params
        }.also {
            parent.addView(it, parent.childCount)
        }

    /**
     * If the selected camera supports hybrid zoom, a button is checked only when both its camera
     * and its single ratio match. Otherwise every button of that camera is checked, so (TELE, 3.0)
     * checks the TELE button whatever its ratios.
     */
    private fun setLensCheckedState(lens: Pair<CameraId, Float>) {
        proLensButtonsMap.forEach { (key, button) ->
            if (PlatformCapability.isHybridZoomSupported(lens.first)) {
                button.setChecked((key.first == lens.first && key.second[0] == lens.second))
            } else {
                button.setChecked((key.first == lens.first))
            }
        }
    }

    private fun setLensCheckedStateLegacy(lens: Pair<CameraId, Float>) {
        proLensButtonsMapLegacy.forEach { (key, button) ->
            button.setChecked(key == lens)
        }
    }

    /**
     * Zoom counts as available only when the minimum and maximum zoom steps differ. Equal steps
     * would give the ruler nothing to move across. The maximum step also depends on the current
     * capturing mode.
     */
    private fun isZoomAvailable(cameraId: CameraId, focalLength: Float, isRaw: Boolean): Boolean {
        val cameraSettings = CameraProSetting.getInstance()
        val capturingMode = cameraSettings.currentCapturingMode
        val minZoomStep = ZoomStep.getMinZoomStep(
            cameraId, isRaw,
            ZoomRatio.isInHybridZoomRange(cameraId, focalLength),
            false,
            VideoMfHdr.MF_HDR_OFF
        )
        val maxZoomStep = ZoomStep.getMaxZoomStep(
            capturingMode,
            cameraId,
            focalLength,
            isRaw,
            false,
            VideoMfHdr.MF_HDR_OFF
        )
        return minZoomStep != maxZoomStep
    }

    /**
     * In portrait, the ruler becomes INVISIBLE and keeps its space. Otherwise the toggle shows
     * only when zoom is available, and the ruler is hidden when zoom is unavailable. The ruler is
     * shown only if the toggle is also checked; when zoom is available but the toggle is
     * unchecked, the ruler's visibility is left unchanged.
     */
    private fun setOtherVisibility(isZoomAvailable: Boolean) {
        if (isManualLayoutPortrait) {
            root.findViewById<View>(R.id.zoom_ruler_container)!!.visibility =
                if (isZoomAvailable) View.VISIBLE else View.INVISIBLE
        } else {
            root.findViewById<ToggleButton>(R.id.open_close)!!.apply {
                visibility = if (isZoomAvailable) View.VISIBLE else View.GONE
            }
            root.findViewById<View>(R.id.zoom_ruler_container)!!.apply {
                if (!isZoomAvailable) {
                    visibility = View.GONE
                }
                if (root.findViewById<ToggleButton>(R.id.open_close)!!.isChecked &&
                    isZoomAvailable
                ) {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Flattens the map into (camera, ratio) pairs and selects the entry after the first pair whose
     * ratio equals the current lens ratio. Only the ratio is compared, not the camera. For
     * example, given [(UW, 0.7), (W, 1.0), (W, 2.0)], the current ratio 1.0 leads to (W, 2.0), and
     * 2.0 wraps around to (UW, 0.7).
     */
    private fun changeNextLensAction() {
        val cameraList = mutableListOf<Pair<CameraId, Float>>()
        proLensButtonsMap.forEach { (item, _) ->
            val cameraId = item.first
            item.second.forEach { ratio ->
                cameraList.add(cameraId to ratio)
            }
        }
        // Advance the iterator just past the currently selected lens
        val match = cameraList.iterator().apply {
            // forEach consumes the iterator, so returning from apply leaves it positioned just
            // after the match. If nothing matches, the iterator is exhausted and the code falls
            // back to the first entry; first() throws if the list is empty.
            forEach {
                if (it.second == lensViewModel.lens.value!!.second) {
                    return@apply
                }
            }
        }
        val next = if (match.hasNext()) match.next() else cameraList.first()

        val nextCameraId = next.first
        val nextZoomRatio = next.second

        // On the same camera outside the hybrid range, only the zoom step changes. Any other case
        // switches the lens.
        if (CameraProSetting.getInstance().currentCameraId == nextCameraId &&
            !ZoomRatio.isInHybridZoomRange(nextCameraId, nextZoomRatio)
        ) {
            lensViewModel.changeZoomStep(ZoomStep.getZoomStep(nextZoomRatio))
        } else {
            lensViewModel.setCameraLens(next)
        }
    }

    /**
     * Clicking through the button's own listener sends remote changes down the same path as a
     * touch. With no checked button, the iterator is exhausted and the first entry is clicked. An
     * empty map does nothing.
     */
    private fun changeNextLensActionLegacy() {
        // Advance the iterator just past the checked button
        val match = proLensButtonsMapLegacy.entries.iterator().apply {
            forEach {
                if (it.value.isChecked()) {
                    return@apply
                }
            }
        }
        val next = if (match.hasNext()) match.next().value else
            proLensButtonsMapLegacy.entries.firstOrNull()?.value

        next?.onPointCircleClickedListener?.onClick(next)
    }

    /**
     * Clicks before the owner reaches RESUMED are ignored.
     */
    inner class OnLensButtonClickedListener(
        private val lens: Pair<CameraId, Float>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                val currentCameraId = CameraProSetting.getInstance().currentCameraId
                // On the current camera with ratio control, a hybrid camera whose current zoom
                // ratio differs from the target ratio switches lens. Otherwise the zoom step jumps
                // from the current ratio's step to the target's. A different camera, or no ratio
                // control, always switches lens.
                if (currentCameraId == lens.first && PlatformCapability.isZoomRatioControlSupported()) {
                    if (PlatformCapability.isHybridZoomSupported(lens.first) &&
                        CameraProSetting.getInstance()
                            .get(CameraSettings.ZOOM_RATIO) != lens.second
                    ) {
                        lensViewModel.setCameraLens(lens)
                    } else {
                        val currentZoomRatio =
                            CameraProSetting.getInstance().get(CameraSettings.ZOOM_RATIO)
                        val currentZoomStep = ZoomStep.getZoomStep(currentZoomRatio)
                        val nextZoomStep = ZoomStep.getZoomStep(lens.second)
                        lensViewModel.jumpZoomStep(currentZoomStep, nextZoomStep)
                    }
                } else {
                    lensViewModel.setCameraLens(lens)
                }
            }
        }
    }
}
