/*
 * Asks the server for version info. The current time is packed into JSON params, AES-encrypted
 * with the shared key, and posted through Retrofit as a form field beside the login token.
 */
package com.jalvinor.version

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 版本检查接口：api/versions (time) -> versions, type, url, describe
 */
object VersionManager {

    interface VersionService {
        @FormUrlEncoded
        @POST("api/versions")
        fun versions(@Field("token") token: String, @Field("params") params: String): Observable<VersionModle>
    }

    fun versions(): Observable<VersionModle> {
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
                ParamBean("time", System.currentTimeMillis().toString())
        ))
        // The params field carries only this ciphertext, so the server has to decrypt it with the
        // same key and transformation.
        val encrypt = AESUtils.encrypt(params, GlobalConfig.DES_KEY)
        return RetrofitHelper.instance
                .initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL)
                .create(VersionService::class.java)
                .versions(GlobalConfig.login_ToKen, encrypt)
    }
}
