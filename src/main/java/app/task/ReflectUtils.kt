package app.task

import com.google.gson.Gson

object ReflectUtils {
    /**
     * Empty JSON gives null; a body of the wrong shape throws JsonSyntaxException.
     */
    @JvmStatic
    fun <T> load(resultClass: Class<T>, json: String): T = Gson().fromJson(json, resultClass)
}
