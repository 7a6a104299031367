/*
 * Shows seven tutorial rows, tl0 through tl6. Tapping row tlN starts XinshouVideoPalyActivity with
 * the extra "type" set to N+1, and that screen uses the number to choose its video. The screen has
 * no presenter and loads no data.
 */
package com.jalvinor.ui.ui

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.LinearLayout

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

class XinShouVideoActivity : BaseActivity<Nothing>() {

    override fun initContentView(): Int {
        return R.layout.activity_xinshou
    }

    /**
     * The screen has no presenter, so the base class gets null.
     */
    override fun initPresenter(): Nothing? {
        return null
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)

        // The numbers 1 to 7 must match the branches of XinshouVideoPalyActivity.initViews. A
        // number with no matching branch leaves the player without a video.
        findViewById<LinearLayout>(R.id.tl0).setOnClickListener {
            val intent = Intent(this@XinShouVideoActivity, XinshouVideoPalyActivity::class.java)
            intent.putExtra("type", 1);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.tl1).setOnClickListener {
            val intent = Intent(this@XinShouVideoActivity, XinshouVideoPalyActivity::class.java)
            intent.putExtra("type", 2);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.tl2).setOnClickListener {
            val intent = Intent(this@XinShouVideoActivity, XinshouVideoPalyActivity::class.java)
            intent.putExtra("type", 3);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.tl3).setOnClickListener {
            val intent = Intent(this@XinShouVideoActivity, XinshouVideoPalyActivity::class.java)
            intent.putExtra("type", 4);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.tl4).setOnClickListener {
            val intent = Intent(this@XinShouVideoActivity, XinshouVideoPalyActivity::class.java)
            intent.putExtra("type", 5);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.tl5).setOnClickListener {
            val intent = Intent(this@XinShouVideoActivity, XinshouVideoPalyActivity::class.java)
            intent.putExtra("type", 6);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.tl6).setOnClickListener {
            val intent = Intent(this@XinShouVideoActivity, XinshouVideoPalyActivity::class.java)
            intent.putExtra("type", 7);
            startActivity(intent)
        }
    }

    override fun initData() {

    }
}
