/*
 * Holds integer constants named by their own values. Only the values declared here exist, so
 * numbers such as 5, 8 and 9 have no constant.
 */
package com.jalvinor.base.config

/**
 * 友盟统计事件id（MobclickAgent.onEvent 的 eventId）
 */
object MobclickAgentHelper {
    const val type_1 = 1
    const val type_2 = 2
    const val type_3 = 3
    const val type_4 = 4
    const val type_6 = 6
    const val type_7 = 7
    const val type_10 = 10
    const val type_11 = 11
    const val type_12 = 12
    const val type_13 = 13
    const val type_14 = 14
    const val type_15 = 15
    const val type_16 = 16
    const val type_17 = 17
    const val type_18 = 18
}
