/*
 * Makes a ConstraintLayout swallow input while it is disabled. When isEnabled is false, each
 * override returns true, so touch and hover events are intercepted or consumed, and key events are
 * reported as handled.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Blocks events if this view is disabled.
 */
class CustomConstraintLayout : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The non-short-circuit or still runs super while disabled. Only the result is forced to true,
     * so touches are intercepted away from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = !isEnabled or super.onInterceptTouchEvent(ev)
    override fun onTouchEvent(event: MotionEvent?) = !isEnabled or super.onTouchEvent(event)
    override fun onInterceptHoverEvent(event: MotionEvent?) = !isEnabled or super.onInterceptHoverEvent(event)
    override fun onHoverEvent(event: MotionEvent?) = !isEnabled or super.onHoverEvent(event)
    /**
     * While disabled the key is reported as handled and super does not dispatch it.
     */
    override fun dispatchKeyEvent(event: KeyEvent?) = !isEnabled || super.dispatchKeyEvent(event)
    /**
     * With short-circuit ||, super is skipped while disabled and the shortcut counts as handled.
     */
    override fun dispatchKeyShortcutEvent(event: KeyEvent?) = !isEnabled || super.dispatchKeyShortcutEvent(event)
}
