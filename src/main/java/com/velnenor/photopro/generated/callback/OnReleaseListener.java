package com.velnenor.photopro.generated.callback;

/**
 * Adapts PushImageButton's release callback into a call on a shared Listener, adding the integer
 * source id fixed at construction, so one listener can serve releases from many different buttons.
 */
public final class OnReleaseListener implements com.velnenor.photopro.view.widget.PushImageButton.OnReleaseListener {
    final Listener mListener;
    final int mSourceId;
    public OnReleaseListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onRelease(android.view.View callbackArg_0) {
        mListener._internalCallbackOnRelease(mSourceId, callbackArg_0);
    }
    public interface Listener {
        void _internalCallbackOnRelease(int sourceId , android.view.View callbackArg_0);
    }
}
