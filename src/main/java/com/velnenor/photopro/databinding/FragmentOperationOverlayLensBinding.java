/*
 * Abstract binding type for the fragment_operation_overlay_lens layout, exposing twelve views as
 * final fields and no bindable variables. The static inflate and bind factories create or attach
 * the layout with a binding component, using the default component when none is given. The
 * concrete subclass finds the views, passes them into the constructor in parameter order, and
 * manages rebind state itself. Callers use the public fields to reach the views once the binding
 * has been created.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

/**
 * Holds no view models, so any data that drives these views is set on them directly by callers.
 */
abstract public class FragmentOperationOverlayLensBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Space bottomSpace;
    @NonNull
    public final android.widget.Space cameraStatusBarArea;
    @NonNull
    public final android.widget.ImageButton close;
    /**
     * A Guideline is a layout helper that positions its constrained siblings, and it draws nothing
     * itself.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline leftGuideline;
    @NonNull
    public final android.widget.LinearLayout lensContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout lensSelector;
    @NonNull
    public final android.widget.ToggleButton openClose;
    @NonNull
    public final android.widget.Space previewArea;
    /**
     * Typed as a plain View, because the subclass casts its slot to android.view.View.
     */
    @NonNull
    public final android.view.View rightPaneArea;
    @NonNull
    public final android.widget.Space space;
    @NonNull
    public final com.velnenor.photopro.view.widget.ArcZoomRuler zoomRuler;
    @NonNull
    public final android.widget.FrameLayout zoomRulerContainer;

    /**
     * The subclass supplies views by array slot, so reordering these parameters would wire the
     * wrong views to the fields.
     */
    protected FragmentOperationOverlayLensBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Space bottomSpace
        , android.widget.Space cameraStatusBarArea
        , android.widget.ImageButton close
        , androidx.constraintlayout.widget.Guideline leftGuideline
        , android.widget.LinearLayout lensContainer
        , androidx.constraintlayout.widget.ConstraintLayout lensSelector
        , android.widget.ToggleButton openClose
        , android.widget.Space previewArea
        , android.view.View rightPaneArea
        , android.widget.Space space
        , com.velnenor.photopro.view.widget.ArcZoomRuler zoomRuler
        , android.widget.FrameLayout zoomRulerContainer
    ) {
        // The superclass is set up before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSpace = bottomSpace;
        this.cameraStatusBarArea = cameraStatusBarArea;
        this.close = close;
        this.leftGuideline = leftGuideline;
        this.lensContainer = lensContainer;
        this.lensSelector = lensSelector;
        this.openClose = openClose;
        this.previewArea = previewArea;
        this.rightPaneArea = rightPaneArea;
        this.space = space;
        this.zoomRuler = zoomRuler;
        this.zoomRulerContainer = zoomRulerContainer;
    }


    @NonNull
    public static FragmentOperationOverlayLensBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationOverlayLensBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root is not attached to anything.
        return (FragmentOperationOverlayLensBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_overlay_lens, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentOperationOverlayLensBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as above, except that the caller chooses the parent and whether the layout is
        // attached to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationOverlayLensBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The resource id is fixed, so every factory here produces this binding type.
        return (FragmentOperationOverlayLensBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_overlay_lens, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentOperationOverlayLensBinding bind(@NonNull View view) {
        // Binds views that already exist instead of inflating new ones.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationOverlayLensBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the binding lookup which binding class to build for the given view.
        return (FragmentOperationOverlayLensBinding)bind(bindingComponent, view, R.layout.fragment_operation_overlay_lens);
    }
}
