package com.jalvinor.ui.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * 首次启动上报（只上报一次）
 */
class ArticleHelper private constructor() {

    companion object {
        val instances = ArticleHelper()
        private const val PREF_NAME = "article_helper"
        private const val KEY_ACTIVATED = "activated"
        private const val KEY_DEVICE_ID = "device_id"
    }

    fun activation(activity: Activity) {
        val sp = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        if (sp.getBoolean(KEY_ACTIVATED, false)) {
            return
        }
        ApiManager.first(deviceId(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(t: BaseModle) {
                        sp.edit().putBoolean(KEY_ACTIVATED, true).apply()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        LogUtlis.e("activation: $msg")
                    }
                })
    }

    @SuppressLint("HardwareIds")
    private fun deviceId(context: Context): String {
        val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!TextUtils.isEmpty(androidId)) {
            return androidId!!
        }
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        var id = sp.getString(KEY_DEVICE_ID, null)
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString()
            sp.edit().putString(KEY_DEVICE_ID, id).apply()
        }
        return id!!
    }
}
