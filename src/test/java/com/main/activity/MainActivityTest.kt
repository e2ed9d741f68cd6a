/*
 * Drives MainActivity under Robolectric, first through a normal start against BackendServer. It
 * then covers the denied, failing and offline branches of RequestBottomTabCallback. Permission
 * answers are given by calling onRequestPermissionsResult with PermissionsHelper.REQUEST_CODE.
 * Work from HttpHelper gets through by idling the main looper.
 */
package com.main.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import backend.BackendServer
import cn.rongcloud.im.R
import com.awaitMain
import com.startBackend
import com.utils.PermissionsHelper
import com.utils.PreferenceHelper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun pageTitle(activity: MainActivity) = activity.findViewById<TextView>(R.id.tabTitleText).text.toString()

    /** The system's answer to the network permissions request. */
    private fun answer(activity: MainActivity, grant: Int) = activity.onRequestPermissionsResult(PermissionsHelper.REQUEST_CODE,
            arrayOf(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE), intArrayOf(grant, grant))

    @Test
    fun startShowsTabsStoresConfigAndToastsUpdate() {
        startBackend()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        answer(activity, PackageManager.PERMISSION_GRANTED)
        val tabBar = activity.findViewById<LinearLayout>(R.id.tabBar)
        val preferences = PreferenceHelper.getInstance(activity)
        // Waits for all three replies (tab list, config and version), which can arrive in any
        // order.
        awaitMain { tabBar.childCount == 2 && preferences.getString("wxpayOpen", "") == "1" && ShadowToast.showedToast("发现新版本 1.1.0") }
        assertEquals("1", preferences.getString("alipayOpen", ""))
        assertTrue(preferences.getString("bottomTabData", "").contains("我的"))
        assertEquals("消息", pageTitle(activity))
        tabBar.getChildAt(1).performClick()
        // The fragment commit runs on the main looper, hence the idle before the title is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("我的", pageTitle(activity))
    }

    @Test
    fun callbackDeniedErrorAndOfflineBranches() {
        // With the server stopped, every request fails to connect.
        BackendServer.stop()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A denial is expected to toast and open this app's page in the system settings.
        answer(activity, PackageManager.PERMISSION_DENIED)
        assertEquals("请打开网络权限后再使用", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        RequestBottomTabCallback(activity).back(true)
        // The failed request's errmsg is HttpHelper's e.toString(), so the toast names
        // ConnectException.
        awaitMain { ShadowToast.getTextOfLatestToast()?.contains("ConnectException") == true }

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the callback is expected to build the tabs from the cached
        // bottomTabData.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        PreferenceHelper.getInstance(activity).put("bottomTabData", "[{\"list\":[{\"title\":\"缓存\"}]}]")
        RequestBottomTabCallback(activity).back(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("缓存", pageTitle(activity))

        PreferenceHelper.getInstance(activity).put("bottomTabData", "")
        // Offline with an empty cache, the callback is expected to toast and finish the activity.
        RequestBottomTabCallback(activity).back(true)
        assertEquals("请打开网络后再使用", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
