/* Stand-in for an obfuscated JSON-list helper: R(json, cls) parses a JSON list, handing on to Gson. */
package h.a.a

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object a_2 {
    @JvmStatic
    fun <T> R(json: String?, cls: Class<T>): List<T>? =
        runCatching { Gson().fromJson<List<T>>(json ?: return null, TypeToken.getParameterized(List::class.java, cls).type) }.getOrNull()
}
