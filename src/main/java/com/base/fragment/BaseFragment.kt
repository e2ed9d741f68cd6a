/*
 * Base for fragments that inflate a layout id given by the subclass and then run a fixed setup
 * sequence. onAttach stores the host activity as mBaseActivity and mContext. onCreateView inflates
 * through that context and keeps the root in mView for findView. onViewCreated calls the data
 * hooks, then initView, setListener and initData, in that order.
 */
package com.base.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jaeger.library.StatusBarUtil

abstract class BaseFragment : Fragment() {
    var mBaseActivity: FragmentActivity? = null
    /**
     * Non-null accessor; throws a NullPointerException if called before onAttach has stored the
     * activity.
     */
    fun mBaseActivity(): FragmentActivity {
        return mBaseActivity!!
    }
    fun arguments(): Bundle {
        // Returns a new empty Bundle when the fragment has no arguments, so values put into that
        // Bundle are not kept.
        return arguments ?: Bundle()
    }

    var mContext: Context? = null
    fun mContext(): Context {
        return mContext!!
    }

    private var mView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layoutId = layout
        // A layout of 0 skips inflation and leaves mView null, so the base implementation supplies
        // the view and findView(id) finds nothing. Inflation uses mContext, which onAttach set
        // earlier in the lifecycle.
        if (layoutId != 0) mView = LayoutInflater.from(mContext).inflate(layoutId, container, false)
        return if (mView != null) mView else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 跳转带值
        transmitData(null)
        // Both hooks always receive null here. initView runs before setListener and initData, so
        // those two can use views that initView looked up.
        transmitDatas(null)
        //初始化控件
        initView()
        //设置监听
        setListener()
        //加载数据
        initData()
    }

    override fun onAttach(mActivity: Activity) {
        super.onAttach(mActivity)
        // Set after super.onAttach, so the activity property already refers to the host.
        mBaseActivity = activity
        this.mContext = activity
    }

    open fun refreshData() {}

    open fun refreshData(map: Map<*, *>?) {}

    open fun transmitData(map: Map<*, *>?) {}

    open fun transmitDatas(obj: Any?) {}

    abstract val layout: Int

    abstract fun initView()

    abstract fun setListener()

    abstract fun initData()

    protected fun <V> findView(id: Int): V {
        // Unchecked cast: a wrong V fails only when the caller uses the result.
        return mView?.findViewById<View>(id) as V
    }

    protected fun <V> findView(headView: View?, id: Int): V {
        return headView?.findViewById<View>(id) as V
    }

    protected fun setTitleLayoutColor(activity: FragmentActivity? ,color: Int){
        StatusBarUtil.setColor(activity!!, color, 0)
    }

    protected fun setTitleLayoutImage(view: View?,activity: FragmentActivity? ,id: Int){
        view?.setBackground(ContextCompat.getDrawable(activity!!, id))
        com.utils.StatusBarUtil.setTransparentForWindow(activity)
    }

    /**
     * 用指定的Fragment替换容器中的根Fragment
     */
    protected fun loadRootFragment(containerId: Int, toFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(containerId, toFragment)
        // Replace removes any fragments already in the container, and the commit is applied
        // asynchronously.
        transaction.commit()
    }
}
