package com.view

import android.app.Dialog
import android.content.Context
import android.view.View

class CustomDialog(context: Context?, layoutId: Int) : Dialog(context!!) {

    init {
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
