/*
 * Checks phone numbers against an anchored pattern (13800138000 passes, 1380013 fails) and formats
 * doubles with exactly two decimals.
 */
package com.jalvinor.utils.app

import java.text.DecimalFormat

object MatchUtils {
    private val MOBILE = Regex("^1\\d{10}$")

    /** 手机号：1 开头的 11 位数字 */
    fun isMoble(phone: String): Boolean = MOBILE.matches(phone)

    /** 保留两位小数 */
    fun doubleToString(num: Double): String = DecimalFormat("0.00").format(num)
}
