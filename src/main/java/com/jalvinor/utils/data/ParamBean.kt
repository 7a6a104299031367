package com.jalvinor.utils.data

/** 一个请求参数 name = value */
data class ParamBean(var name: String, var value: String)
