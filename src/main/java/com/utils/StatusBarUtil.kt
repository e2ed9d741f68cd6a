package com.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    /** A transparent status bar, with the content laid out behind it. */
    fun setTransparentForWindow(activity: Activity?) {
        val window = activity!!.window
        window.statusBarColor = Color.TRANSPARENT
        // Content is laid out under the status bar, so layouts must leave room for it themselves.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
