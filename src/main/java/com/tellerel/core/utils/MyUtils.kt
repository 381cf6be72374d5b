/*
 * Starts an activity by class, copying each key and value pair into the intent's extras first.
 */
package com.tellerel.core.utils

import android.content.Context
import android.content.Intent
import java.io.Serializable

object MyUtils {
    /** Starts cls with the extras. */
    fun startActivity(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>) {
        val intent = Intent(context, cls)
        // Only String, Int and Serializable values are copied; a null or any other type is dropped
        // without error.
        extras.forEach { (key, value) ->
            when (value) {
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
            }
        }
        context.startActivity(intent)
    }
}
