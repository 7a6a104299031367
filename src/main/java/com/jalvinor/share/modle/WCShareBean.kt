package com.jalvinor.share.modle

/**
 * 选中的微信类分享应用：shareAppKey 为已安装检查用的包名
 */
class WCShareBean(var shareAppKey: String, var shareAppPackAge: String)
