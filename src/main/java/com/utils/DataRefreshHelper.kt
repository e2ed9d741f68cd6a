/*
 * Refreshes the logged-in user's data from the server and saves the account (mobile number), token
 * and raw user-info text to preferences. The two overloads are the same except that one reports
 * every response to a DataRefreshBack. Neither sends a request when no account is stored. When the
 * caller asks for it, a progress dialog is shown before the request and dismissed first thing in
 * the response callback.
 */
package com.utils

import android.content.Context
import android.text.TextUtils

import cn.rongcloud.im.R

import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.login.bean.LoginBean

import java.util.HashMap

object DataRefreshHelper {

    /**
     * 刷新用户信息
     */
    fun dataRefresh(context: Context?, isShowProgress: Boolean, back: DataRefreshBack) {
        val sp = PreferenceHelper.getInstance(context)
        // No stored account means no request is made, and back is never called.
        if (TextUtils.isEmpty(sp.getAccount())) {
            return
        }
        if (isShowProgress) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params = HashMap<String, Any>()
        HttpHelper.post(context, context?.getString(R.string.home_url) + "api/user/refresh", params, LoginBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(result: IBaseModel?) {
                if (isShowProgress) {
                    ProgressDialogHelper.dismissProgressDialog()
                }
                // The listener result is cast unchecked, so a null result throws here before back
                // is called.
                var httpResult = result as HttpResult<*>
                var data: LoginBean? = null
                // Preferences are updated only when errcode is 200. On any other code, data stays
                // null.
                if (httpResult.errcode == 200) {
                    data = httpResult.data as LoginBean
                    PreferenceHelper.getInstance(context).setAccount(data.userinfo.mobile)
                    PreferenceHelper.getInstance(context).setToken(data.userinfo.token)
                    // Saves the raw response text as the stored user info.
                    PreferenceHelper.getInstance(context).setUserInfo(httpResult.text)
                }
                // Called for every response that is delivered. For example, errcode 500 gives
                // back(500, errmsg, null).
                back.back(httpResult.errcode, httpResult.errmsg, data)
            }

        })
    }

    /**
     * 刷新用户信息，按需显示加载框
     */
    fun dataRefresh(context: Context?, isShowProgress: Boolean) {
        val sp = PreferenceHelper.getInstance(context)
        // Uses the same guard as the overload above. This version has no callback, so callers see
        // the result only through the updated preferences.
        if (TextUtils.isEmpty(sp.getAccount())) {
            return
        }
        if (isShowProgress) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val params = HashMap<String, Any>()
        HttpHelper.post(context, context?.getString(R.string.home_url) + "api/user/refresh", params, LoginBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(result: IBaseModel?) {
                if (isShowProgress) {
                    ProgressDialogHelper.dismissProgressDialog()
                }
                var httpResult = result as HttpResult<*>
                // Updates the account, token and user info on errcode 200. Any other code is
                // ignored without notice.
                if (httpResult.errcode == 200) {
                    var data = httpResult.data as LoginBean
                    PreferenceHelper.getInstance(context).setAccount(data.userinfo.mobile)
                    PreferenceHelper.getInstance(context).setToken(data.userinfo.token)
                    PreferenceHelper.getInstance(context).setUserInfo(httpResult.text)
                }
            }

        })
    }
}
