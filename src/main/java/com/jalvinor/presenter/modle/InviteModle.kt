/*
 * Holds invite page figures and texts plus an optional ShareBean. first_num and second_num are
 * integers, while the count_ fields are strings. url and friend_url are separate links, and
 * shareType defaults to 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 邀请页：invite */
class InviteModle : BaseModle() {
    var first_num: Int = 0
    var second_num: Int = 0
    var count_all: String? = null
    var today_count: String? = null
    var yesterday_count: String? = null
    var first_user_id: String? = null
    var explains: String? = null
    var explain: String? = null
    var template_msg: String? = null
    var url: String? = null
    var friend_url: String? = null
    var shareType: Int = 0
    var share: ShareBean? = null

    /**
     * Share text, description and picture address, all nullable strings.
     */
    class ShareBean {
        var title: String? = null
        var content_describe: String? = null
        var share_picture: String? = null
    }
}
