package com.velnenor.photopro.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velnenor.photopro.view.CameraEventListener;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The left pane binding hides its auto pane while the bound ModeViewModel.recording LiveData is
 * true, and shows it again when it turns false.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentBasicOperationLeftPaneBindingTest {

    @Test
    public void recordingLiveDataTogglesAutoPane() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentBasicOperationLeftPaneBinding binding =
                FragmentBasicOperationLeftPaneBinding.inflate(LayoutInflater.from(activity));
        ModeViewModel modeViewModel = new ModeViewModel();
        binding.setLifecycleOwner(activity);
        binding.setModeVm(modeViewModel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.auto.getRoot().getVisibility());

        modeViewModel.onCameraEvent(CameraEventListener.CameraEvent.RECORDING_STARTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.auto.getRoot().getVisibility());

        modeViewModel.onCameraEvent(CameraEventListener.CameraEvent.CAPTURE_STARTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.auto.getRoot().getVisibility());
    }
}
