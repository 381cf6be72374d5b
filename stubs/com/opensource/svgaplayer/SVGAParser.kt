/*
 * Stand-in for SVGAPlayer, an animation renderer that is not rebuilt. The parser really downloads
 * the URL and reports onComplete with the bytes, or onError; nothing is decoded or drawn.
 */
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL
import kotlin.concurrent.thread

/** The downloaded animation. */
class SVGAVideoEntity(val bytes: ByteArray)

class SVGAParser(private val context: Context) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        val main = Handler(Looper.getMainLooper())
        thread {
            val bytes = runCatching { url.openStream().use { it.readBytes() } }.getOrNull()
            main.post { if (bytes == null || bytes.isEmpty()) callback.onError() else callback.onComplete(SVGAVideoEntity(bytes)) }
        }
    }
}
