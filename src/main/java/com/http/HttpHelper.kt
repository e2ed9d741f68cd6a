/*
 * Sends form POSTs on a shared thread pool and delivers each reply on the main thread. post reads
 * the stored token on the caller's thread. request then does the blocking exchange and turns any
 * failure into errcode -1. Its HttpResult always reaches the listener through a Handler bound to
 * the main looper.
 */
package com.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.utils.PreferenceHelper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

object HttpHelper {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so concurrent posts run side by
     * side.
     */
    private val executor = Executors.newCachedThreadPool()

    /**
     * Posts params as a form off the main thread, with the stored token, and hands the listener an
     * HttpResult (data parsed as clazz) on the main thread.
     */
    fun post(context: Context?, url: String, params: Map<String, Any>, clazz: Class<*>, listener: INetListenner<IBaseModel>) {
        // With no context, the token header is sent empty.
        val token = if (context == null) "" else PreferenceHelper.getInstance(context).getToken()
        val handler = Handler(Looper.getMainLooper())
        executor.execute {
            val result = request(url, params, token, clazz)
            // The listener is called exactly once per post, on the main thread, even when the
            // request failed.
            handler.post { listener.onResult(result) }
        }
    }

    private fun request(url: String, params: Map<String, Any>, token: String, clazz: Class<*>): HttpResult<Any> {
        val result = HttpResult<Any>()
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("token", token)
            // For example, mapOf("ver" to "1.0.9") becomes "ver=1.0.9"; values go through
            // toString.
            val form = params.entries.joinToString("&") {
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value.toString(), "UTF-8")
            }
            connection.outputStream.use { it.write(form.toByteArray()) }
            // An HTTP status of 400 or more makes inputStream throw, so that reply ends in the
            // catch below.
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            val json = JsonParser.parseString(text).asJsonObject
            result.errcode = json.get("errcode").asInt
            result.errmsg = json.get("errmsg")?.asString
            // A reply without "data" leaves data null.
            result.data = Gson().fromJson(json.get("data"), clazz)
            result.text = text
        } catch (e: Exception) {
            // No reply could be had or read
            result.errcode = -1
            // A refused connection, for example, gives "java.net.ConnectException: ..." as errmsg.
            result.errmsg = e.toString()
        }
        return result
    }
}
