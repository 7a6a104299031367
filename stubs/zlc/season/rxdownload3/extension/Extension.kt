// Stand-in for RxDownload3: an action run on a downloaded file (RxDownload.extension).
package zlc.season.rxdownload3.extension

import android.content.Context
import java.io.File

interface Extension {
    fun action(context: Context, file: File)
}
