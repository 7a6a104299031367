/*
 * Opens a screen with a toolbar that shows an ArticleFragment created in COLLOCT mode and added to
 * the frame layout in initData; it has no presenter.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment

class ColloctListActivity : BaseActivity<Void>() {

    private lateinit var articleFragment: ArticleFragment

    companion object {
        fun newInstance(context: Context?) {
            // A null context returns without starting anything.
            context ?: return
            val intent = Intent(context, ColloctListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int = R.layout.activity_colloct_list

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
    }

    override fun initData() {
        articleFragment = ArticleFragment.newInstance("COLLOCT")
        supportFragmentManager.beginTransaction().apply {
            add(R.id.framelayout, articleFragment)
            // commit only schedules the transaction, so the fragment is attached asynchronously
            // rather than before initData returns.
            commit()
        }
    }

    override fun initPresenter(): Void? {
        return null
    }
}
