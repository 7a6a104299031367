package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** 今日文章数：today_article */
class CountBeanModle : BaseModle()
