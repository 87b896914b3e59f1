package com.velnenor.photopro

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.velnenor.photopro.view.tutorial.FeatureListBuilder
import com.velnenor.photopro.view.tutorial.TutorialType

/**
 * The setup wizard: pages through the feature tutorials, then returns RESULT_OK. Started from the
 * settings TUTORIAL item and by PhotoProActivity.setupWizardRequestIfNeeded after a reset; the
 * extra "TutorialOrientation" (a LayoutOrientation ordinal) picks its orientation.
 */
class SetupWizardActivity : ContextualTutorialActivity() {

    override fun onCreate(savedState: Bundle?) {
        val orientation = intent.getIntExtra("TutorialOrientation", -1)
        if (orientation >= 0) {
            // The caller's orientation is kept, so the base class does not lock to landscape.
            intent.putExtra(CAN_ROTATE_KEY, true)
            requestedOrientation =
                    if (OrientationService.LayoutOrientation.values()[orientation].isPortrait)
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    else
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // The grid tutorial of the creative look has its own screen, so it is left out here.
        val types = ArrayList(FeatureListBuilder.getLegacyFeatureList(this)
                .filter { it != TutorialType.CREATIVE_LOOK_SETTING_WIZARD })
        intent.putExtra("key_contextual_tutorial_type", types)
        super.onCreate(savedState)
    }

    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }
}
