/*
 * Base screen with a fixed start-up order: it registers with ActivityUtils, sets the layout from
 * initContentView, creates the presenter, and only then runs initViews and initData, so both can
 * use views and mPresenter. It implements BaseMvpView with short toasts and one reused
 * ProgressDialog, and showErr hides that dialog before showing the message. On destroy it detaches
 * a BaseMvpPresenter presenter, dismisses the dialog and unregisters from ActivityUtils before
 * super runs. It also offers a toolbar setup whose up arrow finishes the screen, and a launcher
 * for a released WeChat mini program.
 */
package com.jalvinor.base

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.Toast
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.utils.app.ActivityUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

abstract class BaseActivity<T> : AppCompatActivity(), BaseMvpView {
    var mPresenter: T? = null
    private var loadingDialog: ProgressDialog? = null

    abstract fun initContentView(): Int
    abstract fun initViews()
    abstract fun initData()
    abstract fun initPresenter(): T?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.addActivity(this)
        setContentView(initContentView())
        // initPresenter may return null, so subclasses must treat mPresenter as optional.
        mPresenter = initPresenter()
        initViews()
        initData()
    }

    override fun onDestroy() {
        (mPresenter as? BaseMvpPresenter<*>)?.detachView()
        hideLoading()
        ActivityUtils.removeActivity(this)
        super.onDestroy()
    }

    fun initToorBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun showMsg(msg: String?) {
        if (!TextUtils.isEmpty(msg)) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showErr(errorType: Int, msg: String?) {
        hideLoading()
        showMsg(msg)
    }

    override fun showLoading() {
        showLoading(getString(R.string.loading))
    }

    fun showLoading(msg: String?) {
        // The dialog is built on first use and reused afterwards, so later calls only change its
        // message before showing it again.
        if (loadingDialog == null) loadingDialog = ProgressDialog(this)
        loadingDialog?.setMessage(msg)
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /*打开微信小程序*/
    fun shareWXMiniweChat(appId: String, path: String, url: String?, title: String?, desc: String?) {
        val api = WXAPIFactory.createWXAPI(this, GlobalConfig.WC_APPID)
        val req = WXLaunchMiniProgram.Req()
        // userName carries the mini program id passed as appId, while the API object is created
        // with GlobalConfig.WC_APPID.
        req.userName = appId
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }
}
