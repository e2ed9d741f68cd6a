/*
 * Requests the app configuration and the version information over HTTP and exposes each response
 * through its own LiveData. requestConfig and requestVersion start POST requests, and their
 * callbacks post the parsed result into the matching private MediatorLiveData. requestConfigResult
 * and requestVersionResult return those holders as read-only LiveData. Because LiveData keeps the
 * latest value, an observer that subscribes after a response has arrived still receives it.
 */
package com.daldavel.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import cn.rongcloud.im.R

import com.base.bean.VersionBean
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.daldavel.bean.ConfigBean

import java.util.HashMap

class AppConfigViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Receives the configuration response. Only this class posts to it; callers observe it through
     * requestConfigResult.
     */
    private val configLiveData = MediatorLiveData<HttpResult<*>>()

    private val versionLiveData = MediatorLiveData<HttpResult<*>>()


    fun requestConfig(context: Context?) {
        val params = HashMap<String, Any>()
        // The URL is the home_url string resource followed by the path. The parameter map is
        // empty, and the response body is parsed as ConfigBean.
        HttpHelper.post(context, context?.getString(R.string.home_url) + "api/app/config", params, ConfigBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(result: IBaseModel?) {
                // The listener result is cast unchecked; a null result makes this cast throw
                // instead of posting anything.
                // postValue is used because the callback may not run on the main thread.
                configLiveData.postValue(result as HttpResult<*>)
            }
        })
    }


    /**
     * Returns the holder typed as LiveData, so callers can observe it but cannot post values.
     */
    fun requestConfigResult(): LiveData<HttpResult<*>> {
        return configLiveData

    }
    fun requestVersion(context: Context?,ver:String) {
        val params = HashMap<String, Any>()
        // The client version string is the only request parameter. The response is parsed as
        // VersionBean.
        params["ver"]=ver
        HttpHelper.post(context, context?.getString(R.string.home_url) + "api/app/versionv2", params, VersionBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(result: IBaseModel?) {
                // Uses the same unchecked cast and postValue as the configuration callback, so
                // versionLiveData holds the latest version response.
                versionLiveData.postValue(result as HttpResult<*>)
            }
        })
    }


    fun requestVersionResult(): LiveData<HttpResult<*>> {
        return versionLiveData

    }
}
