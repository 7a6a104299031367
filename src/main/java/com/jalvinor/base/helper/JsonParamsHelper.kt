/*
 * Puts each ParamBean's name and value into one JSONObject and returns its text. A repeated name
 * keeps the last value, and an empty list yields {}.
 */
package com.jalvinor.base.helper

import com.jalvinor.utils.data.ParamBean
import org.json.JSONObject

/**
 * 请求参数 → JSON 字符串 {"name":"value",...}（随后由 AESUtils 加密）
 */
object JsonParamsHelper {

    fun creatRequestParams(params: List<ParamBean>): String {
        val json = JSONObject()
        for (param in params) {
            json.put(param.name, param.value)
        }
        return json.toString()
    }
}
