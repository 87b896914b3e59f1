/*
 * Forwards its own launching intent to a camera activity along with the keyguard state, then
 * closes itself. Voice-category intents go to PhotoProActivity, or to InternalPhotoProActivity
 * when this is the voice interaction root. All other intents go to PhotoProGestureTriggerActivity.
 */
package com.velnenor.photopro;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.VoiceInteractor;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A temporal Activity that forwards its intent to the camera activity, together with
 * the current lock mode, and finishes shortly after it has been resumed.
 */
public class PhotoProImageActivity extends Activity {
    private static final long FINISH_DELAY_MILLIS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked and insecure, which yields
        // NONE_OR_DISMISSED below.
        boolean isKeyguardLocked = keyguardManager != null && keyguardManager.isKeyguardLocked();
        boolean isKeyguardSecure = keyguardManager != null && keyguardManager.isKeyguardSecure();
        boolean shouldFinish = false;
        // The black layout is set only when unlocked; over the keyguard no content view is set.
        if (!isKeyguardLocked) {
            setContentView(R.layout.activity_black_screen);
        }
        Intent intent = getIntent();
        if (intent.hasCategory(Intent.CATEGORY_VOICE)) {
            intent.setClass(this, PhotoProActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = intent.getFlags();
            // Clears the exclude-from-recents flag carried over from the caller, so the started
            // camera task can be listed in recents.
            if ((flags & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0) {
                intent.setFlags(flags & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
            if (isVoiceInteraction()) {
                VoiceInteractor.CompleteVoiceRequest request = new VoiceInteractor.CompleteVoiceRequest(
                        (VoiceInteractor.Prompt) null, new Bundle());
                getVoiceInteractor().submitRequest(request);
                // After the voice request completes, this activity finishes right after starting
                // the target, and the isFinishing check in onResume then skips finishAffinity.
                shouldFinish = true;
            }
            if (isVoiceInteractionRoot()) {
                // Replaces the PhotoProActivity target chosen above.
                intent.setClass(this, InternalPhotoProActivity.class);
            }
        } else {
            intent.setClass(this, PhotoProGestureTriggerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A secure keyguard counts only while locked, so a secure but unlocked device gets
        // NONE_OR_DISMISSED.
        if (isKeyguardSecure && isKeyguardLocked) {
            // The mode is sent as an enum ordinal, so reordering LockMode changes the int sent for
            // each mode.
            intent.putExtra("com.velnenor.photopro.extra.LOCK_MODE", LaunchCondition.LockMode.SECURE.ordinal());
        } else if (isKeyguardLocked) {
            intent.putExtra("com.velnenor.photopro.extra.LOCK_MODE", LaunchCondition.LockMode.SWIPE.ordinal());
        } else {
            intent.putExtra("com.velnenor.photopro.extra.LOCK_MODE",
                    LaunchCondition.LockMode.NONE_OR_DISMISSED.ordinal());
        }
        intent.putExtra("is_voice_interaction_root", isVoiceInteractionRoot());
        intent.putExtra("launch_activity_with_cancel_animation", true);
        startActivity(intent);
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // Runs 200 ms after each resume and closes this activity and those below it in
                    // the task that share its affinity.
                    finishAffinity();
                }
            }
        }, FINISH_DELAY_MILLIS);
    }
}
