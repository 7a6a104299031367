/*
 * Saves the share type in the private app_config preferences and copies it into SharePluginConfig
 * at the same time. Reads return 1 when nothing has been saved.
 */
package com.jalvinor.base.helper

import android.content.Context
import com.jalvinor.share.constants.SharePluginConfig

object SharedPreferenceHelper {
    private const val NAME = "app_config"
    private const val KEY_SHARE_TYPE = "share_type"

    /** 保存分享方式（1 / 2） */
    fun setShareType(context: Context, type: Int) {
        SharePluginConfig.setShareType(type)
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SHARE_TYPE, type).apply()
    }

    fun getShareType(context: Context): Int = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(KEY_SHARE_TYPE, 1)
}
