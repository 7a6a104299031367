package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 绑定的微信信息：wechat_info */
class WechatInfoModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var wechat_nick_name: String? = null
        var head_avatar: String? = null
        var wechat_subscribe: Int = 0
    }
}
