/*
 * JzvdStd subclass that gives the feed's player view both standard view constructors.
 */
package com.jalvinor.ui.vedio

import android.content.Context
import android.util.AttributeSet

import cn.jzvd.JzvdStd

class SmallVedioPlay : JzvdStd {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
}
