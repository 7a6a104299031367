/*
 * Retrofit interface for the login endpoints, plus two helpers: loginService builds the service
 * against GlobalConfig.BASE_URL, and loginParams produces the params form value. Each call posts
 * the caller's token together with that value.
 */
package com.jalvinor.login.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 登录/注册接口。params 为 AES 加密的 JSON(同 ApiManager)，每个都带 time：
 * - api/login          mobile, password                  -> data.token
 * - api/register       mobile, password, code, invite_code
 * - api/send_code      mobile, type (1 注册, 2 找回密码)
 * - api/reset_password mobile, password, code
 */
interface LoginService {
    @FormUrlEncoded
    @POST("api/login")
    fun login(@Field("token") token: String, @Field("params") params: String): Observable<LoginModle>

    @FormUrlEncoded
    @POST("api/register")
    fun register(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/send_code")
    fun send_code(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/reset_password")
    fun reset_password(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>
}

/**
 * create runs on each call, and BASE_URL is read when the helper is invoked, not once.
 */
internal fun loginService(): LoginService = RetrofitHelper.instance
        .initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL)
        .create(LoginService::class.java)

internal fun loginParams(vararg beans: ParamBean): String {
    // time is added after the caller's beans, so a caller bean also named time is replaced by it
    // in the JSON.
    val params = JsonParamsHelper.creatRequestParams(arrayListOf(*beans,
            ParamBean("time", System.currentTimeMillis().toString())))
    return AESUtils.encrypt(params, GlobalConfig.DES_KEY)
}
