/*
 * Mutable shared paging state; seniorityArticle writes sPage from each response.
 */
package com.jalvinor.presenter.api

object VideoData {
    var sPage = 0
    var sLmId = 0
}
