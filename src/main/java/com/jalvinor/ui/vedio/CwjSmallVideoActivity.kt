/*
 * Plays a vertical feed with one video per page. A PagerSnapHelper snaps the RecyclerView to
 * single items, and each time scrolling settles, playSnapped starts the video on the snapped page.
 * initData builds the list from the intent or from ListVideoData and scrolls to the chosen item.
 * Reaching the last page triggers loadMore, which appends the category's next page unless the list
 * came in through the contribute path. playingPosition, isLoading and noMore are shared across
 * these steps to avoid restarting the same video and sending duplicate requests.
 */
package com.jalvinor.ui.vedio

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView

import cn.jzvd.Jzvd

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.ListVideoData
import com.jalvinor.ui.R
import com.jalvinor.ui.view.JzvdStdTikTok
import com.jalvinor.utils.app.StatusBarUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 全屏竖向翻页播放小视频；由 CwjSmallVedioFragment 打开
 * (posion, CONTRIBUTE, newList, ArticleBean, mPage, category_id)
 */
class CwjSmallVideoActivity : BaseActivity<Void>() {

    private lateinit var mAdapter: CwjVideoAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private val snapHelper = PagerSnapHelper()
    private var categoryId = 0
    /**
     * Last category page already fetched. loadMore requests mPage + 1 and advances this only after
     * a success.
     */
    private var mPage = 0
    /**
     * True when opened with the CONTRIBUTE extra; the list is then fixed and no further pages are
     * loaded.
     */
    private var isContribute = false
    private var isLoading = false
    private var noMore = false
    /**
     * Adapter position of the video now playing, or -1 when none is, so that the next snap always
     * starts playback.
     */
    private var playingPosition = -1

    override fun initContentView(): Int = R.layout.activity_cwj_small_video

    override fun initPresenter(): Void? = null

    override fun initViews() {
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setDarkMode(this)
        recyclerView = findViewById(R.id.cwjRecyclerView)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // Makes each fling settle on exactly one item, which findSnapView later returns.
        snapHelper.attachToRecyclerView(recyclerView)
        mAdapter = CwjVideoAdapter(this)
        recyclerView.adapter = mAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 滑动停下后播放吸附到位的那一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) playSnapped()
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        // Only the exact string "CONTRIBUTE" selects the contribute path.
        isContribute = intent.getStringExtra("CONTRIBUTE") == "CONTRIBUTE"
        categoryId = intent.getIntExtra("category_id", 0)
        mPage = intent.getIntExtra("mPage", 0)
        val bean = intent.getSerializableExtra("ArticleBean") as? ArticleBean

        val list = ArrayList<ArticleBean>()
        // The contribute path takes its list from the intent; otherwise the list comes from the
        // shared ListVideoData.newList. A failed cast gives null and adds nothing.
        val handed = if (isContribute) intent.getSerializableExtra("newList") as? ArrayList<ArticleBean> else ListVideoData.newList
        if (handed != null) list.addAll(handed)
        // With nothing handed over, the single ArticleBean extra becomes a one-item feed.
        if (list.isEmpty() && bean != null) list.add(bean)

        // The passed article is located by id; the posion extra is used only when no item matches.
        var position = list.indexOfFirst { it.article_id == bean?.article_id }
        // coerceIn keeps the fallback inside the list: posion 7 with 5 items becomes 4, and an
        // empty list gives 0 because the upper bound is clamped to at least 0.
        if (position < 0) position = intent.getIntExtra("posion", 0).coerceIn(0, maxOf(list.size - 1, 0))
        mAdapter.setNewData(list)
        layoutManager.scrollToPosition(position)
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after layout, when findSnapView can return a page.
        recyclerView.post { playSnapped() }
    }

    private fun playSnapped() {
        val view = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(view)
        // A scroll that settles on the page already playing does nothing, so that video is not
        // restarted.
        if (position == playingPosition) return
        playingPosition = position
        // Any existing player is released first so that only one video plays at a time.
        Jzvd.releaseAllVideos()
        view.findViewById<JzvdStdTikTok>(R.id.jz_video)?.startVideo()
        // Landing on the last item, for example position 9 of 10, asks for the next page.
        if (position >= mAdapter.data.size - 1) loadMore()
    }

    //到最后一个时加载下一页
    private fun loadMore() {
        // Returns on the contribute path, while a request is in flight, or after a page that
        // brought nothing new.
        if (isContribute || isLoading || noMore) return
        isLoading = true
        ApiManager.articlelist(categoryId, mPage + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(t: ArticleModle) {
                        isLoading = false
                        // Each successful page also updates the global article price.
                        GlobalConfig.articlePrice = t.money
                        mPage++
                        val ids = mAdapter.data.map { it.article_id }.toHashSet()
                        // Items whose id is already listed are dropped, so overlapping pages do
                        // not repeat videos.
                        val news = (t.data ?: mutableListOf()).filter { it.article_id !in ids }
                        if (news.isEmpty()) {
                            // A page with nothing new, whether empty or all duplicates, stops
                            // further loading for the life of the screen.
                            noMore = true
                        } else {
                            mAdapter.addData(news)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        // Only the in-flight flag is cleared, so a later call to loadMore requests
                        // the same page again.
                        isLoading = false
                    }
                })
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
        // Reset so the playSnapped posted by onResume starts the current page again instead of
        // skipping it.
        playingPosition = -1
    }

    override fun onDestroy() {
        mAdapter.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, such as leaving
        // fullscreen; the activity then stays open.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }
}
