/*
 * Base for a settings detail screen that shows one CameraSettingItem and reports value choices to
 * the hosting activity. Subclasses supply the layout, the saved-state key and updateViews. The
 * item is restored from the saved bundle before updateViews first runs, and it is replaced
 * whenever onItemChanged delivers a new one. Value taps arrive through handleItemClicked or
 * handleSwitchBarClicked and go to the activity as OnDetailChangedListener, which is held only
 * between onResume and onPause. onStart resizes the value list to the total height of its rows,
 * and getInformationText builds the help text.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velnenor.photopro.CameraSettingsActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.parameter.dependency.DependencyGuide;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem.CameraSettingValueItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem.CameraSettingValueItem.ItemType;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemChangedListener;

import java.util.List;

public abstract class CameraSettingsDetailFragment extends Fragment
        implements CameraSettingItemChangedListener {
    public interface OnDetailChangedListener {
        void onValueChanged(@NonNull SettingKey.Key key, @NonNull UserSettingValue value, @NonNull SettingAppearance appearance);
    }

    @SuppressWarnings("NonConstantFieldWithUpperCaseName")
    private OnDetailChangedListener mOnDetailChangedListener;

    /**
     * Shared with subclasses; it is set from the saved bundle or by onItemChanged, and the
     * handlers below use it without a null check.
     */
    protected CameraSettingItem mCameraSettingItem;

    protected abstract int getLayoutResId();
    protected abstract void updateViews(@NonNull View view);

    /**
     * Bundle key under which onSaveInstanceState stores the item and onCreateView reads it back;
     * each subclass picks its own.
     */
    protected abstract String getStateItemKey();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The item is restored before updateViews runs, so after recreation the subclass draws the
        // saved item.
        if (savedInstanceState != null) {
            mCameraSettingItem = savedInstanceState.getSerializable(getStateItemKey(), CameraSettingItem.class);
        }
        // With a null parent, the layout params of the layout's root element are not applied
        // during inflation.
        View root = inflater.inflate(getLayoutResId(), null);
        updateViews(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView has built the views and set the list adapter, so the rows can be
        // created and measured here.
        adjustListViewHeightBasedOnChildren();
    }

    @Override
    public void onResume() {
        super.onResume();
        @Nullable FragmentActivity activity = getActivity();
        // The listener is held only while the fragment is resumed; onPause drops it, so taps made
        // while paused report nothing.
        if (activity != null && activity instanceof OnDetailChangedListener) {
            mOnDetailChangedListener = (OnDetailChangedListener)activity;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnDetailChangedListener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(getStateItemKey(), mCameraSettingItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemChanged(CameraSettingItem item) {
        // Stores the new item even when there is no view, so the next onCreateView or saved state
        // uses it; views are redrawn only when they exist.
        mCameraSettingItem = item;
        if (getView() != null) {
            updateViews(getView());
        }
    }

    @Override
    public void onItemListChanged(List<CameraSettingCategoryItem> item) {
        /* do nothing */
    }

    private void adjustListViewHeightBasedOnChildren() {
        final View view = getView();
        if (view == null) {
            return;
        }

        ListView listView = view.findViewById(R.id.value_list);
        if (listView == null) {
            return;
        }

        if (listView.getVisibility() == View.GONE) {
            return;
        }

        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Each row is built fresh from the adapter and measured with unspecified width and height.
        // The list height is then set to the sum of the rows' measured heights; three rows of 48,
        // 48 and 72 px give a list 168 px tall.
        int totalHeight = 0;
        for (int i=0, max=listAdapter.getCount(); i<max; ++i) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * The new state is the opposite of the switch's current checked state, and the option reported
     * is the one the loop below lands on. For options [on, off] with the switch currently on, the
     * new state is off; the loop passes index 0 and stops at index 1, the off value, which is
     * sent. The switch widget itself is not toggled here.
     */
    protected void handleSwitchBarClicked(@NonNull View v) {
        Switch switchWidget = v.findViewById(R.id.switch_widget);
        if (switchWidget == null || switchWidget.getVisibility() != View.VISIBLE) {
            return;
        }

        boolean isChecked = !switchWidget.isChecked();
        // Find the first option whose on/off state matches the new switch state.
        int valuePos = 0;
        for (CameraSettingValueItem item : mCameraSettingItem.getOptions()) {
            if (item.isOffValue() != isChecked) {
                break;
            }
            ++valuePos;
        }
        if (mOnDetailChangedListener != null) {
            CameraSettingValueItem valueItem = mCameraSettingItem.getOptions().get(valuePos);
            mOnDetailChangedListener.onValueChanged(valueItem.getValue().getSettingKey(), valueItem.getValue(), valueItem.getAppearance());
        }
    }

    /**
     * The adapter row is read only for its appearance, while the value reported comes from
     * mCameraSettingItem's options at the same position, so the adapter must list those options in
     * the same order. ENABLED values go to the listener. DISABLED_WITH_DIALOG_MESSAGE values open
     * the activity's disabled-value dialog when the host is a CameraSettingsActivity. Any other
     * appearance does nothing.
     */
    protected void handleItemClicked(@NonNull AdapterView<?> parent, int position) {
        ValueArrayAdapter adapter = (ValueArrayAdapter)parent.getAdapter();
        CameraSettingValueItem valueItem = adapter.getItem(position);
        if (valueItem == null) {
            return;
        }
        SettingAppearance appearance = valueItem.getAppearance();
        if (appearance == SettingAppearance.ENABLED) {
            if (mOnDetailChangedListener != null) {
                CameraSettingValueItem realValueItem = mCameraSettingItem.getOptions().get(position);
                mOnDetailChangedListener.onValueChanged(realValueItem.getValue().getSettingKey(),
                                                        realValueItem.getValue(),
                                                        realValueItem.getAppearance());
            }
        } else if (appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CameraSettingsActivity) {
                ((CameraSettingsActivity)activity).showValueDisabledDialog(valueItem.getValue());
            }
        }
    }

    private String getValueString(@NonNull UserSettingValue value) {
        return getString(value.getTextId());
    }

    protected String getInformationText() {
        int informationResId = mCameraSettingItem.getInformationResId();
        // -1 marks an item with no information text, and callers then get null.
        if (informationResId == -1) {
            return null;
        }

        if (!mCameraSettingItem.isExclusionInfo()) {
            return getString(informationResId);
        }

        // For exclusion info the text is the information string and a line break. Then, for each
        // option that has dependency guides, it adds a blank line, the option's value name and
        // another line break. With guides on one option named A, the result is the information
        // text followed by "\n\nA\n", using the platform line separator.
        StringBuilder sb = new StringBuilder(getString(informationResId));
        sb.append(System.lineSeparator());

        for (CameraSettingValueItem valueItem : mCameraSettingItem.getOptions()) {
            List<DependencyGuide> exclusionDependencyGuides = valueItem.getDependencyGuideList();
            if (exclusionDependencyGuides.size() > 0) {
                sb.append(System.lineSeparator());
                sb.append(getValueString(valueItem.getValue()));
                sb.append(System.lineSeparator());

                for (DependencyGuide dependencyGuide : exclusionDependencyGuides) {
                    // A guide carrying any dependency values ends text building with an exception,
                    // so only guides with empty value arrays get through; the guides' contents are
                    // never added to the text.
                    if (dependencyGuide.getDependencyValues().length > 0) {
                        throw new UnsupportedOperationException("Please define string ID");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Value list adapter for the detail screens; the choice mode picks the single-choice or
     * multiple-choice check indicator drawn at the start of each row.
     */
    protected static class ValueArrayAdapter extends ArrayAdapter<CameraSettingValueItem> {
        private final int mChoiceMode;

        ValueArrayAdapter(@NonNull Context context, @NonNull List<CameraSettingValueItem> values, int choiceMode) {
            super(context, R.layout.fragment_setting_detail_list_item, R.id.checked_text, values);
            mChoiceMode = choiceMode;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View root = convertView;
            if (root == null) {
                root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_detail_list_item, parent, false);
            }

            CameraSettingValueItem valueItem = getItem(position);
            if (valueItem == null) {
                CamLog.w("lost CameraSettingValueItem");
                return root;
            }
            boolean enabled = valueItem.getAppearance() == SettingAppearance.ENABLED;

			// Both indicator attributes are read from the current theme in one request; index 1 is
			// the multiple-choice indicator and index 0 the single-choice one, following the order
			// of this array.
			int[] checkedItemIndicator = new int[] { android.R.attr.listChoiceIndicatorSingle, android.R.attr.listChoiceIndicatorMultiple };
            TypedArray indicators = getContext().getTheme().obtainStyledAttributes(checkedItemIndicator);
            Drawable indicatorDrawable;
            if(mChoiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                indicatorDrawable = indicators.getDrawable(1);
            } else {
                indicatorDrawable = indicators.getDrawable(0);
            }

            // setCompoundDrawablesRelative uses the drawable's existing bounds, so they are set to
            // its minimum size first; a theme that lacks the attribute leaves the row without an
            // indicator.
            if(indicatorDrawable != null) {
                indicatorDrawable.setBounds(0, 0, indicatorDrawable.getMinimumWidth(), indicatorDrawable.getMinimumHeight());
            }

            CheckedTextView checkedTextView = root.findViewById(R.id.checked_text);
            checkedTextView.setCompoundDrawablesRelative(indicatorDrawable, null, null, null);
            checkedTextView.setChecked(valueItem.isSelected());
            // Rows holding DISABLED_WITH_DIALOG_MESSAGE values are drawn disabled here, but
            // isEnabled still reports them as clickable.
            checkedTextView.setEnabled(enabled);

            TextView title = root.findViewById(R.id.title);
            title.setText(valueItem.getNameResId());
            title.setEnabled(enabled);

            TextView subDescription = root.findViewById(R.id.sub_description);
            String subDescriptionText = valueItem.getSubDescriptionText();
            if (!TextUtils.isEmpty(subDescriptionText)) {
                subDescription.setVisibility(View.VISIBLE);
                subDescription.setText(subDescriptionText);
                subDescription.setEnabled(enabled);
            } else {
                subDescription.setVisibility(View.GONE);
            }
            root.setContentDescription(valueItem.getAdditionalTextForAccessibility());
            // Rows of type VALUE_DESCRIPTION get the taller multi-line minimum height and all
            // other rows the single-line one, so rows keep a set height even when their text is
            // short.
            if(valueItem.getItemType() == ItemType.VALUE_DESCRIPTION) {
                root.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.settings_list_item_multi_height));
            } else {
                root.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.settings_list_item_single_height));
            }
            return root;
        }

        @Override
        public boolean isEnabled(int position) {
            CameraSettingValueItem item = getItem(position);
            return (item != null) && ((item.getAppearance() == SettingAppearance.ENABLED) || (item.getAppearance() == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE));
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
