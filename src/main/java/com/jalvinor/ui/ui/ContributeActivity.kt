/*
 * Hosts a contribution screen. initViews closes the screen when publishView is tapped and opens
 * ArticleSearchActivity with argument 1 when searchView is tapped. initData places a
 * CwjSmallVedioFragment created with "CONTRIBUTE" into framelayout. No presenter is used, so the
 * type argument is Void and initPresenter returns null.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.vedio.CwjSmallVedioFragment
import kotlinx.android.synthetic.main.activity_contribute.*

/**
 *  贡献值 投稿界面
 */
class ContributeActivity : BaseActivity<Void>() {

    private lateinit var articleFragment: CwjSmallVedioFragment

    companion object {
        fun newInstance(context: Context?) {
            // A null context returns silently, so callers holding a nullable context need no check
            // of their own.
            if (context == null) return
            context.startActivity(Intent(context, ContributeActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_contribute
    }

    override fun initViews() {
        initToorBar(toolbar)
        publishView.setOnClickListener {
            finish()
        }
        searchView.setOnClickListener {
            ArticleSearchActivity.newInstance(this, 1)
        }
    }


    override fun initData() {
        articleFragment = (CwjSmallVedioFragment.newInstance("CONTRIBUTE"))
        val fragment = supportFragmentManager.beginTransaction()
        // add puts the fragment into framelayout without removing anything already there, and
        // commit applies it later rather than at once.
        fragment.add(R.id.framelayout, articleFragment)
        fragment.commit()

    }

    override fun initPresenter(): Void? {
        return null
    }
}
