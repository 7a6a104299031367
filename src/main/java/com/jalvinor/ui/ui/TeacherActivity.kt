/*
 * Binds the user to a master by an ID typed into a single field. bind trims the input and refuses
 * an empty value with a prompt. Otherwise it shows the loader and calls ApiManager.boundTeacher.
 * Success shows the server's message and closes the screen, while an error leaves the screen open
 * for another try.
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
 * 绑定师傅
 */
class TeacherActivity : BaseActivity<Void>() {

    override fun initContentView(): Int = R.layout.activity_teacher

    override fun initPresenter(): Void? = null

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Button>(R.id.teacherBindButton).setOnClickListener { bind() }
    }

    override fun initData() {
    }

    private fun bind() {
        val id = findViewById<EditText>(R.id.teacherIdEdit).text.toString().trim()
        // Input made only of whitespace trims to empty and is rejected before any request is made.
        if (TextUtils.isEmpty(id)) {
            showMsg("请输入师傅ID")
            return
        }
        showLoading()
        // The trimmed text is sent as is; nothing here checks its format.
        ApiManager.boundTeacher(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(t: BaseModle) {
                        hideLoading()
                        showMsg(t.msg)
                        finish()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, TeacherActivity::class.java))
        }
    }
}
