package app.task

import _sg.config.AppConfig
import _sg.token.TokenCheckCallback
import android.util.Log
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

/**
 * POSTs dto as JSON to url and hands the answer to MediaTask (kind 0).
 */
class HttpRequestTask<T>(
    private val url: String,
    private val dto: Any,
    private val callback: TokenCheckCallback,
    private val resultClass: Class<T>
) : Runnable {
    override fun run() {
        try {
            // With serverHost set, only the path of url is kept; its query and fragment are
            // dropped.
            val target = AppConfig.serverHost?.let { it + URL(url).path } ?: url
            val connection = URL(target).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // toByteArray encodes the JSON as UTF-8.
            connection.outputStream.use { it.write(Gson().toJson(dto).toByteArray()) }
            // A status of 400 or more throws here, so MediaTask only ever gets a success body.
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            MediaTask(callback, resultClass, body).run()
        } catch (e: Exception) {
            // Failures are only logged; the callback is never told.
            Log.e("HttpRequestTask", "request to $url failed", e)
        }
    }
}
