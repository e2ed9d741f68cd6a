/*
 * Receives true only when every requested permission was granted.
 */
package com.utils

interface PermissionsCallBackHelper {
    fun back(isAll: Boolean)
}
