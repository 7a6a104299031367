/*
 * Common reply envelope: success means status equals 1; otherwise code and msg describe the
 * failure.
 */
package com.jalvinor.base.modle

open class BaseModle {
    var status: Int = 0
    var code: Int = 0
    var msg: String? = null

    fun isSuccess(): Boolean = status == SUCCESS

    companion object {
        const val SUCCESS = 1
    }
}
