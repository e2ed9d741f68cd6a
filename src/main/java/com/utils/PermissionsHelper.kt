/*
 * Asks for runtime permissions and reports through one stored callback. requestPermissions asks
 * the system only for those not yet granted. It keeps the callback until the activity forwards its
 * onRequestPermissionsResult here, which calls the callback once and clears it.
 */
package com.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionsHelper {

    const val REQUEST_CODE = 1000

    /**
     * There is a single slot: a second request made before the answer replaces the first callback,
     * and that first callback is never called.
     */
    private var callBack: PermissionsCallBackHelper? = null

    /** Calls back at once when all are granted, else asks the system and waits for the answer. */
    fun requestPermissions(activity: Activity, permissions: Array<String>, callBack: PermissionsCallBackHelper) {
        val denied = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) {
            callBack.back(true)
        } else {
            this.callBack = callBack
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults, which Android gives when the request was interrupted, counts
            // as not granted.
            callBack?.back(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            callBack = null
        }
    }

    /** Opens this app's page in the system settings. */
    fun gotoPermissionSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
