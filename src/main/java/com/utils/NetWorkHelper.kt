/*
 * Reports whether the active network is connected; when there is no active network, it gives
 * false.
 */
package com.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkHelper {
    fun hasNet(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
