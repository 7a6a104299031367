/*
 * Adds a nullable, mutable list of Category entries to BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 上传说明和可选分类：contribute */
class PublishModle : BaseModle() {
    var category: MutableList<Category>? = null
}
