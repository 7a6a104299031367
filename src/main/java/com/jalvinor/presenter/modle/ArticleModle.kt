/*
 * Shared article-list response: a nullable list of ArticleBean items, the page number and money
 * and title fields, where money starts as "0.2".
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

/** 文章列表：articlelist / search / my_search / seniority_article / collect_list / contribute_list */
class ArticleModle : BaseModle() {
    var data: MutableList<ArticleBean>? = null
    var page: Int = 0
    var money: String = "0.2"
    var g_title: String? = null
    var g_money: String? = null
    var g_type: Int = 0
    var a_title: String? = null
    var a_money: String? = null
    var a_type: Int = 0
}
