package _sg.util

import android.content.Context
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig

/**
 * The one config that the dialog, the rows and the float bar share.
 */
object ConfigStore {
    private var config: GmSpaceLinkerConfig? = null

    /**
     * The first call creates the config; later calls return that same instance.
     */
    fun load(context: Context?): GmSpaceLinkerConfig = config ?: GmSpaceLinkerConfig().also { config = it }
}
