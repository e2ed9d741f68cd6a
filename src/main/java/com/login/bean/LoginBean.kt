/*
 * Shape of a user reply: userinfo holds the account's mobile and token.
 */
package com.login.bean

class LoginBean {
    var userinfo = UserInfo()

    class UserInfo {
        var mobile: String? = null
        var token: String? = null
    }
}
