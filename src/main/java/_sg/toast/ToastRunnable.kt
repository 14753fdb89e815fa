package _sg.toast

import android.content.Context
import android.widget.Toast

/**
 * From a Context it shows the token failure toast; from a function it runs it.
 */
class ToastRunnable private constructor(private val context: Context?, private val action: (() -> Any?)?) : Runnable {
    /**
     * The two constructors make exactly one of context and action non-null.
     */
    constructor(context: Context) : this(context, null)
    constructor(action: () -> Any?) : this(null, action)

    override fun run() {
        if (action != null) action.invoke() else Toast.makeText(context, "Token 校验失败", Toast.LENGTH_SHORT).show()
    }
}
