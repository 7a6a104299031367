package com.jalvinor.ui.vedio

import android.content.Context

import cn.jzvd.JzvdStd

class SmallVedioPlay : JzvdStd {

    constructor(context: Context?) : super(context)
}
