/*
 * Stand-in for the StatusBarUtil library (com.jaeger.library), which no registry here serves:
 * only the member this project calls, written from its caller.
 */
package com.jaeger.library

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

object StatusBarUtil {
    /** Colours the status bar with color, darkened by statusBarAlpha (0 leaves it as it is, 255 is black). */
    @JvmStatic
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int) {
        val keep = 1 - statusBarAlpha / 255f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.rgb((Color.red(color) * keep).toInt(),
                (Color.green(color) * keep).toInt(), (Color.blue(color) * keep).toInt())
    }
}
