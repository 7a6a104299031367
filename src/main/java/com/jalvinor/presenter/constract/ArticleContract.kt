/*
 * Fetches article lists from several ApiManager endpoints: own uploads, category lists, site
 * search, outside search, aggregated ranking and favourites. Each request subscribes on the io
 * scheduler and is observed on the main thread. Every successful response goes through
 * initArticleList. Errors reach showErr only while the view is attached. initArticleList stamps
 * each ArticleBean with its price label, activity flags, the caller's type tag and an item type.
 * It then reports the list and, for tags below 1000, the paging state. requestArticleList also
 * writes the category and the price into GlobalConfig, and seniorityArticle writes
 * VideoData.sPage.
 */
package com.jalvinor.presenter.constract

import android.util.Log
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.api.VideoData
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ArticleContract {
    interface ArticleView : BaseMvpView {
        fun callBackArticleList(list: ArrayList<ArticleBean>?)
        fun callBackPage(page: Int)
    }

    class ArticlePresenter(val v: ArticleView) : BaseMvpPresenter<ArticleView?>(v) {

        //我的上传文章列表
        fun contribute_list(page: Int) {
            ApiManager.contribute_list(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleModle>() {
                        override fun onSuccess(modle: ArticleModle) {
                            initArticleList(modle, 5)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /**
         * Holds the time in milliseconds of the last requestArticleList call that went through. It
         * starts at 0, so the first call always goes through.
         */
        private var lastTime: Long = 0

        //普通分类的文章列表
        fun requestArticleList(category_id: Int, mpage: Int, artice_type: Int) {
            LogUtlis.e("position:$category_id->$mpage->$artice_type")
            // The category is recorded before the throttle check, so it changes even when the
            // request is dropped.
            GlobalConfig.currentArticlePosition = category_id
            val curTime = System.currentTimeMillis()
            // A call within 100 ms of the last accepted call is dropped. With lastTime at 1000, a
            // call at 1080 is ignored and a call at 1101 goes through.
            if (curTime - lastTime <= 100) return
            lastTime = curTime
            ApiManager.articlelist(category_id, mpage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleModle>() {
                        override fun onSuccess(modle: ArticleModle) {
                            if (isViewAttached) {
                                // The price is stored only while the view is attached.
                                GlobalConfig.articlePrice = modle.money
                                initArticleList(modle, artice_type)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        //站内搜索文章
        fun mySearchArticleList(word: String, page: Int) {
            ApiManager.my_search(word, page).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleModle>() {
                        override fun onSuccess(modle: ArticleModle) {
                            initArticleList(modle, 0)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        //站外搜索文章
        fun searchArticleList(word: String, page: Int) {
            ApiManager.search(word, page).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleModle>() {
                        override fun onSuccess(modle: ArticleModle) {
                            initArticleList(modle, 0)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        //聚合搜索文章
        fun seniorityArticle(type: String, page: Int) {
            ApiManager.seniority_article(type, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleModle>() {
                        override fun onSuccess(modle: ArticleModle) {
                            // sPage is updated even when the view is detached.
                            VideoData.sPage = modle.page
                            initArticleList(modle, 0)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        //浏览收藏加到列表
        fun collect_list(page: Int) {
            ApiManager.collect_list(page).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleModle>() {
                        override fun onSuccess(modle: ArticleModle) {
                            // Tag 1000 makes initArticleList skip the page callback.
                            initArticleList(modle, 1000)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        //文章列表处理
        fun initArticleList(modle: ArticleModle, artice_type: Int) {
            Log.e("I========A===========", "")
            // Null or empty data reports a null list and no page.
            if ((modle.data == null || modle.data!!.isEmpty())) {
                if (isViewAttached) {
                    v.callBackArticleList(null)
                }
                return
            }
            // The beans are changed in place, and the view receives the same list.
            val list = modle.data as ArrayList<ArticleBean>
            for (bean in list) {
                //按照活动时间的价格处理
                bean.activeMoney = ((if (bean.category_id == ArticleBean.highPrice_TYPE) modle.g_title.toString() + ":" + modle.g_money else modle.a_title.toString() + ":" + modle.a_money))
                // The active flag is true when the matching g_type or a_type is not zero.
                bean.setActiveType(if (bean.category_id == ArticleBean.highPrice_TYPE) modle.g_type != 0 else modle.a_type != 0)
                bean.g_type = (modle.g_type)
                bean.a_type = (modle.a_type)
                bean.artice_type_del = (artice_type)
                // Every item defaults to text, and only tag 9 switches it to video.
                bean.setItemType(ArticleBean.ARTICLE_TEXT)
                if (artice_type == 9) {
                    bean.setItemType(ArticleBean.ARTICLE_VEDIO)
                }
            }
            if (isViewAttached) {
                v.callBackArticleList(list)
                //只有普通文章才有排序分页
                if (artice_type < 1000) {
                    // A page of 10 or more items sends modle.page. A shorter one, for example 7
                    // items, sends -1.
                    if (list.size >= 10) {
                        v.callBackPage(modle.page)
                    } else {
                        v.callBackPage(-1)
                    }
                }
            }

        }
    }

}
