/*
 * Drives QrDetectionResult with text parsed by WifiConnectionHelper and a stub QrCodeScanner that
 * counts scan restarts and records requested dialogs, then checks what handling the result does
 * for each kind of code. A URL opens a view intent and restarts scanning once. A Wi-Fi code first
 * asks for a dialog and only adds the network on the second call, handleWifiResult. A Wi-Fi code
 * without an SSID and plain text do nothing. Started activities and configured networks are read
 * back through Robolectric shadows.
 */
package com.velnenor.photopro.qrdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.velnenor.photopro.view.messagedialog.DialogId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J12: a read QR code is offered and, when tapped, acted on by its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrDetectionResultTest {

    private Activity mActivity;
    private final List<DialogId> mDialogs = new ArrayList<>();
    private int mScanStarts;
    private QrDetectionResult mResult;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stub scanner lets the tests count how often scanning restarts and which dialogs are
        // asked for, with no UI involved.
        mResult = new QrDetectionResult(mActivity, new QrCodeScanner() {
            @Override
            public void start() {
                mScanStarts++;
            }

            @Override
            public void requestShowDialog(DialogId dialogId) {
                mDialogs.add(dialogId);
            }
        });
    }

    /**
     * Stores the parsed result, then notifies, so a later handleResult acts on this text.
     */
    private void read(String text) {
        mResult.setMParsedResult(WifiConnectionHelper.parseResult(mActivity, text));
        mResult.notifyQrDetect();
    }

    @Test
    public void urlOpensInABrowserAndScanningGoesOn() {
        read("URL:example.com/menu");
        mResult.handleResult();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.com/menu", started.getDataString());
        assertEquals(1, mScanStarts);
    }

    @Test
    public void wifiAsksFirstThenAddsTheNetwork() {
        read("WIFI:T:WPA;S:home;P:secret;;");
        mResult.handleResult();
        assertEquals(List.of(DialogId.APPLICATION_NOTIFICATION_NETWORK), mDialogs);
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        mResult.handleWifiResult();

        WifiManager wifi = (WifiManager) mActivity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        assertEquals(1, networks.size());
        // WifiConfiguration holds the SSID and key wrapped in double quotes, so the parsed values
        // home and secret are expected quoted.
        assertEquals("\"home\"", networks.get(0).SSID);
        assertEquals("\"secret\"", networks.get(0).preSharedKey);
        // Adding the network asks for no second dialog.
        assertEquals(1, mDialogs.size());
    }

    @Test
    public void wifiCodeWithoutSsidAndOtherTextDoNothing() {
        // With no S field no network is offered, so neither call asks for a dialog, and plain text
        // matches no action.
        read("WIFI:T:WPA;P:secret;;");
        mResult.handleResult();
        mResult.handleWifiResult();
        read("just some words");
        mResult.handleResult();

        assertTrue(mDialogs.isEmpty());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
