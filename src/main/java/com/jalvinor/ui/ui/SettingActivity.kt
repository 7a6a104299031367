/*
 * A settings screen that wires its rows to logout, update check, cache clearing, password
 * recovery, feedback and terms screens. It asks the presenter for cache size and version text, and
 * the presenter returns them through callBackCache and callBackVersion, which write them into text
 * views. Logout and cache clearing first show a confirmation dialog. Only the positive button
 * calls the presenter; cancelling does nothing. When the screen is destroyed and the user is no
 * longer logged in, MainActivity is started before the normal teardown.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.constract.SettingContract
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.version.VersionHelper

class SettingActivity : BaseActivity<SettingContract.SettingPresenter>(), SettingContract.SettingView {


    override fun initContentView(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)

        findViewById<Button>(R.id.logoutButton).setOnClickListener { showLogoutDialog() }
        findViewById<LinearLayout>(R.id.versionLayout).setOnClickListener { checkUpdata() }
        findViewById<LinearLayout>(R.id.cacheLayout).setOnClickListener { showClearCacheDialog() }
        findViewById<LinearLayout>(R.id.findPasswodLayout).setOnClickListener { LoginHelper.getInstances().findPassword(this) }
        findViewById<LinearLayout>(R.id.feedBaclayout).setOnClickListener { FeedBackActivity.newInstance(this) }
        findViewById<LinearLayout>(R.id.ystklayout).setOnClickListener { ServiceActivity.newInstance(this) }
    }

    /**
     * Builds a presenter bound to this activity as its view, so presenter results come back
     * through the callBack methods below.
     */
    override fun initPresenter(): SettingContract.SettingPresenter? {
        return SettingContract.SettingPresenter(this)
    }

    /**
     * Both requests go through mPresenter?. and are skipped if no presenter is set. Their results
     * arrive later in callBackCache and callBackVersion, not as return values.
     */
    override fun initData() {
        mPresenter?.initCache(this)
        mPresenter?.getVersion(this)
    }

    /**
     * Only two update outcomes act: exitApp closes the app through ActivityUtils.exit, and
     * noUpdata shows the version_new message. Cancelling and the network-switch callback are
     * no-ops.
     */
    private fun checkUpdata() {
        VersionHelper.checkUpdtatVersion(this, object : VersionHelper.VersionCallback {
            override fun cancleUpdata() {
            }

            override fun exchangeNet() {
            }

            override fun exitApp() {
                ActivityUtils.exit()
            }

            override fun noUpdata() {
                showMsg(getString(R.string.version_new))
            }
        })
    }

    /**
     * Uses an empty title. Confirming passes the activity itself (this@SettingActivity, not the
     * anonymous callback) to clearCache.
     */
    private fun showClearCacheDialog() {
        DialogHelper.showDialog(this, "", getString(R.string.setting_clear_cacher),
            getString(R.string.dialog_positive), getString(R.string.dialog_cancle), true, object : DialogCallBack {
            override fun onNext() {
                mPresenter?.clearCache(this@SettingActivity)
            }

            override fun cancle() {
            }

        })
    }


    /**
     * The view is looked up again on each call, so the callback only needs a cache string from the
     * presenter.
     */
    override fun callBackCache(cache: String) {
        val view = findViewById<TextView>(R.id.cacheView)
        view.text = cache
    }

    override fun callBackVersion(versions: String) {
        val view = findViewById<TextView>(R.id.versionTextView)
        view.text = versions
    }

    private fun showLogoutDialog() {
        DialogHelper.showDialog(this, "", getString(R.string.logout_dialog_hint),
            getString(R.string.dialog_positive), getString(R.string.dialog_cancle),
            true, object : DialogCallBack {
                override fun onNext() {
                    mPresenter?.doLogout()
                }

                override fun cancle() {

                }
            })
    }

    /**
     * Shows the presenter's message, which may be null, then hands this activity to LoginHelper's
     * isLogin.
     */
    override fun callBackLogout(msg: String?) {
        showMsg(msg)
        LoginHelper.getInstances().isLogin(this)
    }

    /**
     * Both branches end in super.onDestroy. The only difference is that MainActivity is launched
     * first when isLogin() is false, for example after a logout from this screen.
     */
    override fun onDestroy() {
        if (LoginHelper.getInstances().isLogin()) {
            super.onDestroy()
        } else {
            MainActivity.newInstance(this)
            super.onDestroy()
        }
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
