/*
 * Builds a system AlertDialog and routes its events to a DialogCallBack. The positive button calls
 * ok, onNext and positiveCallBack in that order; the negative button and a back-key cancel both
 * call cancle and then negativeCallBack. A null context shows nothing.
 */
package com.jalvinor.base.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils

/**
 * 标题/内容/确定/取消 的提示对话框；title 或 negative 为空时不显示标题或取消按钮
 */
object DialogHelper {

    fun showDialog(context: Context?, title: String?, message: String?, positive: String, negative: String?,
                   cancelable: Boolean, callBack: DialogCallBack) {
        if (context == null) return
        val builder = AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive) { _, _ ->
                    callBack.ok()
                    callBack.onNext()
                    callBack.positiveCallBack()
                }
                .setOnCancelListener {
                    callBack.cancle()
                    callBack.negativeCallBack()
                }
                .setOnDismissListener { callBack.callBack() }
        if (!TextUtils.isEmpty(title)) builder.setTitle(title)
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative) { _, _ ->
                callBack.cancle()
                callBack.negativeCallBack()
            }
        }
        builder.show()
    }

    /** 确定按钮执行 positive */
    fun showDialog(context: Context?, title: String?, message: String?, positiveText: String, negative: String?,
                   cancelable: Boolean, positive: () -> Unit) {
        // The lambda form wraps positive in a callback that overrides only ok, so every other
        // callback method keeps its empty default.
        showDialog(context, title, message, positiveText, negative, cancelable, object : DialogCallBack {
            override fun ok() {
                positive()
            }
        })
    }
}
