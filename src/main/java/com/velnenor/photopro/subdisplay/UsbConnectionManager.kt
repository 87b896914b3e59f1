/*
 * Opens a USB accessory and passes its line-based commands to a listener. A broadcast receiver,
 * registered by startDetectDevice and removed by stopDetectDevice, turns attach, detach and
 * permission-granted broadcasts into connectDevice and releaseDevice calls. connectDevice checks
 * the keyguard, then permission, before it opens the accessory and starts a reader thread on its
 * descriptor. A non-null fileDescriptor marks an open connection and stops repeated opens and
 * closes.
 */
package com.velnenor.photopro.subdisplay

import android.app.Activity
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import com.velnenor.photopro.util.CamLog
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Connects to the selfie display accessory over USB. The accessory sends one command a line,
 * e.g. [DISPLAY_FLIP]; each is handed to the listener on the main thread, as are connection
 * changes. Connecting while the keyguard is locked asks the listener to dismiss it first.
 */
class UsbConnectionManager(
    private val activity: Activity,
    private val listener: UsbResponseListener
) {
    /** The command the accessory sends to flip the external display. */
    val DISPLAY_FLIP = "DISPLAY_FLIP"

    private val usbManager = activity.getSystemService(Context.USB_SERVICE) as UsbManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var readThread: Thread? = null
    /**
     * Pairs register and unregister, so a repeated start or stop does nothing instead of
     * registering twice or unregistering a receiver that is not registered.
     */
    private var isDetecting = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                UsbManager.ACTION_USB_ACCESSORY_ATTACHED -> connectDevice()
                UsbManager.ACTION_USB_ACCESSORY_DETACHED -> releaseDevice()
                // A denied permission leaves the accessory closed until the next attach or
                // connectDevice call.
                ACTION_USB_PERMISSION ->
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        connectDevice()
                    }
            }
        }
    }

    fun startDetectDevice() {
        if (isDetecting) {
            return
        }
        isDetecting = true
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)
            addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED)
            addAction(ACTION_USB_PERMISSION)
        }
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    fun stopDetectDevice() {
        if (!isDetecting) {
            return
        }
        isDetecting = false
        activity.unregisterReceiver(receiver)
    }

    /**
     * Opens the attached accessory, unless one is open already or none is attached.
     */
    fun connectDevice() {
        if (fileDescriptor != null) {
            return
        }
        val accessory: UsbAccessory = usbManager.accessoryList?.firstOrNull() ?: return
        val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Nothing retries after the keyguard is dismissed; connectDevice has to be called again.
        if (keyguardManager.isKeyguardLocked) {
            listener.onDissmissKeyguardRequested()
            return
        }
        if (!usbManager.hasPermission(accessory)) {
            // The system adds EXTRA_PERMISSION_GRANTED to this intent, hence FLAG_MUTABLE;
            // setPackage keeps the mutable intent explicit to this app.
            val intent = Intent(ACTION_USB_PERMISSION).setPackage(activity.packageName)
            usbManager.requestPermission(accessory, PendingIntent.getBroadcast(
                activity, 0, intent, PendingIntent.FLAG_MUTABLE))
            return
        }
        val descriptor = usbManager.openAccessory(accessory)
        if (descriptor == null) {
            CamLog.w("Failed to open USB accessory: $accessory")
            return
        }
        // Set before the reader starts, so readCommands sees this descriptor as the current one.
        fileDescriptor = descriptor
        readThread = Thread({ readCommands(descriptor) }, "UsbAccessoryReader").apply { start() }
        listener.onUsbConnected()
    }

    /**
     * Closes the accessory, if open.
     */
    fun releaseDevice() {
        val descriptor = fileDescriptor ?: return
        // Cleared before close, so the reader's check finds a different value and a read that
        // fails because of this close is not logged as a failure.
        fileDescriptor = null
        try {
            descriptor.close()
        } catch (e: IOException) {
            CamLog.w("Failed to close USB accessory.", e)
        }
        // The interrupt flag is checked only between lines.
        readThread?.interrupt()
        readThread = null
        listener.onUsbDisconnected()
    }

    private fun readCommands(descriptor: ParcelFileDescriptor) {
        try {
            BufferedReader(InputStreamReader(FileInputStream(descriptor.fileDescriptor))).use {
                while (!Thread.currentThread().isInterrupted) {
                    // A null line means end of stream. The loop ends and the stream is closed, but
                    // releaseDevice is not called, so fileDescriptor keeps its value.
                    val line = it.readLine() ?: break
                    val command = line.trim()
                    if (command.isNotEmpty()) {
                        mainHandler.post { listener.onDataReceived(command) }
                    }
                }
            }
        } catch (e: IOException) {
            if (fileDescriptor === descriptor) {
                CamLog.w("USB accessory read failed.", e)
            }
        }
    }

    companion object {
        private const val ACTION_USB_PERMISSION = "com.velnenor.photopro.USB_PERMISSION"
    }
}
