/*
 * Reads and writes strings in the app's private "preference" file. The account, token and userInfo
 * keys are fixed names over put and getString.
 */
package com.utils

import android.content.Context

class PreferenceHelper private constructor(context: Context) {

    private val preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE)

    fun put(key: String, value: String?) {
        // apply writes in the background, and a null value removes the key, so getString then
        // returns defValue.
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String): String {
        return preferences.getString(key, defValue) ?: defValue
    }

    fun getAccount(): String = getString("account", "")

    fun setAccount(account: String?) = put("account", account)

    fun getToken(): String = getString("token", "")

    fun setToken(token: String?) = put("token", token)

    fun setUserInfo(userInfo: String?) = put("userInfo", userInfo)

    companion object {
        fun getInstance(context: Context?): PreferenceHelper {
            return PreferenceHelper(context!!.applicationContext)
        }
    }
}
