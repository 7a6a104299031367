// Stand-in for RxDownload3: downloads a url over OkHttp into the app's files, with a Flowable of its progress.
package zlc.season.rxdownload3

import android.net.Uri
import android.os.Environment
import com.jalvinor.base.BaseApplication
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import zlc.season.rxdownload3.core.Failed
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.Extension
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

object RxDownload {
    private val client = OkHttpClient()
    private val missions = ConcurrentHashMap<String, Mission>()

    private class Mission(val url: String, val file: File) {
        val status = BehaviorProcessor.createDefault(Status()).toSerialized()
        @Volatile
        var running = false
    }

    private fun mission(url: String): Mission = missions.getOrPut(url) {
        val context = BaseApplication.context
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download")
        val name = Uri.parse(url).lastPathSegment
        Mission(url, File(dir, if (name.isNullOrEmpty()) url.hashCode().toString() else name))
    }

    /** The mission's status: the latest one first, then every change. */
    fun create(url: String): Flowable<Status> = mission(url).status.onBackpressureLatest()

    /** Starts downloading on the io scheduler (unless it is already running). */
    fun start(url: String): Maybe<Any> = Maybe.fromCallable<Any> {
        val mission = mission(url)
        synchronized(mission) {
            if (!mission.running) {
                mission.running = true
                Schedulers.io().scheduleDirect { download(mission) }
            }
        }
        true
    }

    fun file(url: String): Maybe<File> = Maybe.fromCallable<File> { mission(url).file.takeIf { it.exists() } }

    fun extension(url: String, type: Class<out Extension>): Maybe<Any> = Maybe.fromCallable<Any> {
        type.newInstance().action(BaseApplication.context, mission(url).file)
        true
    }

    private fun download(mission: Mission) {
        var current = Status()
        try {
            mission.file.parentFile?.mkdirs()
            val tmp = File(mission.file.path + ".download")
            // This stub always fetches the whole file with one plain request and restarts from
            // zero on every start, unlike RxDownload3, which can resume a partly downloaded file.
            client.newCall(Request.Builder().url(mission.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code() + " for " + mission.url)
                val body = response.body()!!
                val total = body.contentLength()
                var done = 0L
                var lastEmit = 0L
                body.byteStream().use { input ->
                    FileOutputStream(tmp).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Progress is sent as a plain Status, unlike RxDownload3, which
                            // reports it as Downloading, one of the several status types it has,
                            // among them Waiting and Suspend.
                            current = Status(total, done)
                            val now = System.currentTimeMillis()
                            if (now - lastEmit >= 100) {
                                lastEmit = now
                                mission.status.onNext(current)
                            }
                        }
                    }
                }
                mission.file.delete()
                if (!tmp.renameTo(mission.file)) throw IOException("cannot move " + tmp + " to " + mission.file)
                mission.status.onNext(Succeed(if (total < 0) done else total, done))
            }
        } catch (e: Exception) {
            mission.status.onNext(Failed(current, e))
        } finally {
            mission.running = false
        }
    }
}
