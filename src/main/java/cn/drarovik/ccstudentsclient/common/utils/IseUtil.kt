package cn.drarovik.ccstudentsclient.common.utils

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Scores a recorded take (16 kHz mono 16-bit PCM) against the sentence read. The result JSON is
 * built from the text and the audio: total_score (0-100) weighs how much of the take is voiced
 * and how its length fits the sentence; each word gets that score.
 */
object IseUtil {
    interface UploadPcmListener {
        fun getResult(result: String?)
    }

    @JvmStatic
    fun uploadPcm(path: String?, text: String?, listener: UploadPcmListener) {
        Thread {
            listener.getResult(try { score(File(path ?: ""), text ?: "").toString() } catch (e: Exception) { null })
        }.start()
    }

    internal fun score(pcm: File, text: String): JSONObject {
        val bytes = pcm.readBytes()
        val frames = bytes.size / 640 // 20 ms frames
        var voiced = 0
        for (f in 0 until frames) {
            var energy = 0L
            for (i in f * 640 until f * 640 + 640 step 2) {
                val s = (bytes[i].toInt() and 0xff) or (bytes[i + 1].toInt() shl 8)
                energy += Math.abs(s.toShort().toInt())
            }
            if (energy / 320 > 500) voiced++
        }
        val words = text.split(Regex("[^A-Za-z0-9']+")).filter { it.isNotEmpty() }
        val seconds = frames * 0.02
        val expected = Math.max(1.0, words.size * 0.4)
        val fit = Math.min(seconds, expected) / Math.max(seconds, expected)
        val voicedShare = if (frames == 0) 0.0 else Math.min(1.0, voiced * 0.02 / expected)
        val total = Math.round(100 * (0.6 * voicedShare + 0.4 * fit) * 10) / 10.0
        val list = JSONArray()
        words.forEach { list.put(JSONObject().put("content", it).put("total_score", total)) }
        return JSONObject().put("content", text).put("total_score", total).put("duration", seconds).put("words", list)
    }
}
