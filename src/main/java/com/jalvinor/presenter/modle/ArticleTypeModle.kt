/*
 * Carries a nullable list of categories, each an integer category_id (default 0) and a nullable
 * name.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 分类列表：article */
class ArticleTypeModle : BaseModle() {
    var data: List<DataBean>? = null

    class DataBean {
        var category_id: Int = 0
        var name: String? = null
    }
}
