/*
 * Hosts an ArticleFragment and forwards queries to it. initData picks the fragment's mode from the
 * TYPE extra and adds the fragment to the frame layout. Each tap on searchView passes the trimmed
 * text of searchEditText to the fragment's searchData method. No presenter is used.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment
import kotlinx.android.synthetic.main.activity_article_search.*

class ArticleSearchActivity : BaseActivity<Void>() {

    private lateinit var articleFragment: ArticleFragment

    companion object {
        @JvmOverloads
        fun newInstance(context: Context?, type: Int = 0) {
            context ?: return
            val intent = Intent(context, ArticleSearchActivity::class.java)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int = R.layout.activity_article_search

    override fun initViews() {
        searchView.setOnClickListener {
            articleFragment.searchData(searchEditText.text.toString().trim())
        }
    }

    override fun initData() {
        // TYPE 1 selects MY_SEARCH; 0, a missing extra or any other value selects SEARCH.
        articleFragment = ArticleFragment.newInstance(if (intent.getIntExtra("TYPE", 0) == 1) "MY_SEARCH" else "SEARCH")
        supportFragmentManager.beginTransaction().apply {
            add(R.id.framelayout, articleFragment)
            commit()
        }
    }

    override fun initPresenter(): Void? {
        return null
    }
}
