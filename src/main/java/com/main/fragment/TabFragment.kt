package com.main.fragment

import android.widget.TextView
import cn.rongcloud.im.R
import com.base.fragment.BaseFragment

/** A bottom tab's page: shows the tab's title, handed in as the "title" argument. */
class TabFragment : BaseFragment() {

    private var titleText: TextView? = null

    override val layout: Int = R.layout.fragment_tab

    override fun initView() {
        titleText = findView(R.id.tabTitleText)
    }

    override fun setListener() {}

    override fun initData() {
        // A missing "title" argument gives null, which leaves the text blank.
        titleText?.text = arguments().getString("title")
    }
}
