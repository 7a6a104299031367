/*
 * Builds Retrofit clients on a customised OkHttp stack. initRetrofit asks initOkHttp for a builder
 * that first gets a User-Agent interceptor, then a body-level logging interceptor when debug
 * logging is on, then ten-minute timeouts and connection retry. The singleton holds app_versions,
 * which the header interceptor reads on every request rather than once at build time, so a later
 * change still reaches clients already built. Private helpers beside this chain build an SSL/TLS
 * socket factory from the platform's default trust managers and an on-disk cache with a
 * network-aware interceptor.
 */
package com.jalvinor.utils.net

import android.content.Context
import com.jalvinor.utils.app.UserAgentUtils
import com.jalvinor.utils.log.LogUtlis
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The private constructor routes all use through the companion's instance.
 */
class RetrofitHelper private constructor() {

    companion object {

        /**
         * These are applied with TimeUnit.SECONDS, so 10 * 60L is 600 s (ten minutes) for each of
         * read, write and connect.
         */
        private const val DEFAULT_READ_TIMEOUT = 10 * 60L
        private const val DEFAULT_WRITE_TIMEOUT = 10 * 60L
        private const val CONNECT_TIME_OUT = 10 * 60L

        /**
         * SYNCHRONIZED lazy creates the single instance under a lock on first access; later reads
         * return it without running the constructor again.
         */
        val instance: RetrofitHelper by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED){
            RetrofitHelper()
        }
    }

    /**
     * Appended to the User-Agent as " appversions/<value>" and read per request; it is 0 until a
     * caller sets it.
     */
    var app_versions=0

    /**
     * Used as the cache subdirectory under externalCacheDir and as the header name initCache
     * removes from responses.
     */
    var CACHE_NAME="CACHE_APP"

    /**
     * 获取Retrofit
     */
    fun initRetrofit(context: Context, baseUrl: String): Retrofit {
        // Scalars is added before Gson because Retrofit tries converters in order: String and
        // primitive types go to scalars, and all other types fall through to Gson.
        var mBuilder = Retrofit.Builder()
                //定制OkHttp
                .client(initOkHttp(context).build())
                //添加String转换器
                .addConverterFactory(ScalarsConverterFactory.create())
                //添加Gson转换器
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
        // Each call builds a new OkHttpClient and Retrofit, so reusing the returned instance is
        // what shares one connection pool.
        return mBuilder.build()
    }

    /**
     * 定制okhttp3.OkHttpClient.Builder
     */
    private fun initOkHttp(context: Context): OkHttpClient.Builder {
        var builder = OkHttpClient.Builder()

        // Application interceptors run in the order they are added, so the logger registered next
        // sees the rewritten User-Agent.
        initHeader(context, builder)
        //初始化log
        initLog(builder)

        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
        builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
        builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
        // Lets OkHttp quietly retry some connection failures, such as a stale pooled connection,
        // within the timeouts above.
        builder.retryOnConnectionFailure(true)
        return builder
    }


    /**
     * 获取sSlSocketFactory
     */
    private fun getSSLSocketFactory(): SSLSocketFactory {
        try {
            // Null key managers leave key-manager choice to the installed providers, while trust
            // comes from getTrustManagers.
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, getTrustManagers(), SecureRandom())
            return sslContext.socketFactory
        } catch (e: Exception) {
            // Checked failures such as an unknown protocol or a key-management error become
            // unchecked, so callers need no try block.
            throw RuntimeException(e)
        }

    }

    /**
     * 默认域名校验
     */
    private fun getHostnameVerifier(): HostnameVerifier {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }

    /**获取TrustManagers*/
    private fun getTrustManagers(): Array<TrustManager> {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted CA certificates.
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers
    }


    /**
     * 设置缓存
     */
    private fun initCache(context: Context, okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        var build = okHttpBuilder
        try {
            // 指定缓存路径,缓存大小50Mb
            val cacheFile = File(context.externalCacheDir, CACHE_NAME)
            // 1024 * 1024 * 50L = 52,428,800 bytes, i.e. 50 MiB.
            val cache = Cache(cacheFile, 1024 * 1024 * 50L)

            val interceptor = Interceptor { chain ->
                var request = chain.request()
                // While offline, FORCE_CACHE makes OkHttp answer only from the cache, and with no
                // cached entry OkHttp returns a synthesised 504 without using the network.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    //从缓存读取
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build()
                }
                val response = chain.proceed(request)
                if (NetworkUtils.isNetworkAvailable(context)) {
                    val maxAge = 0
                    // 有网络时 设置缓存超时时间0个小时
                    response.newBuilder()
                            .header("Cache-Control", "public, max-age=$maxAge")
                            .removeHeader(CACHE_NAME)
                            .build()
                } else {
                    // 无网络时 设置超时为4周
                    val maxStale = 60 * 60 * 24 * 28
                    response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                            .removeHeader(CACHE_NAME)
                            .build()
                }
                response
            }
            // Builder methods mutate and return the same builder, so success returns the caller's
            // builder with the cache and interceptor added.
            build = okHttpBuilder.cache(cache).addInterceptor(interceptor)
        } catch (e: Exception) {
            LogUtlis.e("初始化缓存失败：$e")
        }
        return build
    }

    /**
     * 定制header
     */
    private fun initHeader(context: Context, okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        var build = okHttpBuilder
        try {
            // removeHeader then addHeader leaves exactly one User-Agent, e.g. "<device agent>
            // appversions/12" when app_versions is 12.
            build = okHttpBuilder.addInterceptor(Interceptor { chain ->
                chain.proceed(
                        chain.request().newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", UserAgentUtils.getUserAgent(context) + " appversions/" + app_versions)
                                .build())
            })
        } catch (e: Exception) {
            LogUtlis.e("设置请求头异常：$e")
        }
        return build
    }

    /**
     * 初始化network请求Log
     */
    private fun initLog(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Every log line goes to LogUtlis.e, and BODY level prints headers and full request and
        // response bodies.
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> LogUtlis.e(message) })
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        var build = okHttpBuilder
        try {
            // When LogUtlis.debug is false the builder comes back without the logger.
            if (LogUtlis.debug) {
                build = okHttpBuilder.addInterceptor(loggingInterceptor)
            }
        } catch (e: Exception) {
            LogUtlis.e("初始化网络请求log异常 $e")
        }
        return build
    }

}
