/*
 * Maps layout resource ids to the binding classes that wrap inflated views, so the data binding
 * runtime can turn a root view into its typed binding object. A resource id is first converted
 * through INTERNAL_LAYOUT_ID_LOOKUP into a dense internal id from 1 to 62. getDataBinder then
 * checks the root view's tag and picks one of two switch methods by (id - 1) / 50; the chosen case
 * builds the binding whose tag string matches, or throws. Two further static tables map the other
 * way: InnerLayoutIdLookup turns a tag string back into a resource id, and InnerBrLookup turns a
 * numeric binding variable id into its name. Each table is filled in a static initializer before
 * anything can read it, and no method here changes a table afterwards.
 */
package com.velnenor.photopro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.databinding.FragmentBasicOperationAddOnBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationAddOnLandBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationAddOnPortBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationCaptureStateBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationIndicatorBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneAutoBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureButtonBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneFnBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessLineBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessPointBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessRangeBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationSubmenuBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerValueBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationVideoSlowSwitchBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewApertureBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewBokehBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewColorAndBrightnessBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleWithInfoBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialValueBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewLensBindingImpl;
import com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBindingImpl;
import com.velnenor.photopro.databinding.FragmentCommonOperationBindingImpl;
import com.velnenor.photopro.databinding.FragmentMemoryRecallBindingImpl;
import com.velnenor.photopro.databinding.FragmentMemoryRecallBindingLandImpl;
import com.velnenor.photopro.databinding.FragmentOperationFinderOverlayBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationOverlayLensBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuFnBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuLandBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuPortBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationPortBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBottomAreaBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationPortControlAreaFnSubmenuBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationPortControlAreaLensBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationPortControlAreaSecondDialBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationPortTopPaneBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1BindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2BindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneLockSliderBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationRightPaneOtherControlAreaBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationViewDialBindingImpl;
import com.velnenor.photopro.databinding.FragmentOperationViewSliderBindingImpl;
import com.velnenor.photopro.databinding.FragmentRecommendedSettingsBindingImpl;
import com.velnenor.photopro.databinding.FragmentRecommendedSettingsBindingLandImpl;
import com.velnenor.photopro.databinding.GestureShutterViewBindingImpl;
import com.velnenor.photopro.databinding.HorizontalLevelMeterBindingImpl;
import com.velnenor.photopro.databinding.ListItemBasicDialFnPickerBindingImpl;
import com.velnenor.photopro.databinding.ListItemBasicDialPickerBindingImpl;
import com.velnenor.photopro.databinding.ListItemBasicDialThumbnailPickerBindingImpl;
import com.velnenor.photopro.databinding.ListItemGridAddonBindingImpl;
import com.velnenor.photopro.databinding.MemoryRecallLabelLayoutBindingImpl;
import com.velnenor.photopro.databinding.RecommendedSettingItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Concrete DataBinderMapper for this package's layouts. It holds no instance state and all its
 * tables are static, so one instance can serve any number of lookups. Each layout it knows appears
 * in four places: an internal id constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a case in one of
 * the two switch methods, and its tag strings in InnerLayoutIdLookup. Adding a layout means
 * keeping all four in step, or lookups for it fail in one direction only.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run densely from 1 to 62 with no gaps. Id 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key, so getDataBinder reads 0 as an unknown layout.
   * The number also decides which switch method serves a layout: ids 1 to 50 go to
   * internalGetViewDataBinding0 and 51 upward to internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTBASICOPERATION = 1;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONADDON = 2;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONADDONLAND = 3;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONADDONPORT = 4;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONCAPTURESTATE = 5;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONINDICATOR = 6;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONLEFTPANE = 7;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONLEFTPANEAUTO = 8;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANE = 9;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANECAPTURE = 10;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANECAPTUREBUTTON = 11;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANEFN = 12;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONSEAMLESS = 13;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSLINE = 14;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSPOINT = 15;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSRANGE = 16;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONSUBMENU = 17;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONTHUMBNAILPICKER = 18;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONTHUMBNAILPICKERVALUE = 19;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIDEOSLOWSWITCH = 20;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWAPERTURE = 21;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWBOKEH = 22;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWCOLORANDBRIGHTNESS = 23;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWDIAL = 24;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALTITLE = 25;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALTITLEWITHINFO = 26;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALVALUE = 27;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWLENS = 28;

  private static final int LAYOUT_FRAGMENTBASICOPERATIONVIEWLENSSLIDER = 29;

  private static final int LAYOUT_FRAGMENTCOMMONOPERATION = 30;

  /**
   * This single id stands for two inflated variants of the layout, which
   * internalGetViewDataBinding0 tells apart by tag rather than by id. The same holds for
   * fragment_recommended_settings below.
   */
  private static final int LAYOUT_FRAGMENTMEMORYRECALL = 31;

  private static final int LAYOUT_FRAGMENTOPERATIONFINDEROVERLAY = 32;

  private static final int LAYOUT_FRAGMENTOPERATIONOVERLAYLENS = 33;

  private static final int LAYOUT_FRAGMENTOPERATIONOVERLAYMFSLIDER = 34;

  private static final int LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENUFN = 35;

  private static final int LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENULAND = 36;

  private static final int LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENUPORT = 37;

  private static final int LAYOUT_FRAGMENTOPERATIONPORT = 38;

  private static final int LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREA = 39;

  private static final int LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREABOTTOMAREA = 40;

  private static final int LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREAFNSUBMENU = 41;

  private static final int LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREALENS = 42;

  private static final int LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREASECONDDIAL = 43;

  private static final int LAYOUT_FRAGMENTOPERATIONPORTTOPPANE = 44;

  private static final int LAYOUT_FRAGMENTOPERATIONRIGHTPANE = 45;

  private static final int LAYOUT_FRAGMENTOPERATIONRIGHTPANECTRL1 = 46;

  private static final int LAYOUT_FRAGMENTOPERATIONRIGHTPANECTRL2 = 47;

  private static final int LAYOUT_FRAGMENTOPERATIONRIGHTPANEFN = 48;

  private static final int LAYOUT_FRAGMENTOPERATIONRIGHTPANELOCKSLIDER = 49;

  /**
   * 50 is the last id of the first bucket, since (50 - 1) / 50 = 0 sends it to
   * internalGetViewDataBinding0. Renumbering a layout across this boundary means moving its case
   * to the other switch method.
   */
  private static final int LAYOUT_FRAGMENTOPERATIONRIGHTPANEOTHERCONTROLAREA = 50;

  /**
   * 51 opens the second bucket: (51 - 1) / 50 = 1 sends it to internalGetViewDataBinding1, which
   * is why its case appears there and not in the first switch.
   */
  private static final int LAYOUT_FRAGMENTOPERATIONTHERMALNOTICE = 51;

  private static final int LAYOUT_FRAGMENTOPERATIONVIEWDIAL = 52;

  private static final int LAYOUT_FRAGMENTOPERATIONVIEWSLIDER = 53;

  /**
   * One internal id covers both the portrait and the landscape variant of this layout. The variant
   * is chosen later from the tag in internalGetViewDataBinding1, not from this number.
   */
  private static final int LAYOUT_FRAGMENTRECOMMENDEDSETTINGS = 54;

  private static final int LAYOUT_GESTURESHUTTERVIEW = 55;

  private static final int LAYOUT_HORIZONTALLEVELMETER = 56;

  private static final int LAYOUT_LISTITEMBASICDIALFNPICKER = 57;

  private static final int LAYOUT_LISTITEMBASICDIALPICKER = 58;

  private static final int LAYOUT_LISTITEMBASICDIALTHUMBNAILPICKER = 59;

  private static final int LAYOUT_LISTITEMGRIDADDON = 60;

  private static final int LAYOUT_MEMORYRECALLLABELLAYOUT = 61;

  /**
   * 62 is the highest id and equals the number of entries put into INTERNAL_LAYOUT_ID_LOOKUP. An
   * id above 100 would give (id - 1) / 50 = 2, for which getDataBinder has no case and would
   * return null.
   */
  private static final int LAYOUT_RECOMMENDEDSETTINGITEM = 62;

  /**
   * Keys are R.layout resource ids and values are the internal ids above. The argument 62 is only
   * the initial capacity, matching the 62 puts below, and the array still grows if more are added.
   * get on a missing key returns 0, which getDataBinder uses to reject layouts this mapper does
   * not know.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(62);

  static {
    // Runs once when the class is initialised, before any static or instance method can read the
    // table. Each resource id is put only once, so no entry overwrites another; a duplicate key
    // would keep only the later value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation, LAYOUT_FRAGMENTBASICOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_add_on, LAYOUT_FRAGMENTBASICOPERATIONADDON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_add_on_land, LAYOUT_FRAGMENTBASICOPERATIONADDONLAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_add_on_port, LAYOUT_FRAGMENTBASICOPERATIONADDONPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_capture_state, LAYOUT_FRAGMENTBASICOPERATIONCAPTURESTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_indicator, LAYOUT_FRAGMENTBASICOPERATIONINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_left_pane, LAYOUT_FRAGMENTBASICOPERATIONLEFTPANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_left_pane_auto, LAYOUT_FRAGMENTBASICOPERATIONLEFTPANEAUTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_right_pane, LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_right_pane_capture, LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANECAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_right_pane_capture_button, LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANECAPTUREBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_right_pane_fn, LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANEFN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_seamless, LAYOUT_FRAGMENTBASICOPERATIONSEAMLESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_seamless_line, LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_seamless_point, LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_seamless_range, LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSRANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_submenu, LAYOUT_FRAGMENTBASICOPERATIONSUBMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_thumbnail_picker, LAYOUT_FRAGMENTBASICOPERATIONTHUMBNAILPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_thumbnail_picker_value, LAYOUT_FRAGMENTBASICOPERATIONTHUMBNAILPICKERVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_video_slow_switch, LAYOUT_FRAGMENTBASICOPERATIONVIDEOSLOWSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_aperture, LAYOUT_FRAGMENTBASICOPERATIONVIEWAPERTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_bokeh, LAYOUT_FRAGMENTBASICOPERATIONVIEWBOKEH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_color_and_brightness, LAYOUT_FRAGMENTBASICOPERATIONVIEWCOLORANDBRIGHTNESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_dial, LAYOUT_FRAGMENTBASICOPERATIONVIEWDIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_dial_title, LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_dial_title_with_info, LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALTITLEWITHINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_dial_value, LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_lens, LAYOUT_FRAGMENTBASICOPERATIONVIEWLENS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_operation_view_lens_slider, LAYOUT_FRAGMENTBASICOPERATIONVIEWLENSSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_operation, LAYOUT_FRAGMENTCOMMONOPERATION);
    // There is one entry for fragment_memory_recall although two binding classes exist for it.
    // Both variants share this resource id, and internalGetViewDataBinding0 picks the class from
    // the view's tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_memory_recall, LAYOUT_FRAGMENTMEMORYRECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_finder_overlay, LAYOUT_FRAGMENTOPERATIONFINDEROVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_overlay_lens, LAYOUT_FRAGMENTOPERATIONOVERLAYLENS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_overlay_mf_slider, LAYOUT_FRAGMENTOPERATIONOVERLAYMFSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_overlay_submenu_fn, LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENUFN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_overlay_submenu_land, LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENULAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_overlay_submenu_port, LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENUPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_port, LAYOUT_FRAGMENTOPERATIONPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_port_control_area, LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_port_control_area_bottom_area, LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREABOTTOMAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_port_control_area_fn_submenu, LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREAFNSUBMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_port_control_area_lens, LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREALENS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_port_control_area_second_dial, LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREASECONDDIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_port_top_pane, LAYOUT_FRAGMENTOPERATIONPORTTOPPANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_right_pane, LAYOUT_FRAGMENTOPERATIONRIGHTPANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_right_pane_ctrl_1, LAYOUT_FRAGMENTOPERATIONRIGHTPANECTRL1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_right_pane_ctrl_2, LAYOUT_FRAGMENTOPERATIONRIGHTPANECTRL2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_right_pane_fn, LAYOUT_FRAGMENTOPERATIONRIGHTPANEFN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_right_pane_lock_slider, LAYOUT_FRAGMENTOPERATIONRIGHTPANELOCKSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_right_pane_other_control_area, LAYOUT_FRAGMENTOPERATIONRIGHTPANEOTHERCONTROLAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_thermal_notice, LAYOUT_FRAGMENTOPERATIONTHERMALNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_view_dial, LAYOUT_FRAGMENTOPERATIONVIEWDIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_view_slider, LAYOUT_FRAGMENTOPERATIONVIEWSLIDER);
    // As with fragment_memory_recall, the layout and layout-land variants share this one resource
    // id and internal id, and the tag decides the binding class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recommended_settings, LAYOUT_FRAGMENTRECOMMENDEDSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gesture_shutter_view, LAYOUT_GESTURESHUTTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horizontal_level_meter, LAYOUT_HORIZONTALLEVELMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_basic_dial_fn_picker, LAYOUT_LISTITEMBASICDIALFNPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_basic_dial_picker, LAYOUT_LISTITEMBASICDIALPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_basic_dial_thumbnail_picker, LAYOUT_LISTITEMBASICDIALTHUMBNAILPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_grid_addon, LAYOUT_LISTITEMGRIDADDON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.memory_recall_label_layout, LAYOUT_MEMORYRECALLLABELLAYOUT);
    // Last of the 62 puts, after which the table holds exactly one entry per internal id constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommended_setting_item, LAYOUT_RECOMMENDEDSETTINGITEM);
  }

  /**
   * Builds the binding for internal ids 1 to 50, the first bucket chosen in getDataBinder. Each
   * case accepts only that layout's exact tag string and passes the component and root view to the
   * binding's constructor. Any other tag throws IllegalArgumentException naming the layout and the
   * tag received. For an id from 1 to 50 the method never returns null, because each of those ids
   * has a case that either returns or throws.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Case order has no effect, since each label is a distinct constant. Every block ends in
    // return or throw, so no case falls through into the next.
    switch(internalId) {
      // Example: R.layout.fragment_basic_operation maps to 1, and (1 - 1) / 50 = 0 in
      // getDataBinder. This case then returns FragmentBasicOperationBindingImpl when the root tag
      // equals the string below.
      case  LAYOUT_FRAGMENTBASICOPERATION: {
        // The literal is the receiver of equals, so a tag of another type, such as an Integer,
        // just fails the test and reaches the throw instead of raising ClassCastException.
        // getDataBinder has already rejected a null tag before this point.
        if ("layout/fragment_basic_operation_0".equals(tag)) {
          return new FragmentBasicOperationBindingImpl(component, view);
        }
        // Reached when the layout id is known but the root view carries a different tag, such as a
        // view inflated from another layout. The concatenation prints the tag through its
        // toString().
        throw new IllegalArgumentException("The tag for fragment_basic_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONADDON: {
        if ("layout/fragment_basic_operation_add_on_0".equals(tag)) {
          return new FragmentBasicOperationAddOnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_add_on is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONADDONLAND: {
        if ("layout/fragment_basic_operation_add_on_land_0".equals(tag)) {
          return new FragmentBasicOperationAddOnLandBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_add_on_land is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONADDONPORT: {
        if ("layout/fragment_basic_operation_add_on_port_0".equals(tag)) {
          return new FragmentBasicOperationAddOnPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_add_on_port is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONCAPTURESTATE: {
        if ("layout/fragment_basic_operation_capture_state_0".equals(tag)) {
          return new FragmentBasicOperationCaptureStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_capture_state is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONINDICATOR: {
        if ("layout/fragment_basic_operation_indicator_0".equals(tag)) {
          return new FragmentBasicOperationIndicatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONLEFTPANE: {
        if ("layout/fragment_basic_operation_left_pane_0".equals(tag)) {
          return new FragmentBasicOperationLeftPaneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_left_pane is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONLEFTPANEAUTO: {
        if ("layout/fragment_basic_operation_left_pane_auto_0".equals(tag)) {
          return new FragmentBasicOperationLeftPaneAutoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_left_pane_auto is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANE: {
        if ("layout/fragment_basic_operation_right_pane_0".equals(tag)) {
          return new FragmentBasicOperationRightPaneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_right_pane is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANECAPTURE: {
        if ("layout/fragment_basic_operation_right_pane_capture_0".equals(tag)) {
          return new FragmentBasicOperationRightPaneCaptureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_right_pane_capture is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANECAPTUREBUTTON: {
        if ("layout/fragment_basic_operation_right_pane_capture_button_0".equals(tag)) {
          return new FragmentBasicOperationRightPaneCaptureButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_right_pane_capture_button is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONRIGHTPANEFN: {
        if ("layout/fragment_basic_operation_right_pane_fn_0".equals(tag)) {
          return new FragmentBasicOperationRightPaneFnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_right_pane_fn is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONSEAMLESS: {
        if ("layout/fragment_basic_operation_seamless_0".equals(tag)) {
          return new FragmentBasicOperationSeamlessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_seamless is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSLINE: {
        if ("layout/fragment_basic_operation_seamless_line_0".equals(tag)) {
          return new FragmentBasicOperationSeamlessLineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_seamless_line is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSPOINT: {
        if ("layout/fragment_basic_operation_seamless_point_0".equals(tag)) {
          return new FragmentBasicOperationSeamlessPointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_seamless_point is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONSEAMLESSRANGE: {
        if ("layout/fragment_basic_operation_seamless_range_0".equals(tag)) {
          return new FragmentBasicOperationSeamlessRangeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_seamless_range is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONSUBMENU: {
        if ("layout/fragment_basic_operation_submenu_0".equals(tag)) {
          return new FragmentBasicOperationSubmenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_submenu is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONTHUMBNAILPICKER: {
        if ("layout/fragment_basic_operation_thumbnail_picker_0".equals(tag)) {
          return new FragmentBasicOperationThumbnailPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_thumbnail_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONTHUMBNAILPICKERVALUE: {
        if ("layout/fragment_basic_operation_thumbnail_picker_value_0".equals(tag)) {
          return new FragmentBasicOperationThumbnailPickerValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_thumbnail_picker_value is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIDEOSLOWSWITCH: {
        if ("layout/fragment_basic_operation_video_slow_switch_0".equals(tag)) {
          return new FragmentBasicOperationVideoSlowSwitchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_video_slow_switch is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWAPERTURE: {
        if ("layout/fragment_basic_operation_view_aperture_0".equals(tag)) {
          return new FragmentBasicOperationViewApertureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_aperture is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWBOKEH: {
        if ("layout/fragment_basic_operation_view_bokeh_0".equals(tag)) {
          return new FragmentBasicOperationViewBokehBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_bokeh is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWCOLORANDBRIGHTNESS: {
        if ("layout/fragment_basic_operation_view_color_and_brightness_0".equals(tag)) {
          return new FragmentBasicOperationViewColorAndBrightnessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_color_and_brightness is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWDIAL: {
        if ("layout/fragment_basic_operation_view_dial_0".equals(tag)) {
          return new FragmentBasicOperationViewDialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_dial is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALTITLE: {
        if ("layout/fragment_basic_operation_view_dial_title_0".equals(tag)) {
          return new FragmentBasicOperationViewDialTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_dial_title is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALTITLEWITHINFO: {
        if ("layout/fragment_basic_operation_view_dial_title_with_info_0".equals(tag)) {
          return new FragmentBasicOperationViewDialTitleWithInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_dial_title_with_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWDIALVALUE: {
        if ("layout/fragment_basic_operation_view_dial_value_0".equals(tag)) {
          return new FragmentBasicOperationViewDialValueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_dial_value is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWLENS: {
        if ("layout/fragment_basic_operation_view_lens_0".equals(tag)) {
          return new FragmentBasicOperationViewLensBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_lens is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASICOPERATIONVIEWLENSSLIDER: {
        if ("layout/fragment_basic_operation_view_lens_slider_0".equals(tag)) {
          return new FragmentBasicOperationViewLensSliderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basic_operation_view_lens_slider is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMONOPERATION: {
        if ("layout/fragment_common_operation_0".equals(tag)) {
          return new FragmentCommonOperationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_operation is invalid. Received: " + tag);
      }
      // This layout has two binding classes, one per inflated variant. The tag's directory part,
      // layout or layout-land, selects the class while the internal id stays 31 for both.
      case  LAYOUT_FRAGMENTMEMORYRECALL: {
        if ("layout/fragment_memory_recall_0".equals(tag)) {
          return new FragmentMemoryRecallBindingImpl(component, view);
        }
        // The two tag strings differ, so at most one of these tests can pass and the order of the
        // two ifs does not change the result.
        if ("layout-land/fragment_memory_recall_0".equals(tag)) {
          return new FragmentMemoryRecallBindingLandImpl(component, view);
        }
        // A tag matching neither variant ends here, with the received tag in the message to show
        // which layout the view really came from.
        throw new IllegalArgumentException("The tag for fragment_memory_recall is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONFINDEROVERLAY: {
        if ("layout/fragment_operation_finder_overlay_0".equals(tag)) {
          return new FragmentOperationFinderOverlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_finder_overlay is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONOVERLAYLENS: {
        if ("layout/fragment_operation_overlay_lens_0".equals(tag)) {
          return new FragmentOperationOverlayLensBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_overlay_lens is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONOVERLAYMFSLIDER: {
        if ("layout/fragment_operation_overlay_mf_slider_0".equals(tag)) {
          return new FragmentOperationOverlayMfSliderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_overlay_mf_slider is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENUFN: {
        if ("layout/fragment_operation_overlay_submenu_fn_0".equals(tag)) {
          return new FragmentOperationOverlaySubmenuFnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_overlay_submenu_fn is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENULAND: {
        if ("layout/fragment_operation_overlay_submenu_land_0".equals(tag)) {
          return new FragmentOperationOverlaySubmenuLandBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_overlay_submenu_land is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONOVERLAYSUBMENUPORT: {
        if ("layout/fragment_operation_overlay_submenu_port_0".equals(tag)) {
          return new FragmentOperationOverlaySubmenuPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_overlay_submenu_port is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONPORT: {
        if ("layout/fragment_operation_port_0".equals(tag)) {
          return new FragmentOperationPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_port is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREA: {
        if ("layout/fragment_operation_port_control_area_0".equals(tag)) {
          return new FragmentOperationPortControlAreaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_port_control_area is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREABOTTOMAREA: {
        if ("layout/fragment_operation_port_control_area_bottom_area_0".equals(tag)) {
          return new FragmentOperationPortControlAreaBottomAreaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_port_control_area_bottom_area is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREAFNSUBMENU: {
        if ("layout/fragment_operation_port_control_area_fn_submenu_0".equals(tag)) {
          return new FragmentOperationPortControlAreaFnSubmenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_port_control_area_fn_submenu is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREALENS: {
        if ("layout/fragment_operation_port_control_area_lens_0".equals(tag)) {
          return new FragmentOperationPortControlAreaLensBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_port_control_area_lens is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONPORTCONTROLAREASECONDDIAL: {
        if ("layout/fragment_operation_port_control_area_second_dial_0".equals(tag)) {
          return new FragmentOperationPortControlAreaSecondDialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_port_control_area_second_dial is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONPORTTOPPANE: {
        if ("layout/fragment_operation_port_top_pane_0".equals(tag)) {
          return new FragmentOperationPortTopPaneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_port_top_pane is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONRIGHTPANE: {
        if ("layout/fragment_operation_right_pane_0".equals(tag)) {
          return new FragmentOperationRightPaneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_right_pane is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONRIGHTPANECTRL1: {
        if ("layout/fragment_operation_right_pane_ctrl_1_0".equals(tag)) {
          return new FragmentOperationRightPaneCtrl1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_right_pane_ctrl_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONRIGHTPANECTRL2: {
        if ("layout/fragment_operation_right_pane_ctrl_2_0".equals(tag)) {
          return new FragmentOperationRightPaneCtrl2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_right_pane_ctrl_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONRIGHTPANEFN: {
        if ("layout/fragment_operation_right_pane_fn_0".equals(tag)) {
          return new FragmentOperationRightPaneFnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_right_pane_fn is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONRIGHTPANELOCKSLIDER: {
        if ("layout/fragment_operation_right_pane_lock_slider_0".equals(tag)) {
          return new FragmentOperationRightPaneLockSliderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_right_pane_lock_slider is invalid. Received: " + tag);
      }
      // Id 50, the last case of this method; ids above it are handled in
      // internalGetViewDataBinding1.
      case  LAYOUT_FRAGMENTOPERATIONRIGHTPANEOTHERCONTROLAREA: {
        if ("layout/fragment_operation_right_pane_other_control_area_0".equals(tag)) {
          return new FragmentOperationRightPaneOtherControlAreaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_right_pane_other_control_area is invalid. Received: " + tag);
      }
    }
    // Every id from 1 to 50 has a case above, so this null is returned only when the method is
    // called with an id outside that range.
    return null;
  }

  /**
   * Second bucket, internal ids 51 to 62, laid out exactly like internalGetViewDataBinding0. An
   * exact tag match returns a new binding, and any other tag throws IllegalArgumentException
   * naming the layout.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Only the twelve ids 51 to 62 have cases here; any other id skips the switch and reaches the
    // null at the end.
    switch(internalId) {
      // Example: R.layout.fragment_operation_thermal_notice maps to 51, and (51 - 1) / 50 = 1
      // sends it here. A tag other than the literal below throws.
      case  LAYOUT_FRAGMENTOPERATIONTHERMALNOTICE: {
        if ("layout/fragment_operation_thermal_notice_0".equals(tag)) {
          return new FragmentOperationThermalNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_thermal_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONVIEWDIAL: {
        if ("layout/fragment_operation_view_dial_0".equals(tag)) {
          return new FragmentOperationViewDialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_view_dial is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPERATIONVIEWSLIDER: {
        if ("layout/fragment_operation_view_slider_0".equals(tag)) {
          return new FragmentOperationViewSliderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_operation_view_slider is invalid. Received: " + tag);
      }
      // Another two-variant layout, this time with the landscape tag tested first. The two strings
      // are distinct, so swapping the tests would not change which class is built.
      case  LAYOUT_FRAGMENTRECOMMENDEDSETTINGS: {
        if ("layout-land/fragment_recommended_settings_0".equals(tag)) {
          return new FragmentRecommendedSettingsBindingLandImpl(component, view);
        }
        // The portrait tag builds the plain binding class; only this string or the landscape one
        // above avoids the throw.
        if ("layout/fragment_recommended_settings_0".equals(tag)) {
          return new FragmentRecommendedSettingsBindingImpl(component, view);
        }
        // Reached for any tag that is neither of the two variant strings for this layout.
        throw new IllegalArgumentException("The tag for fragment_recommended_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_GESTURESHUTTERVIEW: {
        if ("layout/gesture_shutter_view_0".equals(tag)) {
          return new GestureShutterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gesture_shutter_view is invalid. Received: " + tag);
      }
      case  LAYOUT_HORIZONTALLEVELMETER: {
        if ("layout/horizontal_level_meter_0".equals(tag)) {
          return new HorizontalLevelMeterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horizontal_level_meter is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMBASICDIALFNPICKER: {
        if ("layout/list_item_basic_dial_fn_picker_0".equals(tag)) {
          return new ListItemBasicDialFnPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_basic_dial_fn_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMBASICDIALPICKER: {
        if ("layout/list_item_basic_dial_picker_0".equals(tag)) {
          return new ListItemBasicDialPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_basic_dial_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMBASICDIALTHUMBNAILPICKER: {
        if ("layout/list_item_basic_dial_thumbnail_picker_0".equals(tag)) {
          return new ListItemBasicDialThumbnailPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_basic_dial_thumbnail_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMGRIDADDON: {
        if ("layout/list_item_grid_addon_0".equals(tag)) {
          return new ListItemGridAddonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_grid_addon is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMORYRECALLLABELLAYOUT: {
        if ("layout/memory_recall_label_layout_0".equals(tag)) {
          return new MemoryRecallLabelLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for memory_recall_label_layout is invalid. Received: " + tag);
      }
      // Id 62, the highest internal id and the last case of either switch method.
      case  LAYOUT_RECOMMENDEDSETTINGITEM: {
        if ("layout/recommended_setting_item_0".equals(tag)) {
          return new RecommendedSettingItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recommended_setting_item is invalid. Received: " + tag);
      }
    }
    // getDataBinder passes only ids from 51 upward here, and the table holds none above 62, each
    // of which has a case above. Through that path this line is never reached.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. It converts the resource id to an internal
   * id, checks the tag, then calls the switch method for the id's bucket. It returns null only for
   * resource ids absent from INTERNAL_LAYOUT_ID_LOOKUP. For a known id it either returns a binding
   * or throws: RuntimeException for a missing tag, IllegalArgumentException for a wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as 0, the default value SparseIntArray.get returns for a
    // missing key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive value means the layout belongs to this mapper. A result of 0 skips all work and
    // falls through to the null at the end.
    if(localizedLayoutId > 0) {
      // The root tag is what tells the variants apart, so it is read before any binding is built.
      final Object tag = view.getTag();
      // A null tag throws here rather than reaching equals, so both switch methods can rely on a
      // non-null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Splits the ids into groups of 50. Id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 = 0, id 51
      // gives 50 / 50 = 1, and id 62 gives 61 / 50 = 1. localizedLayoutId is at least 1 here, so
      // the integer quotient is never negative.
      switch((localizedLayoutId-1)/50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Also the result for a quotient other than 0 or 1, which the present ids 1 to 62 cannot
    // produce.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. A null or empty array gives null at
   * once. For a known layout it only insists that the first view has a tag and then still returns
   * null, because no case here builds a multi-view binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked first so that views[0] below cannot throw NullPointerException or
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method, with 0 again meaning the layout is not one of this
    // mapper's.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are never read.
      final Object tag = views[0].getTag();
      // A missing tag still throws even though the result would be null anyway, so a known layout
      // with an untagged first view fails at once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for every input that does not throw: unknown layouts, and known layouts whose first
    // view is tagged.
    return null;
  }

  /**
   * Reverse of the tag check: turns a root-view tag string into its R.layout id. Both tags of a
   * two-variant layout give the same id. A null tag, or any string not in the table, returns 0, so
   * callers can read 0 as not found.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early here also means a null tag never touches InnerLayoutIdLookup, so that table
    // is not built for it.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys loads that holder class and runs its static
    // block. The 64-entry map is therefore built only when this method first receives a non-null
    // tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so an unknown tag is mapped to 0
    // before unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding variable id into its name; for example, 13 gives "lensVm". Ids outside
   * 0 to 21 have no entry, so SparseArray.get returns null, which is handed straight back to the
   * caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Reading InnerBrLookup.sKeys initialises that holder on first use, so the name table is built
    // only if this method is ever called.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one depends on, here a single instance of the base adapters
   * mapper from the androidx data binding library. Each call creates a fresh list and a fresh
   * mapper; nothing is cached.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table used by convertBrIdToString. Because it lives in a nested class,
   * the JVM fills it on first access of sKeys rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Holds 22 names for ids 0 to 21, one per key with no gaps; the 22 is only the initial
     * capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      // Id 0 is named _all. Ids 1 to 21 below are listed in alphabetical order of their names.
      sKeys.put(0, "_all");
      sKeys.put(1, "activityVm");
      sKeys.put(2, "addOnVm");
      sKeys.put(3, "captureCtrlVm");
      sKeys.put(4, "captureStateVm");
      sKeys.put(5, "controlVm");
      sKeys.put(6, "ctrlVm");
      sKeys.put(7, "finderOverLayVm");
      sKeys.put(8, "fnMenuVm");
      sKeys.put(9, "fnVm");
      sKeys.put(10, "indicatorVm");
      sKeys.put(11, "labelCount");
      sKeys.put(12, "launcherVm");
      sKeys.put(13, "lensVm");
      sKeys.put(14, "manualControlVm");
      sKeys.put(15, "modeVm");
      sKeys.put(16, "singleLensVm");
      sKeys.put(17, "statVm");
      sKeys.put(18, "submenuTransModel");
      sKeys.put(19, "thermalVm");
      sKeys.put(20, "videoSlowSwitchVm");
      sKeys.put(21, "wbVm");
    }
  }

  /**
   * Holds the tag-to-resource-id table read by getLayoutId, initialised on first access like
   * InnerBrLookup. It has 64 keys for 62 layouts, because fragment_memory_recall and
   * fragment_recommended_settings each have both a layout and a layout-land tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 64 is the initial capacity. With HashMap's default 0.75 load factor, the table is resized
     * once while the 64 entries are put.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(64);

    static {
      // Each tag string here must match exactly the literal tested in the corresponding switch
      // case. Otherwise getLayoutId and getDataBinder disagree about which tags are valid.
      sKeys.put("layout/fragment_basic_operation_0", R.layout.fragment_basic_operation);
      sKeys.put("layout/fragment_basic_operation_add_on_0", R.layout.fragment_basic_operation_add_on);
      sKeys.put("layout/fragment_basic_operation_add_on_land_0", R.layout.fragment_basic_operation_add_on_land);
      sKeys.put("layout/fragment_basic_operation_add_on_port_0", R.layout.fragment_basic_operation_add_on_port);
      sKeys.put("layout/fragment_basic_operation_capture_state_0", R.layout.fragment_basic_operation_capture_state);
      sKeys.put("layout/fragment_basic_operation_indicator_0", R.layout.fragment_basic_operation_indicator);
      sKeys.put("layout/fragment_basic_operation_left_pane_0", R.layout.fragment_basic_operation_left_pane);
      sKeys.put("layout/fragment_basic_operation_left_pane_auto_0", R.layout.fragment_basic_operation_left_pane_auto);
      sKeys.put("layout/fragment_basic_operation_right_pane_0", R.layout.fragment_basic_operation_right_pane);
      sKeys.put("layout/fragment_basic_operation_right_pane_capture_0", R.layout.fragment_basic_operation_right_pane_capture);
      sKeys.put("layout/fragment_basic_operation_right_pane_capture_button_0", R.layout.fragment_basic_operation_right_pane_capture_button);
      sKeys.put("layout/fragment_basic_operation_right_pane_fn_0", R.layout.fragment_basic_operation_right_pane_fn);
      sKeys.put("layout/fragment_basic_operation_seamless_0", R.layout.fragment_basic_operation_seamless);
      sKeys.put("layout/fragment_basic_operation_seamless_line_0", R.layout.fragment_basic_operation_seamless_line);
      sKeys.put("layout/fragment_basic_operation_seamless_point_0", R.layout.fragment_basic_operation_seamless_point);
      sKeys.put("layout/fragment_basic_operation_seamless_range_0", R.layout.fragment_basic_operation_seamless_range);
      sKeys.put("layout/fragment_basic_operation_submenu_0", R.layout.fragment_basic_operation_submenu);
      sKeys.put("layout/fragment_basic_operation_thumbnail_picker_0", R.layout.fragment_basic_operation_thumbnail_picker);
      sKeys.put("layout/fragment_basic_operation_thumbnail_picker_value_0", R.layout.fragment_basic_operation_thumbnail_picker_value);
      sKeys.put("layout/fragment_basic_operation_video_slow_switch_0", R.layout.fragment_basic_operation_video_slow_switch);
      sKeys.put("layout/fragment_basic_operation_view_aperture_0", R.layout.fragment_basic_operation_view_aperture);
      sKeys.put("layout/fragment_basic_operation_view_bokeh_0", R.layout.fragment_basic_operation_view_bokeh);
      sKeys.put("layout/fragment_basic_operation_view_color_and_brightness_0", R.layout.fragment_basic_operation_view_color_and_brightness);
      sKeys.put("layout/fragment_basic_operation_view_dial_0", R.layout.fragment_basic_operation_view_dial);
      sKeys.put("layout/fragment_basic_operation_view_dial_title_0", R.layout.fragment_basic_operation_view_dial_title);
      sKeys.put("layout/fragment_basic_operation_view_dial_title_with_info_0", R.layout.fragment_basic_operation_view_dial_title_with_info);
      sKeys.put("layout/fragment_basic_operation_view_dial_value_0", R.layout.fragment_basic_operation_view_dial_value);
      sKeys.put("layout/fragment_basic_operation_view_lens_0", R.layout.fragment_basic_operation_view_lens);
      sKeys.put("layout/fragment_basic_operation_view_lens_slider_0", R.layout.fragment_basic_operation_view_lens_slider);
      sKeys.put("layout/fragment_common_operation_0", R.layout.fragment_common_operation);
      sKeys.put("layout/fragment_memory_recall_0", R.layout.fragment_memory_recall);
      // A second key for the same resource id, so both the layout and layout-land tags of
      // fragment_memory_recall resolve to R.layout.fragment_memory_recall.
      sKeys.put("layout-land/fragment_memory_recall_0", R.layout.fragment_memory_recall);
      sKeys.put("layout/fragment_operation_finder_overlay_0", R.layout.fragment_operation_finder_overlay);
      sKeys.put("layout/fragment_operation_overlay_lens_0", R.layout.fragment_operation_overlay_lens);
      sKeys.put("layout/fragment_operation_overlay_mf_slider_0", R.layout.fragment_operation_overlay_mf_slider);
      sKeys.put("layout/fragment_operation_overlay_submenu_fn_0", R.layout.fragment_operation_overlay_submenu_fn);
      sKeys.put("layout/fragment_operation_overlay_submenu_land_0", R.layout.fragment_operation_overlay_submenu_land);
      sKeys.put("layout/fragment_operation_overlay_submenu_port_0", R.layout.fragment_operation_overlay_submenu_port);
      sKeys.put("layout/fragment_operation_port_0", R.layout.fragment_operation_port);
      sKeys.put("layout/fragment_operation_port_control_area_0", R.layout.fragment_operation_port_control_area);
      sKeys.put("layout/fragment_operation_port_control_area_bottom_area_0", R.layout.fragment_operation_port_control_area_bottom_area);
      sKeys.put("layout/fragment_operation_port_control_area_fn_submenu_0", R.layout.fragment_operation_port_control_area_fn_submenu);
      sKeys.put("layout/fragment_operation_port_control_area_lens_0", R.layout.fragment_operation_port_control_area_lens);
      sKeys.put("layout/fragment_operation_port_control_area_second_dial_0", R.layout.fragment_operation_port_control_area_second_dial);
      sKeys.put("layout/fragment_operation_port_top_pane_0", R.layout.fragment_operation_port_top_pane);
      sKeys.put("layout/fragment_operation_right_pane_0", R.layout.fragment_operation_right_pane);
      sKeys.put("layout/fragment_operation_right_pane_ctrl_1_0", R.layout.fragment_operation_right_pane_ctrl_1);
      sKeys.put("layout/fragment_operation_right_pane_ctrl_2_0", R.layout.fragment_operation_right_pane_ctrl_2);
      sKeys.put("layout/fragment_operation_right_pane_fn_0", R.layout.fragment_operation_right_pane_fn);
      sKeys.put("layout/fragment_operation_right_pane_lock_slider_0", R.layout.fragment_operation_right_pane_lock_slider);
      sKeys.put("layout/fragment_operation_right_pane_other_control_area_0", R.layout.fragment_operation_right_pane_other_control_area);
      sKeys.put("layout/fragment_operation_thermal_notice_0", R.layout.fragment_operation_thermal_notice);
      sKeys.put("layout/fragment_operation_view_dial_0", R.layout.fragment_operation_view_dial);
      sKeys.put("layout/fragment_operation_view_slider_0", R.layout.fragment_operation_view_slider);
      // Here the layout-land key is put before the layout one. Both resolve to
      // R.layout.fragment_recommended_settings, and since the keys differ neither overwrites the
      // other.
      sKeys.put("layout-land/fragment_recommended_settings_0", R.layout.fragment_recommended_settings);
      sKeys.put("layout/fragment_recommended_settings_0", R.layout.fragment_recommended_settings);
      sKeys.put("layout/gesture_shutter_view_0", R.layout.gesture_shutter_view);
      sKeys.put("layout/horizontal_level_meter_0", R.layout.horizontal_level_meter);
      sKeys.put("layout/list_item_basic_dial_fn_picker_0", R.layout.list_item_basic_dial_fn_picker);
      sKeys.put("layout/list_item_basic_dial_picker_0", R.layout.list_item_basic_dial_picker);
      sKeys.put("layout/list_item_basic_dial_thumbnail_picker_0", R.layout.list_item_basic_dial_thumbnail_picker);
      sKeys.put("layout/list_item_grid_addon_0", R.layout.list_item_grid_addon);
      sKeys.put("layout/memory_recall_label_layout_0", R.layout.memory_recall_label_layout);
      // Last entry. The order of the puts has no effect on lookups, because every key in the map
      // is distinct.
      sKeys.put("layout/recommended_setting_item_0", R.layout.recommended_setting_item);
    }
  }
}
