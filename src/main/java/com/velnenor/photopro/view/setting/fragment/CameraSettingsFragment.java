/*
 * Shows camera settings as two linked lists: a strip of categories and a ListView of the chosen
 * category's setting items. The category list and the optional key to open come from newInstance,
 * or from the host activity after recreation. Clicking a category swaps the item list. Clicking an
 * item is passed to the host activity through OnListItemClickListener, which is attached only
 * between onResume and onPause. A key passed as toShowValue picks the category that contains it,
 * and onResume then opens that item once.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.ActivityExtensionsKt;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera settings fragment.
 */
public class CameraSettingsFragment extends Fragment implements CameraSettingItemChangedListener {

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreateView.
     */
    static final private String STATE_ITEM_LIST_CHANGED_KEY = "itemListChanged";
    static final private String STATE_SHOULD_NOT_REMAIN_RECENT = "shouldNotRemainRecentTask";
    static final private String STATE_SAVED_CATEGORY_POSITION = "savedCategoryPosition";

    /**
     * Listener for processing when an item in the list is clicked.
     */
    public interface OnListItemClickListener {
        /**
         * Processing when item is clicked.
         *
         * @param item
         *            item
         */
        void onClick(CameraSettingItem item);

        /**
         * Get the latest item list.
         *
         * @return category list
         */
        List<CameraSettingCategoryItem> getLatestItemList();
    }

    /**
     * Replaced wholesale by newInstance, by the host activity's latest list on restore, or by
     * onItemListChanged; onCreateView needs it to be non-empty.
     */
    private List<CameraSettingCategoryItem> mCategoryItems = new ArrayList<>();

    private CameraSettingsItemAdapter mItemAdapter;
    private CameraSettingsCategoryAdapter mCategoryAdapter;

    private OnListItemClickListener mOnListItemClickListener;
    private boolean mShouldNotRemainRecentTask;
    /**
     * Key of the item to open as soon as the fragment resumes; it is cleared once the post in
     * onResume runs, so the item opens only once.
     */
    private SettingKey.Key mToShowValueSettingDialog = null;
    /**
     * Index into mCategoryItems of the category whose items are shown; it is saved across
     * recreation.
     */
    private int mCategoryPosition = 0;

    /**
     * Fields are set directly rather than through arguments, so only the state written in
     * onSaveInstanceState survives recreation.
     */
    public static CameraSettingsFragment newInstance(List<CameraSettingCategoryItem> categoryItems,
            boolean shouldNotRemainRecentTask, SettingKey.Key toShowValue) {
        CameraSettingsFragment fragment = new CameraSettingsFragment();
        fragment.mCategoryItems = categoryItems;
        fragment.mShouldNotRemainRecentTask = shouldNotRemainRecentTask;
        fragment.mToShowValueSettingDialog = toShowValue;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View root = inflater.inflate(R.layout.fragment_setting_list, container, false);

        // onSaveInstanceState always writes itemListChanged as true, so a restored fragment always
        // asks the activity for the latest list and re-marks the saved category as the only
        // selected one.
        if (savedInstanceState != null) {
            boolean itemListChanged =
                    savedInstanceState.getBoolean(STATE_ITEM_LIST_CHANGED_KEY, false);
            mShouldNotRemainRecentTask =
                    savedInstanceState.getBoolean(STATE_SHOULD_NOT_REMAIN_RECENT);
            mCategoryPosition = savedInstanceState.getInt(STATE_SAVED_CATEGORY_POSITION);
            if (itemListChanged) {
                if (getActivity() instanceof OnListItemClickListener) {
                    mCategoryItems = ((OnListItemClickListener) getActivity()).getLatestItemList();
                }
                for (int i = 0; i < mCategoryItems.size(); i++) {
                    mCategoryItems.get(i).setSelected(i == mCategoryPosition);
                }
            }
        }
        // The break leaves only the inner loop, so the outer loop keeps going and the last
        // category that holds the key wins. For example, if the key is found in categories 1 and
        // 3, mCategoryPosition ends at 3.
        if (mToShowValueSettingDialog != null) {
            for (int index = 0; index < mCategoryItems.size(); index++) {
                for (CameraSettingItem item: mCategoryItems.get(index).getCameraSettingItems()) {
                    if (item.getKey() == mToShowValueSettingDialog) {
                        mCategoryPosition  = index;
                        break;
                    }
                }
            }
        }

        // set item list adapter
        mItemAdapter = new CameraSettingsItemAdapter(
                getContext(), mCategoryItems.get(mCategoryPosition).getCameraSettingItems());

        ListView mItemListView = root.findViewById(R.id.item_list);
        mItemListView.setAdapter(mItemAdapter);
        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
                // ListView's adapter.
                Adapter adapter = adapterView.getAdapter();
                CameraSettingItem clickedItem = (CameraSettingItem) adapter.getItem(position);

                // mOnListItemClickListener is null while paused, so clicks made then are dropped.
                if (clickedItem != null && mOnListItemClickListener != null) {
                    mOnListItemClickListener.onClick(clickedItem);
                }
            }
        });

        // set category list adapter
        mCategoryAdapter = new CameraSettingsCategoryAdapter(getContext(),
                mCategoryItems, new CameraSettingsCategoryAdapter
                .OnCategoryItemClickListener() {

            @Override
            public void onClick(CameraSettingCategoryItem item, int position) {

                // Switches the item list to the clicked category and redraws both lists so the
                // category strip can show the new selection.
                mCategoryPosition = position;
                mItemAdapter.setSettingItems(item.getCameraSettingItems());
                mCategoryAdapter.notifyDataSetChanged();
                mItemAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView categoryRecyclerView = root.findViewById(R.id.category_recycler_view);
        categoryRecyclerView.setAdapter(mCategoryAdapter);
        boolean isPortrait = ActivityExtensionsKt.isActivityPortrait(requireContext());
        GridLayoutManager layoutManager;
        // Portrait lays the categories out as one horizontal row, and landscape as one vertical
        // column; both use a span count of 1.
        if (isPortrait) {
            layoutManager = new GridLayoutManager(getContext(), 1,
                    GridLayoutManager.HORIZONTAL, false);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 1,
                    GridLayoutManager.VERTICAL, false);
        }

        categoryRecyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, the notifyDataSetChanged calls made on every category switch
        // do not cross-fade the rows.
        animator.setSupportsChangeAnimations(false);
        categoryRecyclerView.setItemAnimator(animator);

        View btBack = root.findViewById(R.id.header_back);
        btBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is attached here and detached in onPause, so item clicks reach the activity
        // only while the fragment is resumed.
        if (getActivity() instanceof OnListItemClickListener) {
            mOnListItemClickListener = (OnListItemClickListener) getActivity();
        }
        if(mToShowValueSettingDialog != null) {
            // Posting defers the click until the current main-thread work finishes. The runnable
            // looks the key up only in the items currently shown, which is the category picked in
            // onCreateView; if the key is not there, nothing opens.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CameraSettingItem toShowItem = mItemAdapter != null ? mItemAdapter.getSettingItem(mToShowValueSettingDialog) : null;
                    mToShowValueSettingDialog = null;
                    if (mOnListItemClickListener != null && toShowItem != null) {
                        mOnListItemClickListener.onClick(toShowItem);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mOnListItemClickListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_ITEM_LIST_CHANGED_KEY, true);
        outState.putBoolean(STATE_SHOULD_NOT_REMAIN_RECENT, mShouldNotRemainRecentTask);
        outState.putInt(STATE_SAVED_CATEGORY_POSITION, mCategoryPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * When the host activity hands over a new list, the current category index is kept and
     * re-marked as selected. This assumes the new list still has a category at that index.
     */
    @Override
    public void onItemListChanged(List<CameraSettingCategoryItem> categoryItems) {
        mCategoryItems = categoryItems;

        if (mCategoryAdapter != null) {
            mCategoryAdapter.setCategoryItems(mCategoryItems);
            // select current category
            mCategoryItems.get(mCategoryPosition).setSelected(true);
            mCategoryAdapter.notifyDataSetChanged();
        }

        if (mItemAdapter != null) {
            mItemAdapter.setSettingItems(categoryItems.get(mCategoryPosition).getCameraSettingItems());
            mItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChanged(CameraSettingItem item) {
    }

}
