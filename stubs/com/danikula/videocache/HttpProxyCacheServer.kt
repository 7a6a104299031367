// Stand-in for AndroidVideoCache's HttpProxyCacheServer: downloads videos in the background into the app's cache dir and hands out the cached file's URL once complete.
package com.danikula.videocache

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.Collections

class HttpProxyCacheServer(context: Context) {
    private val cacheDir = File(context.cacheDir, "video-cache")
    private val client = OkHttpClient()
    private val loading = Collections.synchronizedSet(HashSet<String>())

    /** The cached file's URL when the video is fully cached, else the original url (and caching starts). */
    fun getProxyUrl(url: String?): String {
        if (url == null) return ""
        val file = cacheFile(url)
        if (file.exists()) return Uri.fromFile(file).toString()
        cache(url)
        // AndroidVideoCache hands out a local proxy URL that caches while playing; this stub
        // returns the original url until the whole file is downloaded.
        return url
    }

    /** Caches the video in the background (the whole file, whatever the percent). */
    fun preLoad(url: String?, percent: Int) {
        if (url != null && !cacheFile(url).exists()) cache(url)
    }

    private fun cache(url: String) {
        if (!loading.add(url)) return
        Schedulers.io().scheduleDirect {
            try {
                download(url, cacheFile(url))
            } catch (e: Exception) {
                android.util.Log.e("HttpProxyCacheServer", "caching $url failed", e)
            } finally {
                loading.remove(url)
            }
        }
    }

    private fun download(url: String, file: File) {
        cacheDir.mkdirs()
        val tmp = File(file.path + ".download")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code())
            response.body()!!.byteStream().use { input ->
                FileOutputStream(tmp).use { output -> input.copyTo(output) }
            }
        }
        if (!tmp.renameTo(file)) throw IOException("cannot move $tmp to $file")
    }

    private fun cacheFile(url: String): File {
        val md5 = MessageDigest.getInstance("MD5").digest(url.toByteArray())
                .joinToString("") { String.format("%02x", it) }
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return File(cacheDir, if (extension.isNullOrEmpty()) md5 else "$md5.$extension")
    }
}
