/*
 * Inflates the portrait control area binding in a Robolectric activity, binds a fresh
 * SubmenuTransactionModel, and checks two visibilities against each value set on its second layer
 * menu. The lifecycle owner is set so the binding observes the LiveData. Each change is followed
 * by idling the main looper, so pending binding updates run before the views are read.
 */
package com.velnenor.photopro.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The portrait control area follows the bound SubmenuTransactionModel.secondLayerMenu LiveData:
 * the lens submenu shows only while it is LENS, the top area hides while it is FN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentOperationPortControlAreaBindingTest {

    @Test
    public void secondLayerMenuLiveDataShowsItsSubmenu() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentOperationPortControlAreaBinding binding =
                FragmentOperationPortControlAreaBinding.inflate(LayoutInflater.from(activity));
        SubmenuTransactionModel model = new SubmenuTransactionModel();
        binding.setLifecycleOwner(activity);
        binding.setSubmenuTransModel(model);
        // Before any value is set, the lens submenu is hidden and the top area is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.lensSubmenu.getRoot().getVisibility());
        assertEquals(View.VISIBLE, binding.topArea.getRoot().getVisibility());

        // LiveData.setValue must run on the main thread, which is where Robolectric runs the test.
        model.getSecondLayerMenu().setValue(PortSecondLayerMenuType.LENS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.lensSubmenu.getRoot().getVisibility());
        assertEquals(View.VISIBLE, binding.topArea.getRoot().getVisibility());

        // Going from LENS to FN hides both views, so the lens submenu shows for LENS only.
        model.getSecondLayerMenu().setValue(PortSecondLayerMenuType.FN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.lensSubmenu.getRoot().getVisibility());
        assertEquals(View.GONE, binding.topArea.getRoot().getVisibility());
    }
}
