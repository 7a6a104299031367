/*
 * Hosts the main screen: a three-page ViewPager switched by bottom tab views, with draggable
 * floating image views laid over the activity. initData starts the presenter requests and
 * subscribes to DaoRuBean bus events, while showVedionFragment builds the fragment list and
 * adapter. Tab clicks, onNewIntent and the bus event all change pages through setStatus. setStatus
 * remembers lastPosition, so tapping the current tab again posts a bus event instead of switching,
 * and that tab is disabled for one second. Back must be pressed twice within two seconds to exit.
 */
package com.jalvinor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sonnyjack.widget.dragview.SonnyJackDragView
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.CustomerDialogHelper2
import com.jalvinor.base.modle.RXStateCWJ
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.modle.bean.DaoRuBean
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.constract.MainContract.MainPresenter
import com.jalvinor.presenter.constract.MainContract.MainView
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.ui.helper.ArticleHelper
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.fragment.HomeFragment
import com.jalvinor.ui.ui.fragment.PersionFragment
import com.jalvinor.ui.ui.fragment.VedioFragment
import com.jalvinor.ui.view.GuideRight
import com.jalvinor.ui.view.GuideUtil
import com.jalvinor.ui.view.GuideView
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.image.SizeUtils
import com.jalvinor.utils.rx.RxBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import java.util.concurrent.TimeUnit

@RequiresApi(Build.VERSION_CODES.M)
class MainActivity : BaseActivity<MainPresenter>(), MainView {
    lateinit var animation: Animation
    /**
     * Drawable ids for the guide; only img[0] is used, passed to GuideUtil by the guide icon's
     * click handler.
     */
    var img:IntArray = intArrayOf(R.drawable.a1,R.drawable.a2,R.drawable.a3);
    /**
     * Replaced with a new view on every callBackBook call that has a non-empty tb.
     */
    var imageView: ImageView? = null
    var guideIconView: ImageView? = null
    /**
     * Assigned only by initGuideRight.
     */
    var linearLayout: GuideRight? = null
    override fun initContentView(): Int = R.layout.activity_main



    override fun initViews() {
        //初始化透明状态栏
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);

        // Tab positions are fragmentList indices: vedioView selects 0, indexView 1, persionView 2.
        indexView.setOnClickListener {
            setStatus(1)
        }
        // Does not change pages. It logs analytics event type_2 and opens InviteActivity only when
        // LoginHelper reports a login.
        communityView.setOnClickListener {
            if (LoginHelper.instances.isLogin(this)) {
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_2.toString())
                InviteActivity.newInstance(this)
            }
        }
        initGuideIcon()
        vedioView.setOnClickListener {
            setStatus(0)
        }
        persionView.setOnClickListener {
            setStatus(2)
        }
        // lateinit, so reading animation before initViews has run throws.
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
    }

    fun initGuideIcon() {
        // Built with the application context rather than this activity.
        guideIconView = ImageView(BaseApplication.context)
        guideIconView?.setPadding(5, 5, 5, 5);
        guideIconView?.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(this).load(ContextCompat.getDrawable(BaseApplication.context!!, R.mipmap.zq)).into(guideIconView!!)
        guideIconView?.setOnClickListener {
          GuideUtil.getInstance().initGuide(this,img[0],0)
        }
        // Attaches the icon as a draggable overlay at 280,140 converted through px2db, size 220,
        // left where dropped rather than pulled to an edge.
        val builder = SonnyJackDragView.Builder()
                .setActivity(this)
        builder
                .setDefaultLeft(SizeUtils.px2db(this, (280f)))
                .setDefaultTop(SizeUtils.px2db(this, (140f)))
                .setNeedNearEdge(false)
                .setSize(220)
                .setView(guideIconView)
                .build()
        guideIconView?.visibility = View.VISIBLE

    }
    public fun showGuide() {
        // The hint layout supplies its own target image iv1. The guide is drawn as a rectangle
        // below it, and its click listener does nothing.
        var view = View.inflate(this, R.layout.guideview, null)
        var iv = view.findViewById<ImageView>(R.id.iv1)

        var guideView = GuideView.Builder(this).setTargetView(iv).setHintView(view).setHintViewDirection(GuideView.BOTTOM)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener {

                }.create()
        guideView.show()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun initGuideRight() {
        // Created hidden (GONE); it appears only if other code makes it visible.
        linearLayout = GuideRight(BaseApplication.context, null)
        var builder = SonnyJackDragView.Builder()
                .setActivity(this)
        builder
                .setDefaultLeft(SizeUtils.px2db(this, (320f)))
                .setDefaultTop(SizeUtils.px2db(this, (140f)))
                .setNeedNearEdge(false)
                .setSize(200)
                .setView(linearLayout)
                .build()
        linearLayout?.visibility = View.GONE
    }

    /**
     * When tb is null or empty nothing is shown; otherwise a new draggable image is added on each
     * call.
     */
    override fun callBackBook(modle: BooksModle?) {
        imageView = ImageView(this)
        imageView?.setPadding(5, 5, 5, 5)
        imageView?.setScaleType(ImageView.ScaleType.FIT_CENTER)
        if (!TextUtils.isEmpty(modle?.tb)) {
            // tb is known to be non-empty here, so toString() yields the loaded path.
            GlideUtils.loadImage(this, modle?.tb.toString(), imageView!!)
            imageView?.setOnClickListener({
                // The dialog content is inflated again on each click, and its image is loaded only
                // when url is non-null.
                val contentView = View.inflate(this, R.layout.dialog_read_layout, null)
                modle?.url?.let {
                    GlideUtils.loadImage(this, it, contentView.findViewById<ImageView>(R.id.imageView))
                }
                contentView.findViewById<ImageView>(R.id.closeView).setOnClickListener({
                    CustomerDialogHelper2.closeDialog()
                })
                CustomerDialogHelper2.showDialog(this, contentView)

            })
            var builder = SonnyJackDragView.Builder()
                    .setActivity(this)
            builder
                    .setDefaultLeft(SizeUtils.px2db(this, (300f)))
                    .setDefaultTop(SizeUtils.px2db(this, (400f)))
                    .setNeedNearEdge(false)
                    .setSize(180)
                    .setView(imageView)
                    .build()
            imageView?.visibility = View.VISIBLE
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // If the video tab is already current, setStatus treats this as a repeat tap and posts the
        // refresh event instead of reselecting.
        setStatus(0)
    }

    override fun initPresenter(): MainPresenter? = MainPresenter(this)
    override fun initData() {
        ArticleHelper.instances.activation(this)
        mPresenter?.requestConfig()
        mPresenter?.set_books()
        ApiManager.doToadayArticle()
        // Kept so onDestroy can dispose it. Each DaoRuBean event switches to position 2 on the
        // main thread.
        daoRuEvents = RxBus.toFlowable(DaoRuBean::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            setStatus(2)
        }
    }

    private var daoRuEvents: Disposable? = null

    override fun onDestroy() {
        // Disposed first, so a late DaoRuBean event cannot call setStatus on a destroyed activity.
        daoRuEvents?.dispose()
        GuideUtil.getInstance().dismiss()
        super.onDestroy()
    }

    /**
     * Read by MainFragmentAdapter, so it must be assigned before an adapter is set, which
     * showVedionFragment does.
     */
    lateinit var fragmentList: List<Fragment>
    /**
     * 展示视频界面
     *
     * @param isShow
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun showVedionFragment(isShow: Boolean) {
        // This order fixes page indices: 0 VedioFragment, 1 PersionFragment, 2 HomeFragment.
        fragmentList = arrayListOf<BaseFragment<*>>(VedioFragment.newInstance(), PersionFragment.newInstance(), HomeFragment.newInstance())
        // isShow only hides the video tab. All three fragments are still created and page 0 is
        // still selected.
        vedioView.visibility = if (isShow) View.VISIBLE else View.GONE
        mViewPager.adapter = MainFragmentAdapter(supportFragmentManager)
        // With three pages, a limit of 3 keeps every page alive while any other is shown.
        mViewPager.offscreenPageLimit = 3
        setStatus(0)
    }

    //切换界面进行优化
    private var lastPosition = -1

    /**
     * lastPosition starts at -1, so the first call always takes the switching branch. Example:
     * tapping persionView twice switches to page 2, then the second tap posts LoginStatusBean(99)
     * and disables persionView for one second.
     */
    @SuppressLint("ResourceType")
    @RequiresApi(Build.VERSION_CODES.M)
    fun setStatus(position: Int) {

        if (lastPosition == position) {
            when (position) {
                0 -> {
                    RxBus.post(RXStateCWJ(101232))
                    vedioView.isEnabled = false
                    // Re-enables the tab on the main thread after one second, so rapid taps cannot
                    // post the event repeatedly.
                    Observable.timer(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        vedioView.isEnabled = true
                    }
                }
                1 -> {
                    RxBus.post(LoginStatusBean(1010))
                    Log.e("00000","wd")
                    indexView.isEnabled = false
                    Observable.timer(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        indexView.isEnabled = true
                    }
                }
                2 -> {
                    RxBus.post(LoginStatusBean(99))
                    persionView.isEnabled = false
                    Observable.timer(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        persionView.isEnabled = true
                    }
                }
                else -> {

                }
            }
        } else {
            // Clears every tab's selection and restores default labels before the new tab is
            // marked.
            initStatus()
            when (position) {
                0 -> {
                    //刷新
                    Log.e("00000", "视频刷新")
                    vedioView.isSelected = true
                    // While page 0 is current its tab reads 刷新, which matches the refresh event a
                    // second tap posts.
                    vedioView.text = "刷新"
                    MobclickAgent.onEvent(this, MobclickAgentHelper.type_3.toString())
                }
                1 -> {
                    indexView.isSelected = true
                    indexView.text = "我的"
                    MobclickAgent.onEvent(this, MobclickAgentHelper.type_4.toString())
                }
                2 -> {
                    persionView.isSelected = true
                    persionView.text = "导入"
                    MobclickAgent.onEvent(this, MobclickAgentHelper.type_1.toString())
                }
            }
            // lastPosition changes only in this branch. Positions outside 0 to 2 still clear the
            // tabs and set currentItem.
            mViewPager.currentItem = position
            lastPosition = position
        }
    }

    private fun initStatus() {
        // Only persionView and vedioView get their text reset. indexView keeps the 我的 label it was
        // given.
        indexView.isSelected = false
        communityView.isSelected = false
        vedioView.isSelected = false
        persionView.isSelected = false
        persionView.text = "导入"
        vedioView.text = "视频"

    }

    /**
     * True for two seconds after the first back press.
     */
    private var mIsExit: Boolean = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.mIsExit) {
                ActivityUtils.exit()
            } else {
                showMsg(this.getString(R.string.app_exit) + this.getString(R.string.app_name))
                this.mIsExit = true
                // The flag clears 2000 ms later, so a second press within that window calls
                // ActivityUtils.exit().
                Handler().postDelayed(Runnable { this.mIsExit = false }, 2000)
            }
            // Back is always consumed here, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Starts MainActivity and finishes the calling activity, so back from the main screen does
         * not return to it.
         */
        fun newInstance(context: AppCompatActivity) {
            context.startActivity(Intent(context, MainActivity::class.java))
            context.finish()
        }
    }

    /**
     * Reads fragmentList on each call, so the list must not change while this adapter is attached.
     */
    inner class MainFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int) = fragmentList.get(position)
        override fun getCount(): Int = fragmentList.size
    }

}
