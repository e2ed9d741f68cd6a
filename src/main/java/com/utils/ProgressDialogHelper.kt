/*
 * Keeps at most one progress dialog open: showing a new one first dismisses the one before.
 */
package com.utils

import android.app.ProgressDialog
import android.content.Context

object ProgressDialogHelper {

    /**
     * Null whenever no dialog is open.
     */
    private var progressDialog: ProgressDialog? = null

    fun showProgressDialog(context: Context?, msg: String) {
        dismissProgressDialog()
        progressDialog = ProgressDialog.show(context, "", msg)
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun cancelProgressDialog() = dismissProgressDialog()
}
