/*
 * Main screen. On create it asks AppConfigViewModel for the pay-channel config and the version
 * check. On success it stores the two channel flags in preferences and toasts when a newer version
 * exists, and ignores any other errcode. Network permissions go through PermissionsHelper with a
 * RequestBottomTabCallback, which needs onRequestPermissionsResult to forward the system's answer.
 * setBottomTabView rebuilds the bottom bar from a BottomTabBean, and each tab swaps a new
 * TabFragment into R.id.container.
 */
package com.main.activity

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.rongcloud.im.R
import com.base.bean.VersionBean
import com.daldavel.bean.ConfigBean
import com.daldavel.viewmodel.AppConfigViewModel
import com.main.bean.BottomTabBean
import com.main.fragment.TabFragment
import com.utils.PermissionsHelper
import com.utils.PreferenceHelper
import com.utils.ToastHelper

class MainActivity : FragmentActivity() {

    /**
     * Set in onCreate, so setBottomTabView must not run before it.
     */
    private lateinit var tabBar: LinearLayout

    fun mBaseActivity(): FragmentActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabBar = findViewById(R.id.tabBar)

        val viewModel = ViewModelProvider(this).get(AppConfigViewModel::class.java)
        viewModel.requestConfigResult().observe(this) { result ->
            val config = result.data as? ConfigBean
            // Only errcode 200 counts as success; HttpHelper's -1 or a backend error keeps the
            // flags stored earlier.
            if (result.errcode == 200 && config != null) {
                PreferenceHelper.getInstance(this).put("alipayOpen", config.alipayOpen)
                PreferenceHelper.getInstance(this).put("wxpayOpen", config.wxpayOpen)
            }
        }
        viewModel.requestVersionResult().observe(this) { result ->
            val version = result.data as? VersionBean
            if (result.errcode == 200 && version != null && version.update) {
                ToastHelper.shortToast(this, "发现新版本 " + version.version)
            }
        }
        viewModel.requestConfig(this)
        // Sends the installed versionName; the reply's update flag is what decides the toast
        // above.
        viewModel.requestVersion(this, packageManager.getPackageInfo(packageName, 0).versionName)

        // If both permissions are already granted, the callback runs at once with true; otherwise
        // it waits for onRequestPermissionsResult.
        PermissionsHelper.requestPermissions(this,
                arrayOf(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE),
                RequestBottomTabCallback(this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, the callback stored by PermissionsHelper would never run.
        PermissionsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /** One tab per tab in the bean; choosing one shows its page, and the first is chosen. */
    fun setBottomTabView(bean: BottomTabBean) {
        // Clearing first keeps repeated calls from adding a second set of tabs.
        tabBar.removeAllViews()
        // A null list leaves the bar empty, and then getChildAt(0) is null, so no page is shown.
        bean.list?.forEach { tab ->
            val tabView = TextView(this)
            tabView.text = tab.title
            tabView.gravity = Gravity.CENTER
            tabView.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_text))
            tabView.setOnClickListener { selectTab(tabView, tab.title) }
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tabView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // Tabs titled 消息 and 我的 open with the 消息 page.
        tabBar.getChildAt(0)?.performClick()
    }

    private fun selectTab(tabView: View, title: String?) {
        for (i in 0 until tabBar.childCount) {
            // Exactly one child ends up selected: the one that was clicked.
            tabBar.getChildAt(i).isSelected = tabBar.getChildAt(i) == tabView
        }
        val page = TabFragment()
        page.arguments = Bundle().apply { putString("title", title) }
        // The commit runs later on the main looper, so the new page appears after the current
        // message finishes.
        supportFragmentManager.beginTransaction().replace(R.id.container, page).commit()
    }
}
