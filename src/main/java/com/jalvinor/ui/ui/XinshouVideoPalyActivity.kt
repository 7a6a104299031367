/*
 * Plays one tutorial video in a JzvdStd player. The "type" extra from 1 to 7 picks the URL and
 * title, and playback starts as soon as the views are set up. The back key goes to Jzvd first, and
 * onPause releases every player so that sound and decoding stop when the screen loses the
 * foreground.
 */
package com.jalvinor.ui.ui

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

class XinshouVideoPalyActivity : BaseActivity<Nothing>() {

    /**
     * Lesson number read from the intent; 1 is used both as the initial value and as the default
     * when the extra is missing.
     */
    var type = 1;
    override fun initContentView(): Int {
        return R.layout.activity_xinshou_play
    }

    override fun initPresenter(): Nothing? {
        return null
    }

    override fun initViews() {
        type = intent.getIntExtra("type", 1);
        // Each branch calls setUp with a URL and a title, then startVideo. A type outside 1 to 7
        // matches no branch, so nothing is set up or started.
        when (type) {
            1 -> {
                findViewById<JzvdStd>(R.id.videoplayer).setUp("https://v-cdn.zjol.com.cn/276982.mp4", "第一课，短视频如何赚钱？");
                findViewById<JzvdStd>(R.id.videoplayer).startVideo();
            }
            2 -> {
                findViewById<JzvdStd>(R.id.videoplayer).setUp("http://media.example/xsjc/jc_2.mp4?wsSecret=YOUR_WS_SECRET&wsTime=5f524194", "第二课，短视频怎么上传？");
                findViewById<JzvdStd>(R.id.videoplayer).startVideo();
            }
            3 -> {
                findViewById<JzvdStd>(R.id.videoplayer).setUp("http://media.example/xsjc/jc_3.mp4?wsSecret=YOUR_WS_SECRET&wsTime=5f524194", "第三课，怎么在朋友圈多赚钱？");
                findViewById<JzvdStd>(R.id.videoplayer).startVideo();
            }
            4 -> {
                findViewById<JzvdStd>(R.id.videoplayer).setUp("http://media.example/xsjc/jc_4.mp4?wsSecret=YOUR_WS_SECRET&wsTime=5f524194", "第四课，转发什么样的短视频才能赚钱？");
                findViewById<JzvdStd>(R.id.videoplayer).startVideo();
            }
            5 -> {
                findViewById<JzvdStd>(R.id.videoplayer).setUp("http://media.example/xsjc/jc_5.mp4?wsSecret=YOUR_WS_SECRET&wsTime=5f524194", "第五课，怎样才能多收徒弟？");
                findViewById<JzvdStd>(R.id.videoplayer).startVideo();
            }
            6 -> {
                findViewById<JzvdStd>(R.id.videoplayer).setUp("http://media.example/xsjc/jc_6.mp4?wsSecret=YOUR_WS_SECRET&wsTime=5f524194", "第六课，怎么查看收入？");
                findViewById<JzvdStd>(R.id.videoplayer).startVideo();
            }
            7 -> {
                findViewById<JzvdStd>(R.id.videoplayer).setUp("http://media.example/xsjc/jc_7.mp4?wsSecret=YOUR_WS_SECRET&wsTime=5f524194", "第七课，为什么转发短视频无收益？");
                findViewById<JzvdStd>(R.id.videoplayer).startVideo();
            }
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The player consumes back first, e.g. to leave fullscreen
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // Releases the players before the base class pause runs, so a video does not keep playing
        // behind another screen.
        Jzvd.releaseAllVideos()
        super.onPause()
    }
}
