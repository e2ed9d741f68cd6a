/*
 * Receives the chosen pay channel, such as "alipay" or "wechat".
 */
package com.utils

interface PayDialogCallBackHelper {
    fun back(payType: String)
}
