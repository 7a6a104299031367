package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 绑定的微信信息：wechat_info */
class WechatInfoModle : BaseModle()
