package com.gushenge.core.requests

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gushenge.core.config.Hins
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * GETs a path of the backend with the signed-in user and the given parameters, parses the JSON
 * answer with Gson and hands it to the callback on the main thread; null when the call fails.
 * Calls run one at a time, so answers come back in the order they were asked for.
 */
internal object Http {
    val gson = Gson()
    private val main = Handler(Looper.getMainLooper())
    private val pool = Executors.newSingleThreadExecutor()

    inline fun <reified T> get(path: String, vararg params: Pair<String, Any?>, noinline block: (T?) -> Unit) =
        request(path, object : TypeToken<T>() {}.type, params, block)

    fun <T> request(path: String, type: Type, params: Array<out Pair<String, Any?>>, block: (T?) -> Unit) {
        val query = (params.toList() + ("uid" to Hins.userId)).filter { it.second != null }
            .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }
        val url = URL("${Hins.baseUrl}/$path?$query")
        pool.execute {
            val result = runCatching {
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 10000
                connection.inputStream.bufferedReader().use { gson.fromJson<T>(it, type) }
            }.getOrNull()
            main.post { block(result) }
        }
    }
}
