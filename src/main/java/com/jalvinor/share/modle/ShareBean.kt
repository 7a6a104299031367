/*
 * Plain holder for prepared share content. ArticleShareHelper.initShareQunTail sends its title,
 * description and link, and passes shareLogo as the picture, so a non-empty logo enables image
 * sending.
 */
package com.jalvinor.share.modle

/**
 * 分享内容
 */
class ShareBean {
    var shareLogo: String? = null
    var shareTitle: String? = null
    var shareDescribe: String? = null
    var shareLink: String? = null
    /**wechat_friend / wechat_moments*/
    var platform: String? = null
    var shareType: Int = 0
}
