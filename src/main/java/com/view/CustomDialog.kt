/*
 * A dialog without a title, whose content comes from layoutId; the helpers place its window and
 * reach its views by id. A null context fails as soon as the dialog is built.
 */
package com.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window

class CustomDialog(context: Context?, layoutId: Int) : Dialog(context!!) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
    }

    fun setGravity(gravity: Int) {
        window?.setGravity(gravity)
    }

    fun getView(id: Int): View? = findViewById(id)

    fun setOnItemClickListener(id: Int, listener: View.OnClickListener) {
        findViewById<View>(id).setOnClickListener(listener)
    }
}
