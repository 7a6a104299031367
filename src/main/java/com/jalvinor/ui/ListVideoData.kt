package com.jalvinor.ui

import com.jalvinor.presenter.modle.bean.ArticleBean

/**
 * 列表 共用数据类
 */
object ListVideoData {

    //封面
    var shapeImage:String = ""

    //页码
    var mPage:Int = 0

    //分页数据
    var newList:ArrayList<ArticleBean>? = ArrayList()


}
