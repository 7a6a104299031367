/*
 * Shows a vertical feed of short videos, one full-screen item per page. The entry the caller
 * opened comes first; list pages from ApiManager are then turned into SmallVedioBean items and
 * passed to SmallVedioDetailAdapter. Pull-to-refresh restarts at page 1 and replaces the list, and
 * load-more fetches the next page and appends it. Both paths set mPage and isLoadMore, which
 * requestData reads when the response arrives. Playback is stopped on pause and whenever a new
 * page snaps into place.
 */
package com.jalvinor.ui.vedio

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.jzvd.Jzvd

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.utils.app.StatusBarUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_small_vedio.*

class SmallVedioActivity : BaseActivity<Void>(), SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    private lateinit var mAdapter: SmallVedioDetailAdapter
    private lateinit var snapHelper: PagerSnapHelper
    private val vedioList: ArrayList<SmallVedioBean?> = ArrayList()
    // Tells requestData whether a response is appended (true) or replaces the list (false); it is
    // set before every request.
    private var isLoadMore = false
    // Page sent with the next request; it starts from the intent value, not 1.
    private var mPage = 1
    // Id of the opened entry, used to drop the same item when it comes back in a fetched page.
    private var article_id = 0
    private lateinit var layoutManager: LinearLayoutManager
    private val openBean: SmallVedioBean = SmallVedioBean()

    override fun initContentView(): Int {
        return R.layout.activity_small_vedio
    }

    override fun initViews() {

        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setDarkMode(this)
        swiperefreshlayout.setOnRefreshListener(this)
        mAdapter = SmallVedioDetailAdapter()
        snapHelper = PagerSnapHelper()
        // The snap helper makes each fling settle on one item, so the scroll listener can treat
        // the snapped view as the current video.
        snapHelper.attachToRecyclerView(recyclerview)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(this, recyclerview)
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // once scrolling settles, play the video of the page that snapped into place
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val find: View = snapHelper.findSnapView(layoutManager) as View
                    // Stops the running player first, so the previous page does not keep playing
                    // next to the new one.
                    Jzvd.releaseAllVideos()
                    find.findViewById<SmallVedioPlay>(R.id.samllVedioPlay).startVideo()
                }
            }
        })

        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })
    }

    override fun initPresenter(): Void? {
        return null

    }

    override fun initData() {
        // Example: opening with mPage 3 and article_id 42 shows entry 42 alone. It then requests
        // page 3 and appends it with any item 42 left out, and the next load-more asks for page 4.
        mPage = intent.getIntExtra("mPage", 0)
        article_id = intent.getIntExtra("article_id", 0)
        openBean.vedio_id = article_id
        openBean.vedio_picture = intent.getStringExtra("picture")
        openBean.vedio_title = intent.getStringExtra("title")
        vedioList.add(openBean)
        mAdapter.setNewData(vedioList)
        // Makes the first response go after the opening entry instead of replacing it.
        isLoadMore = true
        requestData()
    }


    fun requestData() {
        ApiManager.articlelist(77, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        swiperefreshlayout.isRefreshing = false
                        val data = o.data as ArrayList<ArticleBean>
                        val beanList: ArrayList<SmallVedioBean?> = ArrayList()
                        data.forEach {
                            //排出重复的
                            if (article_id != it.article_id) {
                                val bean = SmallVedioBean()
                                bean.vedio_id = it.article_id
                                // The non-null assertions throw if a fetched article has no cover
                                // picture or title.
                                bean.vedio_picture = it.cover_picture!!
                                bean.vedio_title = it.title!!
                                beanList.add(bean)
                            }

                        }
                        if (isLoadMore) {
                            mAdapter.addData(beanList)
                            // The check uses the raw page, so a page whose only item was the
                            // opened entry still counts as non-empty and loading goes on.
                            if (data.isEmpty()) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
                        } else {
                            // A refresh replaces every item, including the opening entry, with the
                            // filtered page-1 items.
                            mAdapter.setNewData(beanList)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        swiperefreshlayout.isRefreshing = false
                        if (isLoadMore) {
                            // Undoes the increment from onLoadMoreRequested so mPage matches the
                            // last page loaded, and loadMoreEnd stops further automatic loads. A
                            // failed refresh only clears the spinner.
                            mPage--
                            mAdapter.loadMoreEnd()
                        }
                    }
                })
    }

    override fun onRefresh() {
        mPage = 1
        isLoadMore = false
        requestData()
    }

    override fun onLoadMoreRequested() {
        mPage++
        isLoadMore = true
        requestData()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos();
    }

    override fun onDestroy() {
        // Disposes detail requests still pending in the adapter before the activity goes away.
        mAdapter.release()
        super.onDestroy()
    }

    companion object {
        /**
         * The extra keys written here are the ones initData reads back.
         */
        fun newInstant(context: Context, mPage: Int, article_id: Int?, picture: String?, title: String?) {
            val intent = Intent(context, SmallVedioActivity::class.java)
            intent.putExtra("mPage", mPage)
            intent.putExtra("article_id", article_id)
            intent.putExtra("picture", picture)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

}
