/*
 * Plain holder for one category, an integer id and a nullable name, that PublishModle lists;
 * unlike the response models it does not extend BaseModle.
 */
package com.jalvinor.presenter.modle

/** 上传分类 */
class Category {
    var category_id: Int = 0
    var category_name: String? = null
}
