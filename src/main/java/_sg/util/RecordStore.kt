package _sg.util

import _sg.lifecycle.ActivityTracker
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ssy185.sdk.feature.model.RecordList

/**
 * The saved scripts, kept as JSON in SharedPreferences.
 */
object RecordStore {
    private fun prefs() = ActivityTracker.ActivityHolder.getContext()
        .getSharedPreferences("gamehelper_records", Context.MODE_PRIVATE)

    /**
     * No stored value gives Gson a null string and so a null result, which becomes an empty list.
     */
    @JvmStatic
    fun getRecords(): ArrayList<RecordList> =
        Gson().fromJson(prefs().getString("records", null), object : TypeToken<ArrayList<RecordList>>() {}.type)
            ?: ArrayList()

    fun saveRecords(records: ArrayList<RecordList>) {
        // apply writes to disk later, but a read right after already sees the new value.
        prefs().edit().putString("records", Gson().toJson(records)).apply()
    }
}
