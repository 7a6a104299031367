/*
 * A singleton that sends every request the app makes through a Retrofit ApiService. Each public
 * method packs its arguments and a fresh epoch-millisecond "time" entry into a ParamBean list.
 * JsonParamsHelper turns that list into a string, AESUtils encrypts it under GlobalConfig.DES_KEY,
 * and the ciphertext goes to the service together with GlobalConfig.login_ToKen. The target host
 * is held in GlobalConfig.BASE_URL. The instance getter rebuilds the service from that value on
 * every read, so cutApiService, updateApiService and an RxBus event take effect on the next
 * request. Callers get back an Observable and choose their own schedulers, except doToadayArticle,
 * which subscribes itself and is throttled.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.RXURLCWJ
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.ApprenticeModle
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.AuditModle
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.presenter.modle.CountBeanModle
import com.jalvinor.presenter.modle.CustomerModle
import com.jalvinor.presenter.modle.DyContentModle
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.presenter.modle.IncomeResultModle
import com.jalvinor.presenter.modle.InformModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.JiangeModle
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle
import com.jalvinor.presenter.modle.ProgressArtiveModle
import com.jalvinor.presenter.modle.PublishModle
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.ShareModle
import com.jalvinor.presenter.modle.ShareOpenModle
import com.jalvinor.presenter.modle.SignModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.presenter.modle.TransmitModle
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.presenter.modle.WechatInfoModle
import com.jalvinor.presenter.modle.WithDrawModle
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.rx.RxBus
import com.jalvinor.utils.scrypt.AESUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * Being a Kotlin object, it has one copy of the service field, the throttle timestamp and the
 * URL-switch subscription per process. These are initialised in textual order the first time any
 * member is touched.
 */
object ApiManager {
    /**
     * Holds whatever service was built last. The instance getter writes it on every read, and the
     * two switch methods write it directly.
     */
    private var apiService: ApiService? = null //Retrofit初始化

    /**
     * Epoch milliseconds of the last request fired by doToadayArticle. Because it starts at 0, the
     * very first call always passes the ten-minute check.
     */
    private var lastTime: Long = 0

    /**
     * Every request method reads this getter. Each read runs initRetrofit and create again with
     * the value of GlobalConfig.BASE_URL at that moment, instead of reusing apiService. Because
     * its type is nullable, every caller carries an elvis fallback.
     */
    private val instance: ApiService?
        get() {
            // The field is assigned before it is returned, so apiService always matches the URL
            // used for the latest request.
            apiService = RetrofitHelper.instance
                .initRetrofit(
                    BaseApplication.context,
                    GlobalConfig.BASE_URL
                )
                .create(ApiService::class.java)
            return apiService
        }

    /**
     * Points later requests at any given url. Because instance rebuilds from
     * GlobalConfig.BASE_URL, the global assignment is what lasts; the service built below is
     * replaced on the next instance read.
     */
    fun cutApiService(url: String) {
        GlobalConfig.BASE_URL = url //instance 按 BASE_URL 重建服务，切换后须一致
        apiService = RetrofitHelper.instance
            .initRetrofit(
                BaseApplication.context,
                url
            )
            .create(ApiService::class.java)
    }
    /**
     * Does the same as cutApiService but always uses GlobalConfig.BASE_URL_2. Calling it again
     * just rebuilds for the same URL and leaves the state as it was.
     */
    fun updateApiService() {
        GlobalConfig.BASE_URL = GlobalConfig.BASE_URL_2
        apiService = RetrofitHelper.instance
            .initRetrofit(
                BaseApplication.context,
                GlobalConfig.BASE_URL_2
            )
            .create(ApiService::class.java)
    }

    /**
     * Runs once, during object initialisation. After that, each RXURLCWJ posted on RxBus calls
     * updateApiService on the main thread, because observeOn moves delivery there after
     * subscribeOn(io). The Disposable returned by subscribe is not stored.
     */
    init {
        //监听地址切换事件
        RxBus.toFlowable(RXURLCWJ::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateApiService() }
    }


    /**
     * Sends only the timestamp and returns the ad configuration. activityConfig further down
     * returns the same model type from a different service method.
     */
    fun index_url(): Observable<AdConfigModle> {
        // The "time" value is System.currentTimeMillis() as a decimal string, so the plaintext
        // handed to the cipher differs on every call, even when all other arguments are equal.
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        // Every method in this object uses this same AESUtils call and key, so changing either
        // affects all endpoints at once.
        val encrypt = AESUtils.encrypt(params, GlobalConfig.DES_KEY)
        // The token is passed as its own argument next to the ciphertext and is not encrypted
        // here. If instance yields null, no request is made and the caller receives one
        // default-constructed model, after which the stream completes.
        return instance?.index_url(
            GlobalConfig.login_ToKen,
            encrypt) ?: Observable.just(
            //默认
            AdConfigModle()
        )
    }

    /**
     * Same timestamp-only payload as index_url, returning ShareLogoModle from the little_tail
     * service method.
     */
    fun little_tail(): Observable<ShareLogoModle> {
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.little_tail(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ShareLogoModle()
        )
    }

    /**
     * Twin of little_tail: the payload and model type are the same, but the call goes to the
     * little_tail_qun service method.
     */
    fun little_tail_qun(): Observable<ShareLogoModle> {
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.little_tail_qun(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ShareLogoModle()
        )
    }

    /**
     * Timestamp-only request for a CountBeanModle. The only caller in this object is
     * doToadayArticle, which does not read the result.
     */
    fun today_article(): Observable<CountBeanModle> {
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.today_article(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            CountBeanModle()
        )
    }

    /**
     * Fires today_article at most once every 10 × 60 × 1000 = 600,000 ms. Calls made inside that
     * window return without sending anything.
     */
    fun doToadayArticle() {
        val currentTimeMillis = System.currentTimeMillis()
        // The gap must be strictly greater than the limit. Example: with lastTime 1,000,000 and
        // now 1,500,000 the gap is 500,000, so nothing is sent; at 1,600,000 the gap equals
        // 600,000 and is still skipped; at 1,700,000 the request goes out.
        if (currentTimeMillis - lastTime > 10 * 60 * 1000) {
            //超过10分钟之后再去获取数据，否则就不需要进行重新获取数据
            lastTime = currentTimeMillis
            // lastTime is updated before subscribing, so a request that later fails still holds
            // off further attempts until the window passes. The request runs on the io scheduler
            // and its callbacks arrive on the main thread.
            today_article().subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                object : Observer<CountBeanModle> {
                    // Every callback in this observer is empty, so neither the CountBeanModle nor
                    // any Throwable is read here, and the Disposable is not kept.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: CountBeanModle) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                }
            )
        }

    }



    /**
     * Sends the caller's imei string exactly as given, plus the timestamp, and returns a plain
     * BaseModle.
     */
    fun first(imei: String): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("imei", imei),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.first(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }





    /**
     * Timestamp-only request returning AuditModle.
     */
    fun audit(): Observable<AuditModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.audit(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            AuditModle()
        )
    }
    /**
     * The Int article_type is sent as its decimal string; for example, 3 becomes "3". The reply is
     * an ArticleTypeModle.
     */
    fun article(article_type: Int): Observable<ArticleTypeModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("article_type", article_type.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.article(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ArticleTypeModle()
        )
    }
    /**
     * Requests one page of articles for category catid. Both Ints are converted to strings, so
     * catid 7 and page 2 are sent as "7" and "2".
     */
    fun articlelist(catid: Int, page: Int): Observable<ArticleModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("catid", catid.toString()),
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.articlelist(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ArticleModle()
        )
    }
    /**
     * Same keys as search further down (word, page, time) and the same ArticleModle result. Only
     * the ApiService method called differs.
     */
    fun my_search(word: String, page: Int): Observable<ArticleModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("word", word),
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.my_search(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ArticleModle()
        )
    }
    /**
     * The type string is sent as given together with the stringified page. The result uses the
     * same ArticleModle as the other list calls.
     */
    fun seniority_article(type: String, page: Int): Observable<ArticleModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("type", type),
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.seniority_article(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ArticleModle()
        )
    }
    /**
     * Same payload as my_search, but routed to the search service method.
     */
    fun search(word: String, page: Int): Observable<ArticleModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("word", word),
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.search(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ArticleModle()
        )
    }
    /**
     * Fetches one article by id. The Int is sent under the key "articleid", with no underscore.
     */
    fun articledetail(articleid: Int): Observable<ArticleDetailModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("articleid", articleid.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.articledetail(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ArticleDetailModle()
        )
    }
    /**
     * Sends the Int type as a string and returns DynamicsModle.
     */
    fun dynamics(type: Int): Observable<DynamicsModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("type", type.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.dynamics(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            DynamicsModle()
        )
    }

    /**
     * Sends z_id as a string and returns DyContentModle, a different model type from dynamics
     * above.
     */
    fun problemContent(z_id: Int): Observable<DyContentModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("z_id", z_id.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.problemContent(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            DyContentModle()
        )
    }
    /**
     * Sends the three caller strings under the keys title, content and phone, unchanged, and
     * returns a plain BaseModle.
     */
    fun feedback(title: String, content: String, phone: String): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("title", title),
            ParamBean("content", content),
            ParamBean("phone", phone),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.feedback(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }
    /**
     * The public name differs from the service method it calls, getQQKey. Anyone searching
     * ApiService for this endpoint needs that name.
     */
    fun getCustomer(): Observable<CustomerModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.getQQKey(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            CustomerModle()
        )
    }
    /**
     * Timestamp-only request returning UserJsonModle.
     */
    fun index(): Observable<UserJsonModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.index(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            UserJsonModle()
        )
    }
    /**
     * Sends the type string as given and the stringified page, and returns IncomeRecordModle.
     * everyday_detail further down uses a separate IncomeRecordModle2.
     */
    fun income_record(type: String, page: Int): Observable<IncomeRecordModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("type", type),
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.income_record(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            IncomeRecordModle()
        )
    }
    /**
     * Sends the type string with no page, unlike seniority_article, and returns SeniorityModle.
     */
    fun seniority(type: String): Observable<SeniorityModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("type", type),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.seniority(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            SeniorityModle()
        )
    }
    /**
     * Timestamp-only request returning UserInfoModile.
     */
    fun userInfo(): Observable<UserInfoModile>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.userInfo(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            UserInfoModile()
        )
    }
    /**
     * All three Ints are sent as decimal strings. For example, money 100, type 1 and my_voucherid
     * 0 become "100", "1" and "0". Because money is an Int, any conversion from a fractional
     * amount has to happen in the caller.
     */
    fun money(money: Int, type: Int, my_voucherid: Int): Observable<IncomeResultModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("money", money.toString()),
            ParamBean("type", type.toString()),
            ParamBean("my_voucherid", my_voucherid.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.money(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            IncomeResultModle()
        )
    }
    /**
     * Sends type as given, page as a string and the timestamp, and returns WithDrawModle.
     */
    fun bill(type: String, page: Int): Observable<WithDrawModle>{
        val json = JSONObject()
        json.put("type", type)
        json.put("page", page)
        json.put("channel", GlobalConfig.CHANNEL_KEY)
        
        // Only this ParamBean list is passed to the cipher and on to the service.
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("type", type),
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.bill(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            WithDrawModle()
        )
    }
    /**
     * Timestamp-only request returning IncomeModle. As in bill, only the ParamBean list below is
     * encrypted and sent.
     */
    fun money_view(): Observable<IncomeModle>{
        val json = JSONObject()
        json.put("channel", GlobalConfig.CHANNEL_KEY)
        
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.money_view(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            IncomeModle()
        )
    }
    /**
     * Sends first_id as a string, unchanged, and returns a plain BaseModle.
     */
    fun boundTeacher(first_id: String): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("first_id", first_id),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.boundTeacher(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }
    /**
     * Timestamp-only request returning InviteModle.
     */
    fun invite(): Observable<InviteModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.invite(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            InviteModle()
        )
    }
    /**
     * Both Ints are sent as strings under the keys page and order, returning ApprenticeModle. For
     * example, page 1 and order 2 are sent as "1" and "2".
     */
    fun invite_list(page: Int, order: Int): Observable<ApprenticeModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("page", page.toString()),
            ParamBean("order", order.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.invite_list(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ApprenticeModle()
        )
    }
    /**
     * Timestamp-only request returning InformModle.
     */
    fun inform(): Observable<InformModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.inform(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            InformModle()
        )
    }
    /**
     * Timestamp-only request returning SetContentModle.
     */
    fun set_content(): Observable<SetContentModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.set_content(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            SetContentModle()
        )
    }
    /**
     * Timestamp-only request returning JiangeModle.
     */
    fun jiange(): Observable<JiangeModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.jiange(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            JiangeModle()
        )
    }
    /**
     * Timestamp-only request. Despite the method name, the result type is TitleModle.
     */
    fun activity(): Observable<TitleModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.activity(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            TitleModle()
        )
    }

    /**
     * Calls the ad_config service method rather than one named after this function. It shares the
     * AdConfigModle result type with index_url.
     */
    fun activityConfig(): Observable<AdConfigModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.ad_config(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            AdConfigModle()
        )
    }

    /**
     * The method is named megagame, but its result type is ContestModle. The payload is timestamp
     * only.
     */
    fun megagame(): Observable<ContestModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.megagame(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ContestModle()
        )
    }
    /**
     * Timestamp-only request returning PacketModle. get_pack and pack_list below take ids or
     * pages, and each returns its own model.
     */
    fun my_packet(): Observable<PacketModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.my_packet(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            PacketModle()
        )
    }



    /**
     * Sends pack_id as a string and returns PacketResultModle.
     */
    fun get_pack(pack_id: Int): Observable<PacketResultModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("pack_id", pack_id.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.get_pack(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            PacketResultModle()
        )
    }
    /**
     * Timestamp-only request that returns a plain BaseModle.
     */
    fun receive_award(): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.receive_award(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }

    /**
     * Sends the page number as a string and returns PackageDetalModle.
     */
    fun pack_list(page: Int): Observable<PackageDetalModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.pack_list(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            PackageDetalModle()
        )
    }
    /**
     * Timestamp-only request returning ProgressArtiveModle.
     */
    fun progress(): Observable<ProgressArtiveModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.progress(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ProgressArtiveModle()
        )
    }

    /**
     * Timestamp-only request returning TransmitModle.
     */
    fun transmit(): Observable<TransmitModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.transmit(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            TransmitModle()
        )
    }
    /**
     * Timestamp-only request. It returns the same CardModle type as my_voucher, so the two can
     * share parsing on the caller's side.
     */
    fun voucher_list(): Observable<CardModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.voucher_list(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            CardModle()
        )
    }
    /**
     * Sends the type string as given and returns CardModle.
     */
    fun my_voucher(type: String): Observable<CardModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("type", type),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.my_voucher(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            CardModle()
        )
    }
    /**
     * The parameter is named cardId, but it is sent under the key "id". Anyone renaming it must
     * keep the wire key as it is.
     */
    fun get_voucher(cardId: Int): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("id", cardId.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.get_voucher(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }

    /**
     * Timestamp-only request returning a plain BaseModle. sign_info below is the matching read
     * call with its own model.
     */
    fun sign(): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.sign(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }
    /**
     * Timestamp-only request returning SignModle.
     */
    fun sign_info(): Observable<SignModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.sign_info(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            SignModle()
        )
    }
    /**
     * Timestamp-only request returning ShareOpenModle.
     */
    fun share_record_button(): Observable<ShareOpenModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.share_record_button(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ShareOpenModle()
        )
    }

    /**
     * Sends both Ints as strings under article_id and share_type. For example, article 42 with
     * share_type 1 sends "42" and "1". The reply is a ShareModle.
     */
    fun shareRecord(article_id: Int, share_type: Int): Observable<ShareModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("article_id", article_id.toString()),
            ParamBean("share_type", share_type.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.shareRecord(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ShareModle()
        )
    }

    /**
     * Timestamp-only request returning PublishModle.
     */
    fun contribute(): Observable<PublishModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.contribute(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            PublishModle()
        )
    }
    /**
     * The URL string is sent as given. The article_type argument travels under the key
     * "category_id", unlike article(), which sends the same kind of value as "article_type".
     */
    fun contribute_add(c_url: String, article_type: Int): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("c_url", c_url),
            ParamBean("category_id", article_type.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.contribute_add(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }
    /**
     * Sends the page number as a string and returns the shared ArticleModle type.
     */
    fun contribute_list(page: Int): Observable<ArticleModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.contribute_list(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ArticleModle()
        )
    }
    /**
     * Sends article_id as a string and returns a plain BaseModle.
     */
    fun contribute_del(article_id: Int): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("article_id", article_id.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.contribute_del(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }
    /**
     * Same payload shape as contribute_del and collect_del, routed to the article_collect service
     * method.
     */
    fun article_collect(article_id: Int): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("article_id", article_id.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.article_collect(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }

    /**
     * Sends article_id as a string to collect_del. Only the service method distinguishes it from
     * article_collect.
     */
    fun collect_del(article_id: Int): Observable<BaseModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("article_id", article_id.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.collect_del(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BaseModle()
        )
    }
    /**
     * Sends the page number as a string and returns ArticleModle, like the other article list
     * calls.
     */
    fun collect_list(page: Int): Observable<ArticleModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.collect_list(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            ArticleModle()
        )
    }
    /**
     * Sends the page number as a string. The result is IncomeRecordModle2, not the
     * IncomeRecordModle that income_record returns.
     */
    fun everyday_detail(page: Int): Observable<IncomeRecordModle2>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("page", page.toString()),
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.everyday_detail(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            IncomeRecordModle2()
        )
    }
    /**
     * Timestamp-only request returning BooksModle.
     */
    fun set_books(): Observable<BooksModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.set_books(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            BooksModle()
        )
    }
    /**
     * Timestamp-only request returning WechatInfoModle. If instance yields null, an empty model is
     * emitted, as in every other method.
     */
    fun wechat_info(): Observable<WechatInfoModle>{
        val params = JsonParamsHelper.creatRequestParams(arrayListOf(
            ParamBean("time", System.currentTimeMillis().toString())
        ))
        val encrypt = AESUtils.encrypt(
            params,
            GlobalConfig.DES_KEY
        )
        return instance?.wechat_info(
            GlobalConfig.login_ToKen,
            encrypt
        ) ?: Observable.just(
            //默认
            WechatInfoModle()
        )
    }
}
