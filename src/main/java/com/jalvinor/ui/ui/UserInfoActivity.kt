/*
 * Shows the user's profile and WeChat binding state through UserContract.UserPresenter. initData
 * requests both, and the presenter answers through showData and callBackBindWc. Tapping the
 * binding row asks the presenter to start binding only while the account is unbound; gotoBindWC
 * then opens BindWcActivity. onRestart asks for the binding state again, so the row updates on
 * returning to this screen.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.constract.UserContract
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.ui.R

/**
 * 个人资料：用户信息，微信绑定状态，去绑定微信
 */
class UserInfoActivity : BaseActivity<UserContract.UserPresenter>(), UserContract.UserView {

    /**
     * Last binding state reported by callBackBindWc; it is false until the first reply, so an
     * early tap starts binding.
     */
    private var bindStatus = false

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_user_info

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<View>(R.id.bindWcLayout).setOnClickListener {
            // When the account is already bound, the tap does nothing.
            if (!bindStatus) mPresenter?.doBindWc()
        }
    }

    override fun initPresenter(): UserContract.UserPresenter? {
        return UserContract.UserPresenter(this)
    }

    override fun initData() {
        mPresenter?.getUserInfo()
        mPresenter?.getBindWC()
    }

    override fun onRestart() {
        super.onRestart()
        mPresenter?.getBindWC()
    }

    override fun showData(bean: UserInfoModile.DataBean?) {
        // A null profile leaves every view unchanged.
        bean ?: return
        GlideUtils.loadCircleImage(this, bean.head_avatar, findViewById<ImageView>(R.id.headerImageView))
        findViewById<TextView>(R.id.userIdView).text = bean.user_id.toString()
        findViewById<TextView>(R.id.mobileView).text = bean.mobile
        findViewById<TextView>(R.id.wcNickView).text = bean.wechat_nick_name
    }

    override fun callBackBindWc(bindStatus: Boolean) {
        this.bindStatus = bindStatus
        findViewById<TextView>(R.id.bindStatusView).text = if (bindStatus) "已绑定" else "未绑定，去绑定"
    }

    override fun gotoBindWC(msg: String?, url: String?, content: String?) {
        // Passes content when it is present, otherwise msg, otherwise an empty string.
        BindWcActivity.newInstance(this, url, content ?: msg ?: "")
    }
}
