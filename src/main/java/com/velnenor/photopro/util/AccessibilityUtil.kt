package com.velnenor.photopro.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.velnenor.photopro.PhotoProApplication

/**
 * TalkBack state of the system, read through the application's AccessibilityManager.
 */
object AccessibilityUtil {

    private val accessibilityManager: AccessibilityManager
        get() = PhotoProApplication.getContext()
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    /**
     * TalkBack counts as on when accessibility is on with touch exploration.
     */
    fun isTalkBackEnabled(): Boolean {
        val manager = accessibilityManager
        return manager.isEnabled && manager.isTouchExplorationEnabled
    }

    fun register(listener: AccessibilityManager.TouchExplorationStateChangeListener) {
        accessibilityManager.addTouchExplorationStateChangeListener(listener)
    }

    fun unregister(listener: AccessibilityManager.TouchExplorationStateChangeListener) {
        accessibilityManager.removeTouchExplorationStateChangeListener(listener)
    }

    /**
     * Runs the action once, the next time accessibility focus lands on the view or a view
     * inside it; then the view's earlier delegate is back in place.
     */
    fun watchFocused(view: View, action: () -> Unit) {
        val previous = view.accessibilityDelegate
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                previous?.sendAccessibilityEvent(host, eventType)
                    ?: super.sendAccessibilityEvent(host, eventType)
                onEvent(host, eventType)
            }

            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup, child: View, event: AccessibilityEvent
            ): Boolean {
                val result = previous?.onRequestSendAccessibilityEvent(host, child, event)
                    ?: super.onRequestSendAccessibilityEvent(host, child, event)
                onEvent(host, event.eventType)
                return result
            }

            private fun onEvent(host: View, eventType: Int) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED &&
                    host.accessibilityDelegate === this) {
                    host.accessibilityDelegate = previous
                    action()
                }
            }
        }
    }
}
