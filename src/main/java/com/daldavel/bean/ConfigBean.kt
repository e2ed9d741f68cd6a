package com.daldavel.bean

/** Pay channel flags: "1" open, "0" closed. */
class ConfigBean {
    /**
     * MainActivity stores this in preferences under the same key.
     */
    var alipayOpen: String? = null
    var wxpayOpen: String? = null
}
