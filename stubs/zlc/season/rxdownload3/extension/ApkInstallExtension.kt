// Stand-in for RxDownload3: ApkInstallExtension, opens the package installer on the downloaded apk.
package zlc.season.rxdownload3.extension

import android.content.Context
import com.jalvinor.version.InstallApkUtils
import java.io.File

class ApkInstallExtension : Extension {
    override fun action(context: Context, file: File) = InstallApkUtils.installApk(context, file)
}
