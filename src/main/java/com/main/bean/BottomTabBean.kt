/*
 * Bottom tab list; setBottomTabView makes one tab per title.
 */
package com.main.bean

class BottomTabBean {
    var list: List<TabBean>? = null

    class TabBean {
        var title: String? = null
    }
}
