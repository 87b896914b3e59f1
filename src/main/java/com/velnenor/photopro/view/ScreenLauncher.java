package com.velnenor.photopro.view;

import com.velnenor.photopro.view.tutorial.TutorialController;
import com.velnenor.photopro.view.tutorial.TutorialType;

/**
 * Opens the other screens of the app from the viewfinder.
 */
public interface ScreenLauncher {
    void launchMemoryRecall();

    void launchCameraSettings();

    void checkAndLaunchContextualTutorial(TutorialController.DisplayTrigger trigger);

    void launchGoogleLensActivity();

    void launchSettingInfoActivity(TutorialType tutorial);
}
