package com.velnenor.photopro.view.tutorial;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenor.photopro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows tutorial pages in a root view: a picture, a title and a description per tutorial, paged
 * with the navigator. The screen stays on while a tutorial is open.
 */
public class TutorialController {

    /**
     * The situations that may bring up contextual tutorials.
     */
    public enum DisplayTrigger {
        CHANGE_MODE,
        SELECT_SETTING_DRIVE_MODE,
        SELECT_SETTING_LOW_LIGHT_MODE,
        SELECT_SETTING_PRODUCT_SHOWCASE
    }

    public interface OnClickButtonListener {
        void onAccepted(TutorialType type);

        void onDenied(TutorialType type);

        /**
         * @param nextTypes the tutorials that were not shown, when pages come one open at a time.
         */
        void onClose(List<TutorialType> nextTypes);
    }

    /**
     * What to open: the tutorials, whether each page offers to deny, and whether all of them are
     * pages of one tutorial (else only the first opens and the rest are handed on at close).
     */
    public static class OpenType {
        private final List<TutorialType> mTutorialTypes;
        private final boolean mIsDenyShown;
        private final boolean mIsPaging;

        public OpenType(List<TutorialType> tutorialTypes, boolean isDenyShown, boolean isPaging) {
            mTutorialTypes = tutorialTypes;
            mIsDenyShown = isDenyShown;
            mIsPaging = isPaging;
        }

        /**
         * The contextual tutorials a trigger may bring up, in the order they are shown.
         */
        public static OpenType create(DisplayTrigger trigger) {
            List<TutorialType> types;
            switch (trigger) {
                case SELECT_SETTING_DRIVE_MODE:
                    types = Arrays.asList(TutorialType.DRIVE_MODE);
                    break;
                case SELECT_SETTING_LOW_LIGHT_MODE:
                    types = Arrays.asList(TutorialType.LOW_LIGHT_MODE);
                    break;
                case SELECT_SETTING_PRODUCT_SHOWCASE:
                    types = Arrays.asList(TutorialType.PRODUCT_SHOWCASE);
                    break;
                default:
                    types = Arrays.asList(TutorialType.HAND_SHUTTER, TutorialType.EYE_DIRECTION,
                            TutorialType.LENS_CORRECTION);
                    break;
            }
            return new OpenType(types, false, true);
        }

        public List<TutorialType> getTutorialTypes() {
            return mTutorialTypes;
        }
    }

    private final ViewGroup mRoot;
    private final Window mWindow;
    private int mUiOrientation = Configuration.ORIENTATION_LANDSCAPE;
    private OnClickButtonListener mListener;
    private List<TutorialType> mPages = new ArrayList<>();
    private List<TutorialType> mNextTypes = new ArrayList<>();
    private int mPage;
    private View mContent;
    private Runnable mOnClosed;

    public TutorialController(ViewGroup root, Window window) {
        mRoot = root;
        mWindow = window;
    }

    public void setUiOrientation(int orientation) {
        mUiOrientation = orientation;
        if (mContent != null) {
            showPage();
        }
    }

    public void setOnClickTutorialButtonListener(OnClickButtonListener listener) {
        mListener = listener;
    }

    /**
     * @param onOpened run once the first page shows; may be null.
     * @param onClosed run when the tutorial closes; may be null.
     */
    public void open(OpenType openType, Runnable onOpened, Runnable onClosed) {
        List<TutorialType> types = openType.getTutorialTypes();
        if (types.isEmpty()) {
            return;
        }
        mPages = openType.mIsPaging ? new ArrayList<>(types) : new ArrayList<>(types.subList(0, 1));
        mNextTypes = new ArrayList<>(types.subList(mPages.size(), types.size()));
        mPage = 0;
        mOnClosed = onClosed;
        mRoot.removeAllViews();
        mContent = LayoutInflater.from(mRoot.getContext()).inflate(R.layout.tutorial_content, mRoot, false);
        mRoot.addView(mContent);
        View deny = mContent.findViewById(R.id.tutorial_deny);
        deny.setVisibility(openType.mIsDenyShown ? View.VISIBLE : View.GONE);
        deny.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDenied(mPages.get(mPage));
            }
            close();
        });
        PagingTutorialNormalNavigator navigator = mContent.findViewById(R.id.tutorial_navigator);
        navigator.setOnNavigateListener(new PagingTutorialNormalNavigator.OnNavigateListener() {
            @Override
            public void onPrevious() {
                backToPreviousPage();
            }

            @Override
            public void onNext() {
                if (mPage < mPages.size() - 1) {
                    mPage++;
                    showPage();
                }
            }

            @Override
            public void onGotIt() {
                if (mListener != null) {
                    mListener.onAccepted(mPages.get(mPage));
                }
                close();
            }
        });
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showPage();
        if (onOpened != null) {
            onOpened.run();
        }
    }

    public boolean isOpened() {
        return mContent != null;
    }

    /**
     * @return false on the first page, where there is nothing to go back to.
     */
    public boolean backToPreviousPage() {
        if (mContent == null || mPage == 0) {
            return false;
        }
        mPage--;
        showPage();
        return true;
    }

    public void close() {
        if (mContent == null) {
            return;
        }
        mRoot.removeView(mContent);
        mContent = null;
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mListener != null) {
            mListener.onClose(mNextTypes);
        }
        if (mOnClosed != null) {
            mOnClosed.run();
        }
    }

    private void showPage() {
        TutorialType type = mPages.get(mPage);
        LinearLayout page = mContent.findViewById(R.id.tutorial_page);
        page.setOrientation(mUiOrientation == Configuration.ORIENTATION_PORTRAIT
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ImageView image = mContent.findViewById(R.id.tutorial_image);
        if (type.getFeatureListThumbnailId() != -1) {
            image.setImageResource(type.getFeatureListThumbnailId());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) mContent.findViewById(R.id.tutorial_title)).setText(type.getContentsTitleIdList()[0]);
        ((TextView) mContent.findViewById(R.id.tutorial_description))
                .setText(type.getContentsDescriptionIdList()[0]);
        PagingTutorialNormalNavigator navigator = mContent.findViewById(R.id.tutorial_navigator);
        navigator.setPage(mPage, mPages.size());
    }
}
