package com.velnenor.photopro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List view of permission activity.
 */
public class PermissionListView extends ListView {

    /**
     * Constructor.
     *
     * @param context The Context the view is running in, through which it can access the current
     *            theme, resources, etc.
     */
    public PermissionListView(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called when a view is
     * being constructed from an XML file, supplying attributes that were specified in the XML file.
     * This version uses a default style of 0, so the only attribute values applied are those in the
     * Context's Theme and the given AttributeSet.
     *
     * @param context The Context the view is running in, through which it can access the current
     *            theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public PermissionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called when a view is
     * being constructed from an XML file, supplying attributes that were specified in the XML file.
     * This version allows someone to specify a default theme style to apply to each instance of
     * this view during inflation.
     *
     * @param context The Context the view is running in, through which it can access the current
     *            theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied (but
     *            attribute set in theme or in the style in the XML file will still be applied). The
     *            attribute system will determine the default theme style.
     */
    public PermissionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a large height limit so that all items are laid out.
        int altHeightSpec = MeasureSpec.makeMeasureSpec(0xFFFFFF, MeasureSpec.AT_MOST);

        // With an AT_MOST limit of 0xFFFFFF (16777215 px), ListView measures its height as the sum
        // of all its items. It is not cut to the parent's limit, and it does not stop at one row
        // as it would under UNSPECIFIED.
        super.onMeasure(widthMeasureSpec, altHeightSpec);

        // The layout params are assumed non-null here, which holds once the view has been added to
        // a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Storing the full measured height in the params makes the parent give this list its whole
        // content height on the next layout pass, so all rows are shown without the list scrolling
        // internally.
        params.height = getMeasuredHeight();
    }
}
