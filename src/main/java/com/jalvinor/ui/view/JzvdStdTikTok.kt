/*
 * JzvdStd player that posts an RXCmCWJ event on RxBus whenever it enters the playing, paused or
 * auto-complete state. Each event carries one of the three code constants and is posted after the
 * base class has handled the state change, so subscribers match on those codes.
 */
package com.jalvinor.ui.view

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd
import com.jalvinor.base.modle.RXCmCWJ
import com.jalvinor.utils.rx.RxBus

/**
 * 短视频播放器：播放/暂停/播放完成时通过RxBus通知（122 播放，133 暂停，121 完成）
 */
class JzvdStdTikTok : JzvdStd {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onStatePlaying() {
        // Base handling runs first, so listeners receive the event after the new state has been
        // applied.
        super.onStatePlaying()
        RxBus.post(RXCmCWJ(STATE_PLAYING_EVENT))
    }

    override fun onStatePause() {
        super.onStatePause()
        RxBus.post(RXCmCWJ(STATE_PAUSE_EVENT))
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        RxBus.post(RXCmCWJ(STATE_COMPLETE_EVENT))
    }

    companion object {
        const val STATE_PLAYING_EVENT = 122
        const val STATE_PAUSE_EVENT = 133
        const val STATE_COMPLETE_EVENT = 121
    }
}
