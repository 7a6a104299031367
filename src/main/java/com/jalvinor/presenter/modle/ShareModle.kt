/*
 * Wraps one nullable entry with title, description, picture and url.
 * ArticleShareHelper.requestShare treats a null entry or an empty url as a failed share.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 分享内容：shareRecord */
class ShareModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var title: String? = null
        var content_describe: String? = null
        var share_picture: String? = null
        var url: String? = null
    }
}
