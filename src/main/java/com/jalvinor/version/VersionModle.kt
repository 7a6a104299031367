/*
 * Holds the server's update record: integer versions, type for optional or forced, download url
 * and describe text.
 */
package com.jalvinor.version

import com.jalvinor.base.modle.BaseModle

class VersionModle : BaseModle() {

    /**
     * type : 0
     * url
     * versions : 2
     * describe
     */
    var type: Int = 0
        private set
    var url: String? = null
        private set
    var versions: Int = 0
        private set
    var describe: String? = null
        private set

}
