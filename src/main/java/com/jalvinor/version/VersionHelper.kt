/*
 * Runs the in-app update flow. checkUpdtatVersion fetches the server's version record on an io
 * thread and compares it with the installed version, then either reports no update or shows a
 * dialog whose confirm button downloads the APK with RxDownload, shows a progress dialog and
 * installs the file. State lives in the object's static fields (calling activity, download
 * subscription, progress view, URL, hasData), so a new check or download replaces the earlier
 * one's values. An 8-second timer reports cancleUpdata if no result has arrived by then, and
 * VersionCallback tells the caller which outcome happened.
 */
package com.jalvinor.version

import android.annotation.SuppressLint
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.utils.app.VersionUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.net.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import zlc.season.rxdownload3.RxDownload
import zlc.season.rxdownload3.core.Failed
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.ApkInstallExtension

/**
 * mContext keeps an activity in this process-wide object until the next check replaces it.
 */
@SuppressLint("StaticFieldLeak")
object VersionHelper {
    private var mContext: AppCompatActivity? = null
    /**
     * Disposed before each new download subscribes, so only one listener drives the progress bar.
     */
    private var disposable: Disposable? = null
    /**
     * Null means no progress dialog is showing; setProgress uses this to inflate and show the
     * dialog once.
     */
    private var  progressLayout: View? = null
    private var  downloadUrl: String =""
    private var currentStatus = Status()
    /**
     * Set when any outcome (offline, error or success) is reached, so the 8-second timer does not
     * call cancleUpdata a second time.
     */
    private var hasData = false

    /**
     * exitApp follows a refused forced update; cancleUpdata follows a failed or declined check;
     * exchangeNet follows an error that switched BASE_URL; noUpdata means the local version is
     * current.
     */
    interface VersionCallback {
        //退出app
        fun exitApp()

        //取消更新
        fun cancleUpdata()

        //开启重新获取网络数据
        fun exchangeNet()

        //不更新
        fun noUpdata()
    }

    @SuppressLint("CheckResult")
    fun checkUpdtatVersion(context: AppCompatActivity, mCallBack: VersionCallback) {
        // Reset for this check, because the timer started in finally reads it 8 s later.
        hasData=false
        mContext = context
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(mContext, "网络不可用，请换个网络试试", Toast.LENGTH_LONG).show()
                mCallBack.cancleUpdata()
                hasData = true //已取消，finally 中的计时不再重复取消
                return
            }
            // The request runs on io and results arrive on the main thread, where toasts and
            // dialogs are shown.
            VersionManager.versions().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :BaseObserver<VersionModle>(){
                        override fun onError(errorType: Int, msg: String?) {
                            hasData =true
                            msg?.apply {
                                Toast.makeText(mContext, "新版本检测中:${msg}", Toast.LENGTH_LONG).show()
                                LogUtlis.e(msg)
                            }
                            // Any error switches GlobalConfig.BASE_URL to BASE_URL_2, and
                            // exchangeNet lets the caller react before cancleUpdata ends the
                            // check.
                            GlobalConfig.BASE_URL = GlobalConfig.BASE_URL_2
                            mCallBack.exchangeNet()
                            mCallBack.cancleUpdata()
                        }
                        override fun onSuccess(t: VersionModle) {
                            hasData=true
                            // An update is offered only when the server's versions is strictly
                            // greater: 12 vs local 11 shows the dialog, while 11 vs 11 calls
                            // noUpdata.
                            if (t.versions > VersionUtils.getLocalVersion(context)) {
                                showUpdataVersionDialog(context, t.type, t.describe, t.url, mCallBack)
                            } else {
                                mCallBack.noUpdata()
                            }
                        }
                    } )
        } catch (e: Exception) {
        } finally {
            // 8秒后仍未拿到版本数据则取消更新
            Observable.timer(8, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // finally runs even after the offline early return, so this timer always
                        // starts; hasData stops a duplicate cancel there.
                        if (!hasData) {
                            mCallBack.cancleUpdata()
                        }
                    }
        }
    }

    private fun showUpdataVersionDialog(context: AppCompatActivity, type: Int, describe: String?, url: String?, mCallBack: VersionCallback) {
        // Types 0 and 3 are optional updates with a "取消" button; any other type makes that button
        // exit the app.
        DialogHelper.showDialog(context, "", describe, "立即更新", if (type == 0 || type == 3) "取消" else "退出应用"
                , false, object : DialogCallBack {
            override fun ok() {
                doDownload(url)
            }

            override fun cancle() {
                if (type == 0 || type == 3) {
                    mCallBack.cancleUpdata()
                } else {
                    // Refusing a non-optional update calls IntentHelper.goHome with ACTION_EXIT
                    // and then tells the caller to exit.
                    IntentHelper.goHome(context, GlobalConfig.ACTION_EXIT)
                    mCallBack.exitApp()
                }
            }
        })
    }

    /**
     * 下载更新
     */
    private fun doDownload(url: String?) {
        // A null or empty url downloads nothing and shows no progress dialog.
        if (TextUtils.isEmpty(url)) {
            return
        }
        downloadUrl =url!!
        // Drops the earlier status subscription, so a repeated download, such as the retry from
        // install, does not stack listeners.
        disposable?.dispose()
        disposable = RxDownload.create(downloadUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    currentStatus = status
                    setProgress(status)
                }
        // create only observes status; start begins the transfer, and its own subscription is not
        // kept.
        RxDownload.start(downloadUrl).subscribe()
    }


    /**
     * 显示下载进度
     */
    private fun setProgress(status: Status) {
        //进度
        if (progressLayout == null) {
            // The first status inflates the view and shows it in a dialog on mContext; later
            // statuses only update the bar below.
            progressLayout = View.inflate(BaseApplication.context, R.layout.dialog_progress_layout, null)
            progressLayout?.findViewById<ProgressBar>(R.id.progress)?.max = status.totalSize.toInt()
            progressLayout?.findViewById<ProgressBar>(R.id.progress)?.progress = status.downloadSize.toInt()
            CustomerDialogHelper.showDialog(mContext!!, progressLayout, false)
        }
        progressLayout?.findViewById<ProgressBar>(R.id.progress)?.max = status.totalSize.toInt()
        progressLayout?.findViewById<ProgressBar>(R.id.progress)?.progress = status.downloadSize.toInt()

        // Succeed installs and Failed does not; both close the dialog and clear progressLayout so
        // the next download recreates it.
        if (status is Succeed || status is Failed) {
            if (status is Succeed) install()
            CustomerDialogHelper.closeDialog()
            progressLayout = null
        }
    }


    /**
     * 安装apk
     */
    private fun install() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return
        }

        val file = RxDownload.file(downloadUrl).blockingGet()
        // A missing or empty file restarts the download from the same url instead of installing.
        if (file == null || !file.exists() || file.length() <= 0) {
            doDownload(downloadUrl)
            return
        }
        try {
            // Installs through RxDownload's APK extension first; if that throws,
            // InstallApkUtils.installApk is tried with the activity and file.
            RxDownload.extension(downloadUrl, ApkInstallExtension::class.java).blockingGet()
        } catch (e: Exception) {

            try {
                InstallApkUtils.installApk(mContext, file)
            } catch (ex: java.lang.Exception) {
            }
        } finally {
            // The activity is finished after either install attempt, whether or not it threw.
            if (mContext != null) {
                mContext?.finish()
            }
        }

    }


}
