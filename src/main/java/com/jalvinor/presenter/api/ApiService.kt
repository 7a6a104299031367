/*
 * Retrofit interface for the main app endpoints. Each method is named after its api/ path and
 * posts a url-encoded form with just two fields, token and params, both supplied by the caller.
 * Each returns an Observable that sends the request when subscribed and emits the parsed reply.
 * Several endpoints share a reply type, so a change to one model class affects all the endpoints
 * that use it.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.*
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
    /**
     * index_url and ad_config both parse into AdConfigModle.
     */
    @FormUrlEncoded
    @POST("api/index_url")
    fun index_url(@Field("token") token: String, @Field("params") params: String): Observable<AdConfigModle>

    /**
     * little_tail and little_tail_qun differ only in path; both parse into ShareLogoModle.
     */
    @FormUrlEncoded
    @POST("api/little_tail")
    fun little_tail(@Field("token") token: String, @Field("params") params: String): Observable<ShareLogoModle>

    @FormUrlEncoded
    @POST("api/little_tail_qun")
    fun little_tail_qun(@Field("token") token: String, @Field("params") params: String): Observable<ShareLogoModle>

    @FormUrlEncoded
    @POST("api/today_article")
    fun today_article(@Field("token") token: String, @Field("params") params: String): Observable<CountBeanModle>

    /**
     * The reply is modelled with only status, code and msg, so callers learn success or failure
     * and a message but no payload. The same holds for feedback, boundTeacher, receive_award,
     * get_voucher, sign, contribute_add, contribute_del, article_collect and collect_del.
     */
    @FormUrlEncoded
    @POST("api/first")
    fun first(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/audit")
    fun audit(@Field("token") token: String, @Field("params") params: String): Observable<AuditModle>

    @FormUrlEncoded
    @POST("api/article")
    fun article(@Field("token") token: String, @Field("params") params: String): Observable<ArticleTypeModle>

    /**
     * ArticleModle also models my_search, seniority_article, search, contribute_list and
     * collect_list.
     */
    @FormUrlEncoded
    @POST("api/articlelist")
    fun articlelist(@Field("token") token: String, @Field("params") params: String): Observable<ArticleModle>

    @FormUrlEncoded
    @POST("api/my_search")
    fun my_search(@Field("token") token: String, @Field("params") params: String): Observable<ArticleModle>

    @FormUrlEncoded
    @POST("api/seniority_article")
    fun seniority_article(@Field("token") token: String, @Field("params") params: String): Observable<ArticleModle>

    @FormUrlEncoded
    @POST("api/search")
    fun search(@Field("token") token: String, @Field("params") params: String): Observable<ArticleModle>

    @FormUrlEncoded
    @POST("api/articledetail")
    fun articledetail(@Field("token") token: String, @Field("params") params: String): Observable<ArticleDetailModle>

    @FormUrlEncoded
    @POST("api/dynamics")
    fun dynamics(@Field("token") token: String, @Field("params") params: String): Observable<DynamicsModle>

    @FormUrlEncoded
    @POST("api/problemContent")
    fun problemContent(@Field("token") token: String, @Field("params") params: String): Observable<DyContentModle>

    @FormUrlEncoded
    @POST("api/feedback")
    fun feedback(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/getQQKey")
    fun getQQKey(@Field("token") token: String, @Field("params") params: String): Observable<CustomerModle>

    @FormUrlEncoded
    @POST("api/index")
    fun index(@Field("token") token: String, @Field("params") params: String): Observable<UserJsonModle>

    /**
     * income_record uses IncomeRecordModle while everyday_detail uses IncomeRecordModle2, so
     * changes to one model do not reach the other reply.
     */
    @FormUrlEncoded
    @POST("api/income_record")
    fun income_record(@Field("token") token: String, @Field("params") params: String): Observable<IncomeRecordModle>

    @FormUrlEncoded
    @POST("api/seniority")
    fun seniority(@Field("token") token: String, @Field("params") params: String): Observable<SeniorityModle>

    @FormUrlEncoded
    @POST("api/userInfo")
    fun userInfo(@Field("token") token: String, @Field("params") params: String): Observable<UserInfoModile>

    /**
     * money, bill and money_view each parse into a different model: IncomeResultModle,
     * WithDrawModle and IncomeModle.
     */
    @FormUrlEncoded
    @POST("api/money")
    fun money(@Field("token") token: String, @Field("params") params: String): Observable<IncomeResultModle>

    @FormUrlEncoded
    @POST("api/bill")
    fun bill(@Field("token") token: String, @Field("params") params: String): Observable<WithDrawModle>

    @FormUrlEncoded
    @POST("api/money_view")
    fun money_view(@Field("token") token: String, @Field("params") params: String): Observable<IncomeModle>

    @FormUrlEncoded
    @POST("api/boundTeacher")
    fun boundTeacher(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/invite")
    fun invite(@Field("token") token: String, @Field("params") params: String): Observable<InviteModle>

    @FormUrlEncoded
    @POST("api/invite_list")
    fun invite_list(@Field("token") token: String, @Field("params") params: String): Observable<ApprenticeModle>

    @FormUrlEncoded
    @POST("api/inform")
    fun inform(@Field("token") token: String, @Field("params") params: String): Observable<InformModle>

    @FormUrlEncoded
    @POST("api/set_content")
    fun set_content(@Field("token") token: String, @Field("params") params: String): Observable<SetContentModle>

    @FormUrlEncoded
    @POST("api/jiange")
    fun jiange(@Field("token") token: String, @Field("params") params: String): Observable<JiangeModle>

    @FormUrlEncoded
    @POST("api/activity")
    fun activity(@Field("token") token: String, @Field("params") params: String): Observable<TitleModle>

    @FormUrlEncoded
    @POST("api/ad_config")
    fun ad_config(@Field("token") token: String, @Field("params") params: String): Observable<AdConfigModle>

    @FormUrlEncoded
    @POST("api/megagame")
    fun megagame(@Field("token") token: String, @Field("params") params: String): Observable<ContestModle>

    /**
     * my_packet, get_pack and pack_list each use their own reply type, while receive_award returns
     * only the base envelope.
     */
    @FormUrlEncoded
    @POST("api/my_packet")
    fun my_packet(@Field("token") token: String, @Field("params") params: String): Observable<PacketModle>

    @FormUrlEncoded
    @POST("api/get_pack")
    fun get_pack(@Field("token") token: String, @Field("params") params: String): Observable<PacketResultModle>

    @FormUrlEncoded
    @POST("api/receive_award")
    fun receive_award(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/pack_list")
    fun pack_list(@Field("token") token: String, @Field("params") params: String): Observable<PackageDetalModle>

    @FormUrlEncoded
    @POST("api/progress")
    fun progress(@Field("token") token: String, @Field("params") params: String): Observable<ProgressArtiveModle>

    @FormUrlEncoded
    @POST("api/transmit")
    fun transmit(@Field("token") token: String, @Field("params") params: String): Observable<TransmitModle>

    /**
     * voucher_list and my_voucher share CardModle; get_voucher returns only the base envelope.
     */
    @FormUrlEncoded
    @POST("api/voucher_list")
    fun voucher_list(@Field("token") token: String, @Field("params") params: String): Observable<CardModle>

    @FormUrlEncoded
    @POST("api/my_voucher")
    fun my_voucher(@Field("token") token: String, @Field("params") params: String): Observable<CardModle>

    @FormUrlEncoded
    @POST("api/get_voucher")
    fun get_voucher(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/sign")
    fun sign(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/sign_info")
    fun sign_info(@Field("token") token: String, @Field("params") params: String): Observable<SignModle>

    /**
     * share_record_button and shareRecord are separate endpoints with different reply types,
     * ShareOpenModle and ShareModle.
     */
    @FormUrlEncoded
    @POST("api/share_record_button")
    fun share_record_button(@Field("token") token: String, @Field("params") params: String): Observable<ShareOpenModle>

    @FormUrlEncoded
    @POST("api/shareRecord")
    fun shareRecord(@Field("token") token: String, @Field("params") params: String): Observable<ShareModle>

    @FormUrlEncoded
    @POST("api/contribute")
    fun contribute(@Field("token") token: String, @Field("params") params: String): Observable<PublishModle>

    @FormUrlEncoded
    @POST("api/contribute_add")
    fun contribute_add(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/contribute_list")
    fun contribute_list(@Field("token") token: String, @Field("params") params: String): Observable<ArticleModle>

    @FormUrlEncoded
    @POST("api/contribute_del")
    fun contribute_del(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/article_collect")
    fun article_collect(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/collect_del")
    fun collect_del(@Field("token") token: String, @Field("params") params: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("api/collect_list")
    fun collect_list(@Field("token") token: String, @Field("params") params: String): Observable<ArticleModle>

    @FormUrlEncoded
    @POST("api/everyday_detail")
    fun everyday_detail(@Field("token") token: String, @Field("params") params: String): Observable<IncomeRecordModle2>

    @FormUrlEncoded
    @POST("api/set_books")
    fun set_books(@Field("token") token: String, @Field("params") params: String): Observable<BooksModle>

    @FormUrlEncoded
    @POST("api/wechat_info")
    fun wechat_info(@Field("token") token: String, @Field("params") params: String): Observable<WechatInfoModle>
}
