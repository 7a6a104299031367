/*
 * Base fragment that matches BaseActivity: it inflates initContentView, then onViewCreated creates
 * the presenter before initView and initData. It calls visiable when the fragment first becomes
 * visible to the user, using inPager and shownOnce to combine onResume with ViewPager visibility
 * hints. Loading calls go to the host only when it is a BaseActivity and are ignored otherwise,
 * and showErr hides loading before the toast.
 */
package com.jalvinor.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView

abstract class BaseFragment<T> : Fragment(), BaseMvpView {
    var mPresenter: T? = null
    //由ViewPager管理可见性时为true
    private var inPager = false
    private var shownOnce = false

    abstract fun initContentView(): Int
    abstract fun initView(view: View)
    abstract fun initData()
    abstract fun initPresenter(): T?

    /*对用户可见时调用*/
    open fun visiable() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(initContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = initPresenter()
        initView(view)
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Outside a pager the first resume counts as visible; once a hint has been set, a resume
        // counts only while userVisibleHint is true. For example, a pager page resumed while
        // hidden waits for setUserVisibleHint(true).
        if (!shownOnce && (!inPager || userVisibleHint)) {
            shownOnce = true
            visiable()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Any hint call marks the fragment as pager-managed, so later resumes also check
        // userVisibleHint.
        inPager = true
        // This covers a page that becomes visible after it has resumed. It does not check
        // shownOnce, so each return to the page calls visiable again.
        if (isVisibleToUser && isResumed) {
            shownOnce = true
            visiable()
        }
    }

    override fun onDestroyView() {
        // Reset so that a recreated view gets its first-visible call again.
        shownOnce = false
        (mPresenter as? BaseMvpPresenter<*>)?.detachView()
        super.onDestroyView()
    }

    override fun showMsg(msg: String?) {
        if (!TextUtils.isEmpty(msg) && context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showErr(errorType: Int, msg: String?) {
        hideLoading()
        showMsg(msg)
    }

    override fun showLoading() {
        (activity as? BaseActivity<*>)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? BaseActivity<*>)?.hideLoading()
    }
}
