/*
 * Permission callback that fills the main activity's bottom tab bar. When all permissions are
 * granted and the network is up, it fetches the tab data from the server, caches it as a
 * one-element JSON list and applies it. Offline, it falls back to that cache and closes the
 * activity if nothing is cached. If not all permissions are granted, it shows a message and opens
 * the permission settings screen.
 */
package com.main.activity

import android.text.TextUtils
import cn.rongcloud.im.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.main.bean.BottomTabBean
import com.utils.NetWorkHelper
import com.utils.PermissionsCallBackHelper
import com.utils.PermissionsHelper
import com.utils.PreferenceHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper

class RequestBottomTabCallback (activity: MainActivity): PermissionsCallBackHelper {
    private val activity: MainActivity? = activity
    override fun back(isAll: Boolean) {
        if (isAll) {
            if (NetWorkHelper.hasNet(activity!!.mBaseActivity())) {
                ProgressDialogHelper.showProgressDialog(activity!!.mBaseActivity(), "")
                val mMap = HashMap<String, Any>()
                // Posts an empty parameter map, and the response is parsed as BottomTabBean.
                HttpHelper.post(activity!!.mBaseActivity(), activity!!.getString(R.string.home_url) + "api/app/bottomTab", mMap, BottomTabBean::class.java, object : INetListenner<IBaseModel> {
                    override fun onResult(model: IBaseModel?) {
                        val result = model as HttpResult<*>
                        // The dialog is dismissed before errcode is checked, so it closes on both
                        // success and error.
                        ProgressDialogHelper.cancelProgressDialog()
                        if (result.errcode == 200) {
                            val bean = result.data as BottomTabBean
                            val list = ArrayList<BottomTabBean>()
                            // Wrapped in a list so the stored JSON has the List shape that the
                            // offline branch reads back.
                            list.add(bean)
                            PreferenceHelper.getInstance(activity!!.mBaseActivity()).put("bottomTabData", Gson().toJson(list))
                            activity!!.setBottomTabView(bean)
                        } else {
                            ToastHelper.shortToast(activity!!.mBaseActivity(),result.errmsg)
                        }
                    }
                })
            } else {
                var list =  ArrayList<BottomTabBean>()
                val string = PreferenceHelper.getInstance(activity!!.mBaseActivity()).getString("bottomTabData", "")
                if (!TextUtils.isEmpty(string)) {
                    list.clear()
                    val type = object : TypeToken<List<BottomTabBean>>() {}.type
                    // Reads back the list written by a successful request; only its first element
                    // is used.
                    list = Gson().fromJson(string, type)
                }
                if (!list.isEmpty()) activity!!.setBottomTabView(list[0]) else {
                    ToastHelper.shortToast(activity!!.mBaseActivity(),"请打开网络后再使用")
                    // With no cache and no network no tabs can be shown, so the activity is closed
                    // after the toast.
                    activity!!.finish()
                }
            }
        } else {
            ToastHelper.shortToast(activity!!.mBaseActivity(),"请打开网络权限后再使用")
            PermissionsHelper.gotoPermissionSettings(activity!!.mBaseActivity())
        }
    }
}
