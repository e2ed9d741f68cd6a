package com

import android.net.Uri
import android.os.Looper
import backend.BackendServer
import cn.rongcloud.im.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the backend replacement on home_url's port. */
fun startBackend() {
    // The server listens on the port that home_url names, so the app reaches it as it is.
    BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.home_url)).port)
}

/** Runs the main looper until condition holds: replies come back from HttpHelper's threads. */
fun awaitMain(condition: () -> Boolean) {
    // Gives up after 10 s. Between checks, idle() runs the replies posted to the main looper.
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
