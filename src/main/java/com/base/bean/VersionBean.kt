package com.base.bean

/** The newest version, and whether the version sent is older than it. */
class VersionBean {
    /**
     * MainActivity shows this in its toast only when update is true.
     */
    var version: String? = null
    var update: Boolean = false
}
