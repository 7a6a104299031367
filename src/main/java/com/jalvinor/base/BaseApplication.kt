/*
 * Runs application start-up. It stores the application in the static context that helpers without
 * a Context of their own read, initializes Fresco, and copies the server URLs, key, app name, logo
 * and WeChat ids from resources into GlobalConfig. It then restores the saved share type into
 * SharePluginConfig. Code that reads GlobalConfig or context depends on this onCreate having run
 * first.
 */
package com.jalvinor.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.facebook.drawee.backends.pipeline.Fresco
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.SharedPreferenceHelper
import com.jalvinor.share.constants.SharePluginConfig

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        Fresco.initialize(this)
        //从配置资源读取全局配置
        GlobalConfig.BASE_URL = getString(R.string.config_base_url)
        GlobalConfig.BASE_URL_2 = getString(R.string.config_base_url_2)
        GlobalConfig.DES_KEY = getString(R.string.config_des_key)
        GlobalConfig.AppName = getString(R.string.app_name)
        GlobalConfig.AppLogoID = R.mipmap.ic_launcher
        GlobalConfig.WC_APPID = getString(R.string.config_wc_appid)
        GlobalConfig.WX_MINIPROGRAM_ID = getString(R.string.config_wx_miniprogram_id)
        SharePluginConfig.setShareType(SharedPreferenceHelper.getShareType(this))
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }

    object StaticParams {
        private var proxy: HttpProxyCacheServer? = null

        /**
         * The proxy is built from the application context on the first call and the same instance
         * is returned on each later call.
         */
        fun getProxy(context: Context): HttpProxyCacheServer =
                proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }
    }
}
