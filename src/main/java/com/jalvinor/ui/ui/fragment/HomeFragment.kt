/*
 * Home screen where a signed-in user pastes a link, picks a category from a grid and submits both
 * through the presenter. Each time visiable runs, a signed-in user gets presenter.contribute and a
 * single RxBus subscription to LoginStatusBean events, while anyone else sees a login dialog. The
 * presenter answers through showExplain, which fills the category grid and sets type.
 * submitPublish then sends the link with that type. The subscription hides the progress bar when a
 * result event arrives and is disposed in onDestroyView.
 */
package com.jalvinor.ui.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.presenter.constract.HomeContract
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.PublishModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ContributeActivity
import com.jalvinor.ui.ui.adapter.ArticleTtitleAdapter
import com.jalvinor.ui.ui.adapter.HomeRadioAdapter
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomeFragment : BaseFragment<HomeContract.HomePresenter>(), HomeContract.HomeView {
    /**
     * Assigned only in showExplain, so reading it before the presenter has called showExplain
     * throws.
     */
    lateinit var adapter: HomeRadioAdapter
    lateinit var fragment: ArticleFragment
    /**
     * A non-null value means the RxBus subscription already exists, so later visiable calls do not
     * add more subscribers.
     */
    private var publishing: Disposable? = null
    private var selectAdapter: ArticleTtitleAdapter? = null

    override fun initContentView(): Int = R.layout.fragment_home

    override fun initView(view: View) {
        view.findViewById<Button>(R.id.cler_btn).setOnClickListener {
            view.findViewById<EditText>(R.id.url_et).setText("")
        }
        val tv:TextView=view.findViewById(R.id.expand_tv)
        tv.setOnClickListener {
            ContributeActivity.newInstance(activity!!)
        }
        view.findViewById<Button>(R.id.fabu_btn).setOnClickListener {
            submitPublish()
        }
    }

    override fun initData() {
        mPresenter?.initTime()
    }

    override fun initPresenter(): HomeContract.HomePresenter? = HomeContract.HomePresenter(this)

    override fun onDestroyView() {
        // Disposing before the view goes stops the subscriber, whose handlers call view!!, from
        // running against a destroyed view; clearing it lets the next visiable subscribe again.
        publishing?.dispose()
        publishing = null
        super.onDestroyView()
    }


    /**
     * When this holds at least one item, visiable returns before checkArticleDialog;
     * HomePagerAdapter also reads its entries.
     */
    internal var  mList:MutableList<ArticleTypeModle.DataBean>? = mutableListOf<ArticleTypeModle.DataBean>()

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
    /**
     * The login icon runs LoginHelper with a callback that closes this dialog on success and
     * leaves it open on cancel; the close icon dismisses it directly.
     */
    private fun showLogin() {
        val vl = View.inflate(activity, R.layout.dialog_login_layout, null)
        val closeView = vl.findViewById<ImageView>(R.id.closeView)
        closeView.setOnClickListener {
            CustomerDialogHelper.closeDialog()
        }
        vl.findViewById<ImageView>(R.id.loginView).setOnClickListener {
            LoginHelper.instances.isLogin(activity!!,1,object:LoginCallBack{

                override fun loginCancle() {
                }

                override fun loginSuccess() {
                    CustomerDialogHelper.closeDialog()
                }
            })
        }
        CustomerDialogHelper.showDialog(activity!!, vl, false)
    }

    override fun visiable() {
        StatusBarUtils.setDarkMode(activity!!)

        // The casts throw if the host is not a MainActivity; the catch swallows that so the login
        // check below still runs.
        try {
            (activity as MainActivity).imageView?.visibility=View.GONE
            (activity as MainActivity).guideIconView?.visibility=View.GONE

        }catch (e:Exception){

        }

        if(LoginHelper.instances.isLogin()){
            mPresenter?.contribute()
            // Work is subscribed on the io scheduler and observed on the main thread, so the view
            // updates in the handlers run on the UI thread.
            if (publishing == null) publishing = RxBus.toFlowable(LoginStatusBean::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bean ->
                        when (bean.mCode) {
                            // submission accepted: reset the input and open the contribution page
                            10101 -> {
                                view!!.findViewById<ProgressBar>(R.id.progressBar1).visibility=View.GONE
                                view!!.findViewById<EditText>(R.id.url_et).setText("")
                                ContributeActivity.newInstance(context)
                            }
                            // submission failed: only stop the progress indicator
                            10102 -> {
                                view!!.findViewById<ProgressBar>(R.id.progressBar1).visibility=View.GONE

                            }
                        }
                    })
        } else {
            showLogin()
        }
        // Example: with three items the method returns here; with a null or empty list it goes on
        // to checkArticleDialog.
        if(mList != null && mList?.size!!>0){
            return
        }

        mPresenter?.checkArticleDialog()
    }

    override fun showData(lists: List<ArticleTypeModle.DataBean>?) {

    }

    override fun showAnnouncementDialog(modle: TitleModle?) {

    }
    override fun onPause() {
        super.onPause()
    }
    /**
     * The category list must be non-empty, because index 0 is read with !! both for the log and
     * for the default type. The grid has four columns, and item 0 starts selected. Tapping
     * position 2 marks it selected and sets type to category[2].category_id.
     */
    override fun showExplain(msg: PublishModle?) {
        Log.e("上传完视频类型：",msg!!.category?.get(0)?.category_name);
        val manager=GridLayoutManager(context,4)
        val radioRecy=view!!.findViewById<RecyclerView>(R.id.radio_recy)
        radioRecy.layoutManager=manager
        adapter=HomeRadioAdapter()
        radioRecy.adapter=adapter
        adapter.setNewData(msg.category)
        type=msg.category?.get(0)?.category_id!!
        Log.e("上传完视频类型id：",type.toString());
        adapter.setDefSelect(0)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            adapter.setDefSelect(position)
            type=msg!!.category?.get(position)?.category_id!!
        }

    }
     /**
      * Category id sent with each submission; it stays 0 until showExplain sets it.
      */
     var type=0
    private fun submitPublish() {
        val editText=view!!.findViewById<EditText>(R.id.url_et)
        val url=editText.text.toString().trim()
        // A blank link shows a message and stops here, so neither the progress bar nor the
        // presenter call is reached.
        if(TextUtils.isEmpty(url)){
            showMsg("链接不能为空,请先输入链接!")
            return
        }
        // The spinner stays visible until a 10101 or 10102 event reaches the subscriber set up in
        // visiable.
        view!!.findViewById<ProgressBar>(R.id.progressBar1).visibility=View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.progressBar1).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_anim))
        mPresenter?.contribute_add(url,type)

    }

    var inputEtUrl:String=""
    private var articleType:Int=1;
    /**
     * Builds one ArticleFragment per mList entry, using its category_id, and takes each tab title
     * from the entry's name.
     */
    private inner class HomePagerAdapter(fm: FragmentManager):  FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
           return mList!![position].name
        }

        override fun getItem(position: Int): Fragment {
            // Every page creation overwrites the fragment field, so it holds the page created most
            // recently.
            fragment=ArticleFragment.newInstance(mList!![position].category_id)
            return fragment
        }

        override fun getCount(): Int {
            return mList!!.size
        }
    }

}
