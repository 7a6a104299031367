/*
 * Defines the article-detail screen's view callbacks and the presenter that fills them from
 * ApiManager. requestData starts two independent requests: the article detail, whose success
 * chains a request for articles in the same category, and the share-app list through little_tail,
 * so their replies can reach the view in any order. Each request subscribes on the io scheduler
 * and delivers on the Android main thread. Every result reaches the view only while
 * isViewAttached() is true. saveArticle and saveArticleNO switch the state shown by showCollect,
 * and set_content fetches the floating image on its own.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.bean.ArticleBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ArticleDetailContract {

    interface ArticleDetailView : BaseMvpView {
        /**
         * bean may be null; requestData always follows this call with showCollect.
         */
        fun showArticleData(bean: ArticleDetailModle.ArticleDetailBean?)

        fun showCollect(hasCollect: Boolean)

        /*同分类的更多文章，空列表表示没有推荐*/
        fun showMoreArticle(list: MutableList<ArticleBean>)

        fun callBackShareLogo(modle: ShareLogoModle?)

        fun callBackSetContent(modle: SetContentModle?)
    }

    /**
     * v is kept as a field for the callbacks below, and each callback checks isViewAttached()
     * first because replies arrive later on the main thread.
     */
    class ArticleDetailPresenter(private val v: ArticleDetailView) : BaseMvpPresenter<ArticleDetailView>(v) {

        /*本文分享单价*/
        private var money: String = ""

        fun setMoney(money: String) {
            this.money = money
        }

        /*文章详情，随后取推荐文章和可分享的应用*/
        fun requestData(articleid: Int) {
            // little_tail() is called right after this subscribe, not from its reply, so the share
            // list never waits on the detail.
            ApiManager.articledetail(articleid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleDetailModle>() {
                        override fun onSuccess(o: ArticleDetailModle) {
                            if (isViewAttached()) {
                                v.showArticleData(o.data)
                                // collect == 1 means collected; any other value, including the
                                // default 0, shows not collected.
                                v.showCollect(o.collect == 1)
                            }
                            // This call sits outside the attached check, so the recommendation
                            // request starts even when the view is detached. A null data falls
                            // back to category 0: a reply with no detail gives articlelist(0, 1).
                            requestMoreArticle(articleid, o.data?.category_id ?: 0)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                                // requestMoreArticle is never reached on failure, so this empty
                                // list is what closes the recommendation area.
                                v.showMoreArticle(mutableListOf())
                            }
                        }
                    })
            little_tail()
        }

        private fun requestMoreArticle(articleid: Int, category_id: Int) {
            // Only page 1 of the category is used for recommendations.
            ApiManager.articlelist(category_id, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleModle>() {
                        override fun onSuccess(o: ArticleModle) {
                            // Removes the article being shown; a null list becomes empty. Example:
                            // ids [5, 9, 12] with articleid 9 give [5, 12].
                            val list = (o.data ?: mutableListOf<ArticleBean>()).filter { it.article_id != articleid }
                            if (isViewAttached()) {
                                // filter returns a read-only List, so it is copied into the
                                // MutableList the view expects.
                                v.showMoreArticle(list.toMutableList())
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                // A failed recommendation request looks to the view the same as
                                // having no recommendations.
                                v.showMoreArticle(mutableListOf())
                            }
                        }
                    })
        }

        /*可用于分享的应用*/
        private fun little_tail() {
            ApiManager.little_tail()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ShareLogoModle>() {
                        override fun onSuccess(o: ShareLogoModle) {
                            if (isViewAttached()) {
                                v.callBackShareLogo(o)
                            }
                        }

                        // Errors are swallowed here: the view gets neither callBackShareLogo nor
                        // showErr.
                        override fun onError(errorType: Int, msg: String?) {
                        }
                    })
        }

        /*收藏*/
        fun saveArticle(articleid: Int) {
            ApiManager.article_collect(articleid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached()) {
                                // The collected state is shown only after the server accepts the
                                // request, not before it.
                                v.showCollect(true)
                                v.showMsg(o.msg)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /*取消收藏*/
        fun saveArticleNO(articleid: Int) {
            ApiManager.collect_del(articleid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached()) {
                                // Cleared only after the server accepts the removal; on error the
                                // view keeps its current state.
                                v.showCollect(false)
                                v.showMsg(o.msg)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached()) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /*悬浮图*/
        fun set_content() {
            ApiManager.set_content()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<SetContentModle>() {
                        override fun onSuccess(o: SetContentModle) {
                            if (isViewAttached()) {
                                v.callBackSetContent(o)
                            }
                        }

                        // Errors are swallowed; callBackSetContent runs on success alone.
                        override fun onError(errorType: Int, msg: String?) {
                        }
                    })
        }
    }
}
