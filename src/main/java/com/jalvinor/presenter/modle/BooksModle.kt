/*
 * Adds two nullable strings, tb and url, to BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 悬浮读书图：set_books */
class BooksModle : BaseModle() {
    var tb: String? = null
    var url: String? = null
}
