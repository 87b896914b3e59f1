/*
 * Stand-in for the AndroidX data binding runtime (not served by any registry): stands for a
 * ViewStub of a binding layout until it is inflated, then for the inflated view and its binding.
 */
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {

    private ViewDataBinding mViewDataBinding;
    private View mRoot;
    private ViewDataBinding mContainingBinding;

    private final ViewStub.OnInflateListener mProxyListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            mRoot = inflated;
            // A stub's layout that is a binding layout gets its binding, in the containing
            // binding's component and lifecycle.
            if (inflated.getTag() instanceof String
                    && ((String) inflated.getTag()).startsWith("layout")) {
                mViewDataBinding = DataBindingUtil.bind(mContainingBinding.mBindingComponent,
                        inflated, stub.getLayoutResource());
                mViewDataBinding.setLifecycleOwner(mContainingBinding.getLifecycleOwner());
            }
            mContainingBinding.invalidateAll();
            mContainingBinding.forceExecuteBindings();
        }
    };

    public ViewStubProxy(ViewStub viewStub) {
        viewStub.setOnInflateListener(mProxyListener);
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    /** The inflated view, or null before inflation. */
    public View getRoot() {
        return mRoot;
    }

    /** The binding of the inflated layout, or null before inflation or for a plain layout. */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
