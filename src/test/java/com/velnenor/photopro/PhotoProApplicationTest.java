/*
 * Checks that the manifest's application under Robolectric is a PhotoProApplication, that its
 * static getContext returns that same object, and that its UI thread handler runs on the main
 * looper.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoProApplicationTest {

    @Test
    public void manifestApplicationStartsAndServesItsContext() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhotoProApplication);
        assertSame(RuntimeEnvironment.getApplication(), PhotoProApplication.getContext());
        assertSame(Looper.getMainLooper(), PhotoProApplication.getUiThreadHandler().getLooper());
    }
}
