/*
 * Sends the device's ANDROID_ID to ApiManager.first until one call succeeds, then records the
 * success as a boolean in a private preferences file. activation returns at once when the flag is
 * already set. A failed request only logs, so the next activation tries again.
 */
package com.jalvinor.ui.helper

import android.app.Activity
import android.content.Context
import android.provider.Settings
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 首次启动上报（只上报一次）
 */
class ArticleHelper private constructor() {

    companion object {
        /**
         * Created eagerly; the private constructor keeps this the only instance.
         */
        val instances = ArticleHelper()
        private const val PREF_NAME = "article_helper"
        private const val KEY_ACTIVATED = "activated"
    }

    fun activation(activity: Activity) {
        val sp = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        if (sp.getBoolean(KEY_ACTIVATED, false)) {
            return
        }
        // When Settings.Secure returns null, the request still goes out, with an empty identifier.
        ApiManager.first(Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(t: BaseModle) {
                        // apply writes to disk asynchronously but updates the in-memory value at
                        // once, so a later activation in this process already sees true.
                        sp.edit().putBoolean(KEY_ACTIVATED, true).apply()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        LogUtlis.e("activation: $msg")
                    }
                })
    }
}
