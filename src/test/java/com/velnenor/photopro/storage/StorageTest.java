/*
 * Checks how Storage maps the external volume state to its own states, and how start() and a media
 * broadcast reach its state, size and ready listeners. The volume state is set through
 * ShadowEnvironment before each update() or broadcast, so that the next reading sees it.
 */
package com.velnenor.photopro.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage state rules and their delivery to listeners (J30).
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void volumeStatesMapToStorageStates() {
        Storage storage = new Storage(RuntimeEnvironment.getApplication());
        // Each pair is a volume state and the expected StorageState name; shared and unmounted
        // both map to UNAVAILABLE.
        String[][] cases = {
                {Environment.MEDIA_MOUNTED, "AVAILABLE"},
                {Environment.MEDIA_MOUNTED_READ_ONLY, "READ_ONLY"},
                {Environment.MEDIA_REMOVED, "REMOVED"},
                {Environment.MEDIA_UNMOUNTED, "UNAVAILABLE"},
                {Environment.MEDIA_SHARED, "UNAVAILABLE"},
        };
        for (String[] c : cases) {
            ShadowEnvironment.setExternalStorageState(c[0]);
            storage.update();
            // The volume state is the assertion message, so a failure names the failing pair.
            assertEquals(c[0], Storage.StorageState.valueOf(c[1]),
                    storage.getCurrentState(Storage.StorageType.INTERNAL));
        }
        // Of these three states, only AVAILABLE can be written to.
        assertTrue(Storage.StorageState.AVAILABLE.isWritable());
        assertFalse(Storage.StorageState.FULL.isWritable());
        assertFalse(Storage.StorageState.READ_ONLY.isWritable());
        // The card type reads REMOVED after all the internal changes above.
        assertEquals(Storage.StorageState.REMOVED,
                storage.getCurrentState(Storage.StorageType.EXTERNAL_CARD));
    }

    @Test
    public void mediaBroadcastTellsListenersTheNewStateAndSize() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Storage storage = new Storage(context);
        List<String> heard = new ArrayList<>();
        storage.addStorageStateListener(new Storage.StorageStateListener() {
            @Override
            public void onStorageStateChanged(Storage.StorageType type, Storage.StorageState s) {
                heard.add(type + ":" + s);
            }

            @Override
            public void onAvailableSizeChanged(Storage.StorageType type, long availableSize) {
                heard.add(type + ":size");
            }
        });
        // Ready events land in the same list as type:state, so the COMPLETED check below comes
        // from this listener.
        storage.addStorageReadyStateListener((type, state) -> heard.add(type + ":" + state));
        // start() reports the current state before returning, so the checks below run without
        // idling the looper.
        storage.start();
        assertTrue(heard.contains("INTERNAL:AVAILABLE"));
        assertTrue(heard.contains("INTERNAL:COMPLETED"));
        assertTrue(storage.getAvailableStorage().contains(Storage.StorageType.INTERNAL));
        assertTrue(storage.getRemainStorage(Storage.StorageType.INTERNAL) > 0);
        // Cleared so that the checks below see only what the broadcast caused.
        heard.clear();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        // The broadcast reaches its receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(heard.toString(), heard.contains("INTERNAL:UNAVAILABLE"));
        assertTrue(heard.contains("INTERNAL:size"));
        // An unavailable volume drops out of getAvailableStorage.
        assertFalse(storage.getAvailableStorage().contains(Storage.StorageType.INTERNAL));
        storage.stop();
    }
}
