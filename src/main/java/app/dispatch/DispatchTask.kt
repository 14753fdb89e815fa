/*
 * Packs ten small jobs into one Runnable. Each secondary constructor fixes a task type code from 0
 * to 9 and stores the object the job acts on plus one argument. run() switches on that code and
 * casts both values back to the types that constructor took. RecordListAdapter posts type 2 to a
 * view so it runs after layout, and VideoListAdapter's types are built the same way. Types 1 to 4
 * and 7 change views, so they belong on the UI thread. Type 0 starts its own thread for the
 * network check.
 */
package app.dispatch

import app.videolist.RecordListAdapter
import app.videolist.VideoListAdapter.VideoViewHolder
import _sg.core.TokenStore
import dialog.ui.InputDialogFragment
import dialog.ui.RenameDialogFragment
import _sg.lifecycle.ActivityTracker
import app.task.HttpRequestTask
import _sg.overlay.TagViewRegistry
import _sg.resource.ResourceFinder
import com.ssy185.sdk.api.GameSpeederSdk
import com.ssy185.sdk.api.TokenVerifier
import com.ssy185.sdk.feature.floatview.GmDorvoBex
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig
import com.ssy185.sdk.server.model.CheckTokenDto
import com.ssy185.sdk.server.model.CheckTokenResultDto
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import java.lang.reflect.Method

// 合并的 Runnable：按 taskType 分派到对应的任务逻辑
class DispatchTask private constructor(
    private val taskType: Int,
    private val target: Any,    // 任务作用的对象
    private val argument: Any?  // 任务的附加参数
) : Runnable {

    /**
     * Only these constructors can build an instance, so each type code is always paired with the
     * runtime types run() casts to. The codes do not follow declaration order.
     */
    constructor(holder: VideoViewHolder, bitmap: Bitmap) : this(1, holder, bitmap)
    constructor(holder: RecordListAdapter.ViewHolder, anchor: TextView) : this(2, holder, anchor)
    constructor(fragment: RenameDialogFragment, editText: EditText) : this(4, fragment, editText)
    constructor(fragment: InputDialogFragment, editText: EditText) : this(3, fragment, editText)
    /**
     * onFinish may be null, and then type 8 only dispatches the event.
     */
    constructor(event: MotionEvent, onFinish: (() -> Unit)?) : this(8, event, onFinish)
    constructor(sdk: TokenVerifier, context: Context) : this(0, sdk, context)
    constructor(dorvoBex: GmDorvoBex, view: View) : this(6, dorvoBex, view)
    constructor(dorvoBex: GmDorvoBex, imageView: ImageView) : this(5, dorvoBex, imageView)
    constructor(config: GmSpaceLinkerConfig, imageView: ImageView) : this(7, config, imageView)
    constructor(method: Method, arg: String) : this(9, method, arg)

    /**
     * Any taskType outside 0..9 would fall through and do nothing, but the constructors only
     * produce 0 to 9.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                // 没有 token 时关闭加速，否则在后台线程校验 token
                val sdk = target as TokenVerifier
                val context = argument as Context
                // TextUtils.isEmpty is true for both null and "", so a missing token turns speed
                // off without sending any request.
                val token = TokenStore.token
                if (TextUtils.isEmpty(token)) {
                    GameSpeederSdk.disableSpeed()
                } else {
                    val dto = CheckTokenDto.create(context).setToken(token)
                    val task = HttpRequestTask<CheckTokenResultDto>(
                        "https://sdk-server.example/business/token/check_v2", dto,
                        TokenVerifier.TokenCallback(sdk),
                        CheckTokenResultDto::class.java
                    )
                    // The check runs on a new thread so run() returns at once. Its result arrives
                    // through TokenVerifier.TokenCallback bound to sdk.
                    Thread(task).start()
                }
            }
            1 -> {
                val holder = target as VideoViewHolder
                val bitmap = argument as Bitmap
                // thumbnail is null when the row layout lacks that view, and the safe call then
                // skips the update.
                holder.thumbnail?.setImageBitmap(bitmap)
            }
            2 -> {
                val holder = target as RecordListAdapter.ViewHolder
                val anchor = argument as TextView
                // Caps the name width so that it ends ResourceFinder.dpToPx(60) short of the
                // anchor's left edge. For example, with anchor.left at 600 and dpToPx returning
                // 180, maxWidth becomes 420. left is only meaningful after the anchor has been
                // laid out.
                holder.nameText?.maxWidth = anchor.left - ResourceFinder.dpToPx(60.0f, anchor.context)
            }
            3 -> {
                val fragment = target as InputDialogFragment
                val editText = argument as EditText
                val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may
                // decline.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            4 -> {
                val fragment = target as RenameDialogFragment
                val editText = argument as EditText
                val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            5 -> {
                val dorvoBex = target as GmDorvoBex
                val imageView = argument as ImageView
                // measuredHeight stays 0 until the view has gone through a measure pass, so only a
                // run after layout stores a real height.
                dorvoBex.iconHeight = imageView.measuredHeight
            }
            6 -> {
                val dorvoBex = target as GmDorvoBex
                val view = argument as View
                dorvoBex.contentHeight = view.measuredHeight
            }
            7 -> {
                // 切换可见状态，并同步所有标记视图的显示
                val config = target as GmSpaceLinkerConfig
                val eyeIcon = argument as ImageView
                // visualStatus true means the tags are shown. Each click flips it and swaps the
                // eye icon to match.
                if (config.visualStatus) {
                    eyeIcon.setImageDrawable(ResourceFinder.drawable("gamehelper_icon_eye_close"))
                    config.visualStatus = false
                    for (tag in config.tagList) {
                        val view1 = TagViewRegistry.findLinearLayout(tag)
                        // INVISIBLE hides the view but keeps its layout space. A tag may lack
                        // either view, so each lookup is null-checked on its own.
                        if (view1 != null) view1.visibility = View.INVISIBLE
                        val view2 = TagViewRegistry.findFrameLayout(tag)
                        if (view2 != null) view2.visibility = View.INVISIBLE
                    }
                } else {
                    eyeIcon.setImageDrawable(ResourceFinder.drawable("gamehelper_icon_eye_open"))
                    config.visualStatus = true
                    for (tag in config.tagList) {
                        val view1 = TagViewRegistry.findLinearLayout(tag)
                        if (view1 != null) view1.visibility = View.VISIBLE
                        val view2 = TagViewRegistry.findFrameLayout(tag)
                        if (view2 != null) view2.visibility = View.VISIBLE
                    }
                }
            }
            8 -> {
                // 以触摸屏来源把事件派发给栈顶 Activity，随后通知调用方
                val event = target as MotionEvent
                @Suppress("UNCHECKED_CAST")
                val onFinish = argument as (() -> Unit)?
                event.source = InputDevice.SOURCE_TOUCHSCREEN
                try {
                    val topActivity = ActivityTracker.ActivityHolder.topActivity()
                    // With no top activity or window the event is dropped, but onFinish still
                    // runs. If dispatch throws, onFinish is skipped and only the stack trace is
                    // printed.
                    if (topActivity != null && topActivity.window != null && topActivity.window.decorView != null) {
                        topActivity.window.decorView.dispatchTouchEvent(event)
                    }
                    if (onFinish != null) onFinish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            9 -> {
                // 反射调用静态方法
                val method = target as Method
                val arg = argument as String
                try {
                    // A null receiver only works for static methods. Any failure is swallowed,
                    // including exceptions the method itself throws, which arrive wrapped in
                    // InvocationTargetException.
                    method.invoke(null, arg)
                } catch (e: Exception) {
                    // 调用失败时静默忽略
                }
            }
        }
    }
}
