/*
 * Callback that HttpHelper.post calls once per request, on the main thread.
 */
package com.http

interface INetListenner<T> {
    fun onResult(result: T?)
}
