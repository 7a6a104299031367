/*
 * Holds process-wide mutable settings in one object: base URLs, keys, app identity, prices and
 * flags that other code reads and assigns directly. Values begin as empty strings, zero or fixed
 * defaults until something assigns them, and nothing here synchronizes access.
 */
package com.jalvinor.base.config

object GlobalConfig {
    var BASE_URL: String = ""

    var AppLogoID: Int = 0

    var CHANNEL_KEY: Int = 0
    // 保存DES
    var DES_KEY: String = ""
    // 登录以或注册后 Cookies和AuthoKey 便于网络访问和接口
    var login_ToKen: String = ""
    var AppName: String = ""
    var AppAuthorities: String = ""
    var articlePrice: String = "0.2"
    var cashCoupon: Boolean = true


    var to_lead: Int =  1
    var incomeGuide: Boolean = false


    var currentArticlePosition: Int =  0


    var imagecode_type: Int = 0

    var vedioType: Int = 0


    var bz_type: Int = 0

    var wc_bind: Int = 0
    var WC_APPID:String ="";
    var WC_AppSecret:String =""

    var BASE_URL_2: String = ""
    var BASE_URL_3: String = ""
    var BASE_URL_4: String = ""
    var BASE_URL_5: String = ""
    var BASE_URL_6: String = ""
    var BASE_URL_7: String = ""
    var nextPath  = ""
    var updataCount  = "0"
    //小程序原始ID
    var WX_MINIPROGRAM_ID = ""
    //退出应用的广播
    const val ACTION_EXIT = "com.jalvinor.action.EXIT"

    /**
     * Returns the mini program ID exactly as currently assigned, with no fallback.
     */
    fun getFinalWXMINIPROGRAMID(): String = WX_MINIPROGRAM_ID

}
