/*
 * Receives a user refresh reply: errcode, errmsg and the parsed user.
 */
package com.utils

import com.login.bean.LoginBean

interface DataRefreshBack {
    fun back(errcode: Int, errmsg: String?, data: LoginBean?)
}
