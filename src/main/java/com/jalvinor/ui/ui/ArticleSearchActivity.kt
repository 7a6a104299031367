package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

class ArticleSearchActivity : BaseActivity<Void>() {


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

    }

    override fun initData() {

    }

    override fun initPresenter(): Void? {
        return null
    }
}
