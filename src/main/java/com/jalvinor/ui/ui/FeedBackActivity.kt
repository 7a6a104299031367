/*
 * Collects a feedback title, content and contact and submits them through ApiManager.feedback. The
 * submit button runs submit, which trims all three fields and checks them in order, prompting for
 * the first empty one. Only when all three are filled does it show the loader and send the
 * request. On success it shows the server's message and closes the screen.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.ui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 意见反馈
 */
class FeedBackActivity : BaseActivity<Void>() {

    override fun initContentView(): Int = R.layout.activity_feed_back

    override fun initPresenter(): Void? = null

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Button>(R.id.feedbackSubmitButton).setOnClickListener { submit() }
    }

    override fun initData() {
    }

    private fun submit() {
        val title = findViewById<EditText>(R.id.feedbackTitleEdit).text.toString().trim()
        val content = findViewById<EditText>(R.id.feedbackContentEdit).text.toString().trim()
        val phone = findViewById<EditText>(R.id.feedbackPhoneEdit).text.toString().trim()
        // The checks stop at the first missing field. For example, with both title and phone
        // blank, only the title prompt appears. Input made only of whitespace counts as empty
        // because of trim.
        when {
            TextUtils.isEmpty(title) -> showMsg("请输入标题")
            TextUtils.isEmpty(content) -> showMsg("请输入反馈内容")
            TextUtils.isEmpty(phone) -> showMsg("请输入联系方式")
            else -> {
                showLoading()
                // The trimmed values are sent, not the raw text.
                ApiManager.feedback(title, content, phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<BaseModle>() {
                            override fun onSuccess(t: BaseModle) {
                                hideLoading()
                                showMsg(t.msg)
                                // The screen closes only after success; on error it stays open
                                // with the typed text, so the user can submit again.
                                finish()
                            }

                            override fun onError(errorType: Int, msg: String?) {
                                showErr(errorType, msg)
                            }
                        })
            }
        }
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }
}
