/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server (JDK HttpServer) over
 * data.json that does the real work in memory: pages (p, max_p), search keys, like and subscribe
 * toggles, claims that change status, wearing and taking off, new comments, replies and posts.
 * Every call carries the signed-in user as uid. Files under files/ are served as they are.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(private val dir: File = File("stubs/server"), port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url = "http://127.0.0.1:${server.address.port}"
    private val data = JsonParser.parseString(File(dir, "data.json").readText().replace("{base}", url)).asJsonObject
    private var nextId = 1

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) = synchronized(this) {
        val path = exchange.requestURI.path.trim('/')
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val file = File(dir, path)
        val body: ByteArray? = if (path.startsWith("files/")) file.takeIf { it.isFile }?.readBytes()
        else runCatching { answer(path, query, query["uid"] ?: "") }.getOrNull()?.let { Gson().toJson(it).toByteArray() }
        exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun list(name: String) = data.getAsJsonArray(name)

    private fun byId(items: Iterable<JsonElement>, id: String?, key: String = "id") = items.map { it.asJsonObject }.firstOrNull { it[key]?.asString == id }

    /** The object with this id anywhere in the data: a post, comment, reply or game comment. */
    private fun find(element: JsonElement, id: String?): JsonObject? = when {
        element is JsonObject && element["id"]?.let { it.isJsonPrimitive && it.asString == id } == true -> element
        element is JsonObject -> element.entrySet().firstNotNullOfOrNull { find(it.value, id) }
        element is JsonArray -> element.firstNotNullOfOrNull { find(it, id) }
        else -> null
    }

    /** A copy for uid: likers become is_zan, followers become is_guanzhu. */
    private fun view(element: JsonElement, uid: String): JsonElement = when (element) {
        is JsonObject -> JsonObject().also { copy ->
            element.entrySet().forEach { (key, value) ->
                when (key) {
                    "likers" -> copy.addProperty("is_zan", if (value.asJsonArray.contains(JsonPrimitive(uid))) 1 else 0)
                    "followers" -> copy.addProperty("is_guanzhu", if (value.asJsonArray.contains(JsonPrimitive(uid))) 1 else 0)
                    else -> copy.add(key, view(value, uid))
                }
            }
        }
        is JsonArray -> JsonArray().also { copy -> element.forEach { copy.add(view(it, uid)) } }
        else -> element
    }

    /** Adds uid to the array, or takes it out when it is there. */
    private fun toggle(array: JsonArray, uid: String): Boolean {
        val there = array.remove(JsonPrimitive(uid))
        if (!there) array.add(uid)
        return !there
    }

    private fun page(items: List<JsonElement>, p: Int, size: Int): JsonObject {
        val pages = maxOf(1, (items.size + size - 1) / size)
        return JsonObject().apply {
            addProperty("p", p)
            addProperty("max_p", pages)
            add("data", JsonArray().also { out -> items.drop((p - 1) * size).take(size).forEach { out.add(it) } })
        }
    }

    private fun searched(name: String, key: String?) =
        list(name).filter { key.isNullOrEmpty() || it.asJsonObject["gname"].asString.contains(key) }

    /** A coupon or gift pack of any game. */
    private fun item(name: String, id: String?) = byId(list(name).flatMap { it.asJsonObject.getAsJsonArray("list") }, id)

    private fun newEntry(uid: String, content: String) = JsonObject().apply {
        addProperty("id", "new${nextId++}")
        addProperty("uid", uid)
        addProperty("pet_name", data.getAsJsonObject("users")[uid]?.asString ?: uid)
        addProperty("content", content)
        addProperty("zan", 0)
        add("likers", JsonArray())
        add("data", JsonArray())
    }

    private fun answer(path: String, q: Map<String, String>, uid: String): Any? {
        val p = q["p"]?.toInt() ?: 1
        return when (path) {
            "live/room" -> byId(list("rooms"), q["id"], "room_id")?.let { view(it, uid) }
            "live/subscribe" -> byId(list("rooms"), q["id"], "room_id")?.let { toggle(it.getAsJsonArray("followers"), uid); 1 }
            "vip/centre" -> data.getAsJsonObject("vip").getAsJsonObject("users")[uid]?.let {
                JsonObject().apply { add("top", it); add("nav", data.getAsJsonObject("vip")["nav"]) }
            }
            "vip/coupons" -> page(searched("coupons", q["key"]), p, 2)
            "vip/gifts" -> page(searched("gifts", q["key"]), p, 2)
            "vip/coupons/receive" -> item("coupons", q["id"])?.let {
                if (it["status"].asInt == 0) "".also { _ -> it.addProperty("status", 1) } else "已经领取过了"
            }
            "vip/gifts/receive" -> item("gifts", q["id"])?.let {
                if (it["status"].asInt == 0) "领取成功，礼包码：${it["code"].asString}".also { _ -> it.addProperty("status", 1) } else "礼包码：${it["code"].asString}"
            }
            "vip/wear" -> JsonArray().also { out -> list("wearables").filter { it.asJsonObject["type"].asString == q["type"] }.forEach(out::add) }
            "vip/wear/switch" -> byId(list("wearables"), q["id"])?.let { chosen ->
                val worn = chosen["is_peidai"].asInt == 1
                list("wearables").map { it.asJsonObject }.filter { it["type"] == chosen["type"] }.forEach { it.addProperty("is_peidai", 0) }
                if (!worn) chosen.addProperty("is_peidai", 1)
                1
            }
            "dynamic/list" -> view(page(list("posts").toList(), p, 6), uid)
            "dynamic/games" -> list("dynamic_games")
            "dynamic/qun" -> list("qun")
            "dynamic/publish" -> (uid.isNotEmpty() && !q["content"].isNullOrBlank()).also {
                if (it) list("posts").asList().add(0, newEntry(uid, q["content"]!!).apply { add("img", JsonArray()); add("comments", JsonArray()) })
            }
            "zan" -> find(data, q["id"])?.let {
                val liked = toggle(it.getAsJsonArray("likers"), uid)
                it.addProperty("zan", (it["zan"]?.asInt ?: 0) + if (liked) 1 else -1)
                1
            }
            "comment/list" -> byId(list("posts"), q["id"])?.let { post ->
                val comments = post.getAsJsonArray("comments").map { comment ->
                    (view(comment, uid) as JsonObject).apply {
                        val replies = getAsJsonArray("data")
                        addProperty("data_num", replies.size())
                        add("data", JsonArray().also { out -> replies.take(2).forEach(out::add) })
                    }
                }
                page(comments, 1, 1000)
            }
            "comment/detail" -> find(list("posts"), q["id"])?.let { view(it, uid) as JsonObject }?.apply {
                getAsJsonArray("data")?.let { addProperty("data_num", it.size()) }
            }
            "comment/send" -> if (uid.isEmpty() || q["content"].isNullOrBlank()) false else {
                val parent = if (q["pid"].isNullOrEmpty()) byId(list("posts"), q["id"])?.getAsJsonArray("comments")
                else find(list("posts"), q["pid"])?.getAsJsonArray("data")
                parent?.add(newEntry(uid, q["content"]!!)) != null
            }
            "game/detail" -> data.getAsJsonObject("games")[q["id"]]?.asJsonObject?.deepCopy()?.apply { remove("comments") }
                ?: JsonObject().apply { addProperty("error", "游戏不存在") }
            "game/comments" -> data.getAsJsonObject("games")[q["id"]]?.asJsonObject?.get("comments")?.let { view(it, uid) } ?: JsonArray()
            "home" -> data["home"]
            "index/top" -> list("index_top")
            else -> null
        }
    }
}
