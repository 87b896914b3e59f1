package com.velnenor.photopro.generated.callback;

/**
 * Adapts PushImageButton's press callback into a call on a shared Listener, adding the integer
 * source id fixed at construction, so one listener can serve presses from many buttons.
 */
public final class OnPressListener implements com.velnenor.photopro.view.widget.PushImageButton.OnPressListener {
    final Listener mListener;
    final int mSourceId;
    public OnPressListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onPress(android.view.View callbackArg_0) {
        mListener._internalCallbackOnPress(mSourceId, callbackArg_0);
    }
    public interface Listener {
        void _internalCallbackOnPress(int sourceId , android.view.View callbackArg_0);
    }
}
