/*
 * Article-detail response: a nullable ArticleDetailBean plus the collect flag, where every int
 * field starts at 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 文章详情：articledetail；collect 1 表示已收藏 */
class ArticleDetailModle : BaseModle() {
    var data: ArticleDetailBean? = null
    var collect: Int = 0

    class ArticleDetailBean {
        var article_id: Int = 0
        var title: String? = null
        var content: String? = null
        var content_type: Int = 0
        var frame_url: String? = null
        var category_id: Int = 0
    }
}
