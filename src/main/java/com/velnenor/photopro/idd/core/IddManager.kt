/*
 * Sends IDD events on a background HandlerThread. init starts the thread once. The instance built
 * on that thread uses reflection to check whether Idd.addEvent exists and reports the result to
 * the listener. send checks the privacy-policy setting on the caller's thread and queues the
 * event. handleMessage passes it to addAppData, which adds the protobuf event and then gives its
 * dump to the listener.
 */
package com.velnenor.photopro.idd.core

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import com.sonyericsson.idd.api.Idd
import com.velnenor.photopro.configuration.parameters.PrivacyPolicy
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings

/**
 * Sends IDD events on a background thread when IDD is supported and enabled.
 */
class IddManager private constructor(context: Context, private var listener: IddListener?) {

    /**
     * Computed once at construction on the background thread; property initializers run before the
     * init block, so the listener receives the final value.
     */
    private val isSupported = isSupported()

    init {
        listener?.onIddInitialized(isSupported)
    }

    private fun isSupported(): Boolean {
        return try {
            val clazz = Class.forName(IDD_CLASS_NAME)
            // Both the class and a one-argument addEvent(Object) method must resolve. A missing
            // class or method throws a ReflectiveOperationException, and a class that fails to
            // link throws a LinkageError; either gives false.
            clazz.getMethod(IDD_METHOD_NAME, Any::class.java)
            true
        } catch (e: ReflectiveOperationException) {
            false
        } catch (e: LinkageError) {
            false
        }
    }

    companion object {

        private const val IDD_CLASS_NAME = "com.sonyericsson.idd.api.Idd"
        private const val IDD_METHOD_NAME = "addEvent"

        private var handler: Handler? = null
        private const val THREAD_NAME = "IddManagerThread"

        private const val MSG_SEND = 0

        @JvmStatic
        fun init(context: Context, listener: IddListener?) {
            // Only the first call starts a thread; later calls are ignored, even with a different
            // listener.
            if (handler == null) {
                lateinit var instance: IddManager
                object : HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND) {

                    override fun onLooperPrepared() {
                        super.onLooperPrepared()
                        instance = IddManager(context, listener)
                    }
                }.also {
                    it.start()
                }.also {
                    // looper blocks until the thread's looper exists, and onLooperPrepared runs
                    // before any message is dispatched, so instance is assigned before this
                    // callback uses it.
                    handler = Handler(it.looper) {
                        instance.handleMessage(it)
                    }
                }
            }
        }

        /**
         * Queues the event for sending when IDD is enabled.
         */
        @JvmStatic
        fun send(event: IddEvent) {
            if (isIddEnabled()) {
                // While handler is null, before init, the event is dropped silently.
                handler?.obtainMessage(MSG_SEND, event)?.sendToTarget()
            }
        }

        /**
         * Returns whether the privacy policy has been accepted.
         */
        @JvmStatic
        fun isIddEnabled(): Boolean {
            return CameraProSetting.getInstance().get(CommonSettings.PRIVACY_POLICY) == PrivacyPolicy.ACCEPT
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        var result = false
        when (msg.what) {
            MSG_SEND -> {
                if (isSupported) {
                    addAppData(msg.obj as IddEvent)
                }
                // Reported as handled even when IDD is unsupported, so such events are consumed
                // and discarded.
                result = true
            }
        }
        return result
    }

    private fun addAppData(event: IddEvent?) {
        try {
            Idd.addEvent(event?.getProbeEvent())
            // Runs only after addEvent returns, so the listener never hears of an event whose add
            // threw.
            listener?.onIddEventSent(event?.getProbeDump()!!)
        } catch (throwable: NoClassDefFoundError) {
            // Ignored; the event is dropped.
        } catch (throwable: RuntimeException) {
            // Ignored; the event is dropped.
        }
    }
}
