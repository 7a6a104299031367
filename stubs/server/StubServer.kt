// Stand-in for the app's backend: a small in-memory server on the JDK's HttpServer, answering the app's api/* calls.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

class Category(var category_id: Int = 0, var name: String? = null, var type: Int = 0)

/** An article or video; owner != 0 marks a user's contribution (not published in the lists). */
class Article(
        var article_id: Int = 0, var title: String? = null, var title_end: String? = null, var category_id: Int = 0,
        var cover_picture: String? = null, var share_picture: String? = null, var frame_url: String? = null,
        var media_platform_title: String? = null, var view_count: Int = 0, var fake_view_max: Int = 0,
        var click_count: Int = 0, var money_view_user: Double = 0.0, var content: String? = null,
        var content_type: Int = 1, var time: String? = null, var owner: Int = 0)

/** One line of a record list: income (type 1 share, 3 apprentice, 6 activity, 5 other), bill (status), packet detail (id). */
class Entry(var id: Int = 0, var title: String? = null, var money: String = "0", var time: String = "",
            var type: Int = 5, var status: Int = 0, var remark: String? = null, var from: Int = 0)

class Packet(var id: Int = 0, var money: String = "0", var status: Int = 0)
class Voucher(var id: Int = 0, var title: String? = null, var money: String? = null, var describe: String? = null, var end_time: String? = null)
class Question(var id: Int = 0, var type: Int = 0, var title: String? = null, var content: String? = null)
class Feedback(val title: String, val content: String, val phone: String, val user_id: Int)

class User(
        var user_id: Int = 0, var mobile: String = "", var password: String = "", var nick_name: String? = null,
        var head_avatar: String? = null, var balance: Double = 0.0, var profit_total: Double = 0.0,
        var wechat_bound: Boolean = false, var master_id: Int = 0, var sign_days: Int = 0, var last_sign: String? = null,
        var shares: Int = 0, var packet_money: Double = 0.0,
        var incomes: MutableList<Entry> = mutableListOf(), var bills: MutableList<Entry> = mutableListOf(),
        var pack_records: MutableList<Entry> = mutableListOf(), var packets: MutableList<Packet> = mutableListOf(),
        var vouchers: MutableList<Packet> = mutableListOf(), var collects: MutableList<Int> = mutableListOf())

private class Seed(
        var categories: MutableList<Category> = mutableListOf(), var articles: MutableList<Article> = mutableListOf(),
        var users: MutableList<User> = mutableListOf(), var vouchers: MutableList<Voucher> = mutableListOf(),
        var questions: MutableList<Question> = mutableListOf(), var config: JsonObject = JsonObject())

class StubServer(dataFile: String = "stubs/server/data.json", private val key: String) {
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val seed: Seed = File(dataFile).reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
    private val blank = File(File(dataFile).absoluteFile.parentFile, "blank.png").readBytes()
    val config = seed.config
    private val tokens = HashMap<String, Int>()
    private val sms = HashMap<String, Pair<String, Int>>()
    private var http: HttpServer? = null
    val users: MutableList<User> get() = seed.users
    val articles: MutableList<Article> get() = seed.articles
    val feedbacks = mutableListOf<Feedback>()
    val asked = java.util.concurrent.ConcurrentHashMap<String, Int>()
    var clock: Clock = Clock.systemDefaultZone()

    init {
        val loaded = now()
        seed.articles.forEach { if (it.time == null) it.time = loaded; if (it.share_picture == null) it.share_picture = it.cover_picture }
        seed.users.forEach { if (it.packets.isEmpty()) givePackets(it) }
    }

    fun start(port: Int = 0): Int {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/api/") { ex ->
            val (status, text) = try {
                val name = ex.requestURI.path.removePrefix("/api/")
                val answer = if (ex.requestMethod == "POST") handle(name, form(ex.requestBody.readBytes().toString(Charsets.UTF_8))) else null
                if (answer == null) 404 to "{\"status\":0,\"code\":404,\"msg\":\"not found\"}" else 200 to answer
            } catch (e: Exception) {
                e.printStackTrace()
                500 to "{\"status\":0,\"code\":500,\"msg\":\"server error\"}"
            }
            // links in the seed data point back at this server: nothing leaves the machine
            val bytes = text.replace("{host}", "http://127.0.0.1:${server.address.port}").toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        // the version update's download (data.json version.url) is a small stand-in apk, every picture one plain image
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            val body = when {
                "{host}$path" == config.getAsJsonObject("version").get("url").asString -> ByteArray(4096)
                path.substringAfterLast('.') in setOf("png", "jpg") -> blank
                else -> null
            }
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            ex.responseBody.use { o -> body?.let { o.write(it) } }
        }
        server.start()
        http = server
        return server.address.port
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    @Synchronized fun lastSmsCode(mobile: String): String? = sms[mobile]?.first
    @Synchronized fun user(mobile: String): User? = users.find { it.mobile == mobile }
    @Synchronized fun article(id: Int): Article? = articles.find { it.article_id == id }

    private fun form(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
        val kv = it.split('=', limit = 2)
        URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
    }

    /** params = Base64(AES/ECB/PKCS5Padding(JSON, key)), the way AESUtils.encrypt sends them. */
    private fun decrypt(params: String): Map<String, String>? = try {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        val json = String(cipher.doFinal(Base64.getMimeDecoder().decode(params)), Charsets.UTF_8)
        gson.fromJson(json, JsonObject::class.java).entrySet().associate { it.key to (if (it.value.isJsonNull) "" else it.value.asString) }
    } catch (e: Exception) {
        null
    }

    // ---- responses and helpers ----
    private fun ok(map: Map<String, Any?>): String = gson.toJson(linkedMapOf<String, Any?>("status" to 1, "code" to 200, "msg" to "成功") + map)
    private fun ok(vararg p: Pair<String, Any?>): String = ok(mapOf(*p))
    private fun fail(msg: String, code: Int = 0, status: Int = 0, vararg extra: Pair<String, Any?>): String =
            gson.toJson(mapOf("status" to status, "code" to code, "msg" to msg, *extra))

    private fun cfg(name: String): JsonElement? = config.get(name)
    private fun cs(name: String): String = cfg(name)?.asString ?: ""
    private fun ci(name: String): Int = cfg(name)?.asInt ?: 0
    private fun obj(name: String): Map<String, Any?> = config.getAsJsonObject(name)?.entrySet()?.associate { it.key to it.value } ?: emptyMap()

    private fun now(): String = LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    private fun today(): LocalDate = LocalDate.now(clock)
    private fun day(time: String?): LocalDate = LocalDate.parse((time ?: now()).take(10))
    private fun m(d: Double): String = String.format(Locale.US, "%.2f", d)
    private fun r2(d: Double): Double = Math.round(d * 100) / 100.0
    private fun <T> page(list: List<T>, page: Int, size: Int = 10): List<T> = list.drop((maxOf(page, 1) - 1) * size).take(size)
    private fun byId(id: Int) = users.find { it.user_id == id }
    private fun apprentices(u: User) = users.filter { it.master_id == u.user_id }
    private fun published() = articles.filter { it.owner == 0 }
    private fun income(u: User, type: Int? = null, since: LocalDate = LocalDate.MIN, until: LocalDate = LocalDate.MAX) =
            r2(u.incomes.filter { (type == null || it.type == type) && day(it.time) >= since && day(it.time) <= until }.sumOf { it.money.toDouble() })

    private fun earn(u: User, type: Int, title: String, amount: Double, from: Int = 0) {
        u.balance = r2(u.balance + amount)
        u.profit_total = r2(u.profit_total + amount)
        u.incomes.add(0, Entry(title = title, money = m(amount), time = now(), type = type, from = from))
    }

    private fun givePackets(u: User) {
        cfg("packets")?.asJsonArray?.forEachIndexed { i, e -> u.packets.add(Packet(i + 1, e.asString, 0)) }
    }

    private fun articles(list: List<Article>, page: Int) =
            ok(mapOf("data" to page(list, page), "page" to maxOf(page, 1), "money" to cs("article_price")) + obj("price_activity"))

    private fun periodStart(type: String?): LocalDate = when (type) {
        "week" -> today().minusDays(6)
        "month" -> today().minusDays(29)
        else -> today()
    }

    private fun checkCode(mobile: String, type: Int, code: String) = sms[mobile]?.let { it.first == code && it.second == type } == true

    // ---- the endpoints ----
    private val needLogin = setOf("index", "userInfo", "income_record", "seniority", "money", "bill", "money_view",
            "boundTeacher", "invite", "invite_list", "megagame", "my_packet", "get_pack", "receive_award", "pack_list",
            "progress", "transmit", "voucher_list", "my_voucher", "get_voucher", "sign", "sign_info", "shareRecord",
            "contribute_add", "contribute_list", "contribute_del", "article_collect", "collect_del", "collect_list")

    @Synchronized
    private fun handle(name: String, fields: Map<String, String>): String? {
        val p = decrypt(fields["params"] ?: "") ?: return fail("参数错误", 400)
        asked.merge(name, 1, Int::plus)
        val user = tokens[fields["token"] ?: ""]?.let { byId(it) }
        if (name in needLogin && user == null) return fail("请先登录", 401)
        val u = user ?: User()
        val pageNo = p["page"]?.toIntOrNull() ?: 1
        val articleId = (p["article_id"] ?: p["articleid"])?.toIntOrNull() ?: 0
        return when (name) {
            "send_code" -> {
                val mobile = p["mobile"].orEmpty()
                val type = p["type"]?.toIntOrNull() ?: 1
                val registered = user(mobile) != null
                when {
                    type == 1 && registered -> fail("该手机号已注册")
                    type == 2 && !registered -> fail("该手机号未注册")
                    else -> {
                        val code = String.format("%06d", Random.nextInt(1_000_000))
                        sms[mobile] = code to type
                        println("[stub-server] SMS to $mobile: your code is $code")
                        ok("msg" to "验证码已发送")
                    }
                }
            }
            "register" -> {
                val mobile = p["mobile"].orEmpty()
                val password = p["password"].orEmpty()
                val master = p["invite_code"]?.trim()?.toIntOrNull()?.let { byId(it) }
                if (!checkCode(mobile, 1, p["code"].orEmpty())) return fail("验证码错误")
                sms.remove(mobile)
                val created = User(user_id = (users.maxOfOrNull { it.user_id } ?: 10000) + 1, mobile = mobile,
                        password = password, master_id = master?.user_id ?: 0)
                givePackets(created)
                users.add(created)
                ok("msg" to "注册成功")
            }
            "reset_password" -> {
                val mobile = p["mobile"].orEmpty()
                val password = p["password"].orEmpty()
                val target = user(mobile)
                when {
                    target == null -> fail("该手机号未注册")
                    !checkCode(mobile, 2, p["code"].orEmpty()) -> fail("验证码错误")
                    else -> {
                        sms.remove(mobile)
                        target.password = password
                        ok("msg" to "密码已重置，请重新登录")
                    }
                }
            }
            "login" -> {
                val target = user(p["mobile"].orEmpty())
                when {
                    target == null -> fail("该手机号未注册")
                    target.password != p["password"] -> fail("密码错误")
                    else -> {
                        val token = UUID.randomUUID().toString().replace("-", "")
                        tokens[token] = target.user_id
                        ok("msg" to "登录成功", "data" to mapOf("token" to token))
                    }
                }
            }
            "versions" -> ok(obj("version"))
            "first" -> ok("msg" to "激活成功")
            "audit" -> ok("audit" to ci("audit"), "to_lead" to ci("to_lead"), "imagecode_type" to ci("imagecode_type"), "wc_bind" to ci("wc_bind"))
            "today_article" -> ok("count" to published().count { day(it.time) == today() })
            "index_url", "ad_config", "little_tail", "little_tail_qun" -> ok("list" to cfg(name))
            "article" -> {
                val type = p["article_type"]?.toIntOrNull() ?: 0
                ok("data" to seed.categories.filter { it.type == type }.map { mapOf("category_id" to it.category_id, "name" to it.name) })
            }
            "articlelist" -> {
                val catId = p["catid"]?.toIntOrNull() ?: 0
                articles(published().filter { it.category_id == catId }, pageNo)
            }
            "search", "my_search" -> {
                val word = p["word"].orEmpty().trim()
                articles(if (word.isEmpty()) emptyList() else published().filter {
                    it.title.orEmpty().contains(word, true) || it.media_platform_title.orEmpty().contains(word, true)
                }, pageNo)
            }
            "seniority_article" -> {
                val since = periodStart(p["type"])
                articles(published().filter { day(it.time) >= since }.sortedByDescending { it.view_count }, pageNo)
            }
            "articledetail" -> {
                val a = article(articleId) ?: return fail("文章不存在")
                a.view_count++
                ok("data" to a, "collect" to if (articleId in u.collects) 1 else 0)
            }
            "dynamics" -> {
                val type = p["type"]?.toIntOrNull() ?: 0
                ok("data" to seed.questions.filter { it.type == type }.map { mapOf("id" to it.id, "title" to it.title) })
            }
            "problemContent" -> {
                val q = seed.questions.find { it.id == p["z_id"]?.toIntOrNull() } ?: return fail("问题不存在")
                ok("data" to mapOf("title" to q.title, "content" to q.content))
            }
            "feedback" -> {
                feedbacks.add(Feedback(p["title"].orEmpty(), p["content"].orEmpty(), p["phone"].orEmpty(), u.user_id))
                ok("msg" to "感谢您的反馈")
            }
            "getQQKey" -> ok("data" to cfg("customer"))
            "index" -> ok(mapOf(
                    "data" to mapOf("user_id" to u.user_id, "mobile" to u.mobile, "wechat_nick_name" to u.nick_name,
                            "head_avatar" to u.head_avatar, "profit_balance" to m(u.balance), "profit_total" to m(u.profit_total)),
                    "first_user_id" to (if (u.master_id != 0) u.master_id.toString() else null),
                    "count_income" to m(income(u, since = today())), "count_invite" to apprentices(u).size,
                    "pt_money" to m(u.packet_money)) + obj("index"))
            "userInfo" -> ok("data" to mapOf("user_id" to u.user_id, "mobile" to u.mobile,
                    "wechat_nick_name" to u.nick_name, "head_avatar" to u.head_avatar))
            "income_record" -> {
                val type = p["type"]?.toIntOrNull() ?: 0
                ok("data" to page(u.incomes.filter { type == 0 || it.type == type }, pageNo))
            }
            "seniority" -> {
                val since = periodStart(p["type"])
                val ranked = users.map { it to income(it, since = since) }.filter { it.second > 0 }.sortedByDescending { it.second }.take(20)
                ok("data" to ranked.mapIndexed { i, (x, sum) ->
                    mapOf("rank" to i + 1, "user_id" to x.user_id.toString(), "nick_name" to (x.nick_name ?: x.mobile.take(3) + "****" + x.mobile.takeLast(4)),
                            "head_avatar" to x.head_avatar, "money" to m(sum))
                })
            }
            "money_view" -> ok("msg" to cs("withdraw_rules"), "user_id" to u.user_id, "wechat_subscribe" to (if (u.wechat_bound) 1 else 0),
                    "typelist" to cfg("withdraw_amounts"), "list" to cfg("withdraw_types"), "profit_balance" to u.balance,
                    "profit_total" to m(u.profit_total), "all_money" to m(income(u, since = today())))
            "money" -> {
                val amount = p["money"]?.toIntOrNull() ?: 0
                val voucherId = p["my_voucherid"]?.toIntOrNull() ?: 0
                val ticket = u.vouchers.find { it.id == voucherId && it.status == 0 }
                when {
                    !u.wechat_bound -> fail("请先绑定微信后再提现", 10045, -100, "url" to (if (ci("wc_bind") == 1) cs("bind_url") + "?uid=" + u.user_id else cs("bind_image")), "content" to cs("bind_content"))
                    amount > u.balance -> fail("余额不足")
                    voucherId != 0 && ticket == null -> fail("现金券不可用")
                    else -> {
                        u.balance = r2(u.balance - amount)
                        ticket?.status = 1
                        val way = cfg("withdraw_types")?.asJsonArray?.map { it.asJsonObject }
                                ?.find { it.get("value")?.asInt == p["type"]?.toIntOrNull() }?.get("title")?.asString
                        val remark = ticket?.let { t -> seed.vouchers.find { it.id == t.id }?.let { "含现金券${it.money}元" } }
                        u.bills.add(0, Entry(title = way ?: "提现", money = m(amount.toDouble()), time = now(), status = 0, remark = remark))
                        ok("msg" to "提现申请已提交，请等待审核")
                    }
                }
            }
            "bill" -> {
                val type = p["type"]?.toIntOrNull() ?: 0
                ok("data" to page(u.bills.filter { type == 0 || it.status == type }, pageNo))
            }
            "boundTeacher" -> {
                val master = p["first_id"]?.trim()?.toIntOrNull()?.let { byId(it) }
                when {
                    u.master_id != 0 -> fail("已经绑定过师傅了")
                    master == null -> fail("师傅ID不存在")
                    master.user_id == u.user_id -> fail("不能绑定自己为师傅")
                    master.master_id == u.user_id -> fail("不能绑定自己的徒弟为师傅")
                    else -> {
                        u.master_id = master.user_id
                        ok("msg" to "绑定成功")
                    }
                }
            }
            "invite" -> {
                val first = apprentices(u)
                val fromApprentices = { since: LocalDate, until: LocalDate -> m(income(u, 3, since, until)) }
                ok(mapOf("first_num" to first.size, "second_num" to first.sumOf { apprentices(it).size },
                        "count_all" to fromApprentices(LocalDate.MIN, LocalDate.MAX),
                        "today_count" to fromApprentices(today(), today()),
                        "yesterday_count" to fromApprentices(today().minusDays(1), today().minusDays(1)),
                        "first_user_id" to (if (u.master_id != 0) u.master_id.toString() else null),
                        "url" to cs("invite_url") + "?invite_code=" + u.user_id,
                        "friend_url" to cs("invite_url") + "?invite_code=" + u.user_id + "&from=friend") + obj("invite"))
            }
            "invite_list" -> {
                val list = apprentices(u).let { all ->
                    if (p["order"] == "1") all.sortedByDescending { it.profit_total } else all.sortedByDescending { it.user_id }
                }
                val bonus = cfg("apprentice_bonus")?.asDouble ?: 0.0
                ok("count" to list.size, "data" to page(list, pageNo).map { a ->
                    val granted = r2(u.incomes.filter { it.type == 3 && it.from == a.user_id }.sumOf { it.money.toDouble() })
                    mapOf("user_id" to a.user_id, "mobile" to a.mobile.take(3) + "****" + a.mobile.takeLast(4),
                            "head_avatar" to a.head_avatar, "bonus_amount" to m(maxOf(bonus - granted, 0.0)),
                            "bonus_grant" to m(granted), "profit_total" to m(a.profit_total))
                })
            }
            "inform" -> ok("content" to cs("inform"))
            "set_content" -> ok(obj("set_content"))
            "set_books" -> ok(obj("books"))
            "jiange" -> ok("jiange" to ci("jiange"))
            "activity" -> ok(obj("announcement"))
            "share_record_button" -> ok("type" to ci("share_record_button"))
            "megagame" -> {
                val ranked = users.map { x -> Triple(x, apprentices(x).size, apprentices(x).count { it.profit_total > 0 }) }
                        .filter { it.second > 0 }.sortedByDescending { it.second }
                val rewards = cfg("megagame_rewards")?.asJsonArray?.map { it.asString } ?: emptyList()
                val mine = ranked.indexOfFirst { it.first.user_id == u.user_id }
                ok(obj("megagame") + mapOf("invite_nun" to apprentices(u).size, "valid_nun" to apprentices(u).count { it.profit_total > 0 },
                        "my_nun" to (if (mine < 0) "未上榜" else (mine + 1).toString()),
                        "list" to ranked.take(10).mapIndexed { i, (x, n, valid) ->
                            mapOf("rank" to i + 1, "user_id" to x.user_id.toString(), "invite_nun" to n, "valid_nun" to valid,
                                    "money" to rewards.getOrElse(i) { "0" })
                        }))
            }
            "my_packet" -> ok("money" to m(u.packet_money), "content" to cs("packet_rules"), "data" to u.packets)
            "get_pack" -> {
                val packet = u.packets.find { it.id == p["pack_id"]?.toIntOrNull() }
                when {
                    packet == null -> fail("红包不存在")
                    packet.status != 0 -> fail("红包已经拆过了")
                    else -> {
                        packet.status = 1
                        u.packet_money = r2(u.packet_money + packet.money.toDouble())
                        u.pack_records.add(0, Entry(id = packet.id, title = "拆红包", money = packet.money, time = now()))
                        ok("money" to packet.money, "msg" to "恭喜领到${packet.money}元")
                    }
                }
            }
            "receive_award" -> {
                if (u.packet_money <= 0) return fail("暂无可领取的奖励")
                earn(u, 6, "发财树奖励", u.packet_money)
                u.pack_records.add(0, Entry(title = "领取奖励到余额", money = m(u.packet_money), time = now()))
                u.packet_money = 0.0
                ok("msg" to "领取成功，已存入余额")
            }
            "pack_list" -> ok("data" to page(u.pack_records, pageNo))
            "progress" -> {
                val weekStart = today().minusDays(today().dayOfWeek.value - 1L)
                val thisWeek = income(u, since = weekStart)
                val lastWeek = income(u, since = weekStart.minusDays(7), until = weekStart.minusDays(1))
                ok("data" to mapOf("content" to cs("progress_rules"), "last_money" to m(lastWeek), "this_money" to m(thisWeek),
                        "money" to cs("progress_money"), "status" to if (thisWeek > lastWeek) 1 else 0))
            }
            "transmit" -> ok("data" to obj("transmit") + mapOf("share_count" to u.shares,
                    "status" to if (u.shares >= ci("transmit_count")) 1 else 0))
            "voucher_list" -> ok("data" to seed.vouchers.map { v -> voucher(v, if (u.vouchers.any { it.id == v.id }) 1 else 0) })
            "my_voucher" -> {
                val used = if (p["type"] == "1") 0 else 1
                ok("data" to u.vouchers.filter { it.status == used }.mapNotNull { t -> seed.vouchers.find { it.id == t.id }?.let { voucher(it, t.status) } })
            }
            "get_voucher" -> {
                val v = seed.vouchers.find { it.id == p["id"]?.toIntOrNull() }
                when {
                    v == null -> fail("现金券不存在")
                    u.vouchers.any { it.id == v.id } -> fail("已经领取过了")
                    else -> {
                        u.vouchers.add(0, Packet(v.id, v.money ?: "0", 0))
                        ok("msg" to "领取成功")
                    }
                }
            }
            "sign_info" -> {
                val signed = u.last_sign == today().toString()
                val streak = if (signed || u.last_sign == today().minusDays(1).toString()) u.sign_days else 0
                ok("data" to mapOf("sign_days" to streak, "is_sign" to (if (signed) 1 else 0), "money" to cs("sign_money"), "content" to cs("sign_rules")))
            }
            "sign" -> {
                if (u.last_sign == today().toString()) return fail("今天已经签到过了")
                u.sign_days = if (u.last_sign == today().minusDays(1).toString()) u.sign_days + 1 else 1
                u.last_sign = today().toString()
                earn(u, 6, "签到奖励", cs("sign_money").toDouble())
                ok("msg" to "签到成功，获得${cs("sign_money")}元")
            }
            "shareRecord" -> {
                val a = article(articleId) ?: return fail("文章不存在")
                u.shares++
                ok("data" to mapOf("title" to a.title, "content_describe" to (a.title_end ?: cs("share_describe")),
                        "share_picture" to (a.share_picture ?: a.cover_picture),
                        "url" to cs("share_url") + "?article_id=" + a.article_id + "&uid=" + u.user_id + "&type=" + p["share_type"]))
            }
            "contribute" -> ok("category" to seed.categories.filter { it.type == 3 }.map { mapOf("category_id" to it.category_id, "category_name" to it.name) })
            "contribute_add" -> {
                val url = p["c_url"].orEmpty().trim()
                articles.add(Article(article_id = (articles.maxOfOrNull { it.article_id } ?: 0) + 1, title = "上传的视频：$url",
                        category_id = p["category_id"]?.toIntOrNull() ?: 0, frame_url = url, content_type = 2, cover_picture = "{host}/cover.png", share_picture = "{host}/cover.png", time = now(), owner = u.user_id))
                ok("msg" to "上传成功，等待审核")
            }
            "contribute_list" -> articles(articles.filter { it.owner == u.user_id }.sortedByDescending { it.article_id }, pageNo)
            "contribute_del" -> {
                val a = articles.find { it.article_id == articleId && it.owner == u.user_id } ?: return fail("作品不存在")
                articles.remove(a)
                users.forEach { it.collects.remove(a.article_id) }
                ok("msg" to "删除成功")
            }
            "article_collect" -> when {
                article(articleId) == null -> fail("文章不存在")
                articleId in u.collects -> fail("已经收藏过了")
                else -> {
                    u.collects.add(0, articleId)
                    ok("msg" to "收藏成功")
                }
            }
            "collect_del" -> if (u.collects.remove(articleId)) ok("msg" to "已取消收藏") else fail("没有收藏这篇文章")
            "collect_list" -> articles(u.collects.mapNotNull { article(it) }, pageNo)
            else -> null
        }
    }

    private fun voucher(v: Voucher, status: Int) = mapOf("id" to v.id, "title" to v.title, "money" to v.money,
            "describe" to v.describe, "end_time" to v.end_time, "status" to status)
}
