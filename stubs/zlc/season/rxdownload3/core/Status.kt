// Stand-in for RxDownload3: download status (sizes in bytes), Succeed when the file is complete, Failed on an error.
package zlc.season.rxdownload3.core

open class Status(var totalSize: Long = 0L, var downloadSize: Long = 0L)

class Succeed(totalSize: Long, downloadSize: Long) : Status(totalSize, downloadSize)

class Failed(status: Status, val throwable: Throwable) : Status(status.totalSize, status.downloadSize)
