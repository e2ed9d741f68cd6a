package com.http

/**
 * A backend reply {errcode, errmsg, data}; text is the raw reply.
 */
class HttpResult<T> : IBaseModel {
    /**
     * 0 until set. 200 means success; -1 means no readable reply.
     */
    var errcode: Int = 0
    var errmsg: String? = null
    var data: T? = null
    var text: String? = null
}
