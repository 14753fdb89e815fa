package dialog.ui

import android.app.AlertDialog
import android.view.View

/**
 * Shows how scripts are recorded and replayed.
 */
class ClickRecordDialogGuideListener(private val dialog: ClickRecordDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // A null button listener makes the button only close the guide.
        AlertDialog.Builder(dialog.activity)
            .setTitle("使用教程")
            .setMessage("点击“新建”打开悬浮窗录制脚本；点击脚本的“恢复”在游戏中回放它。")
            .setPositiveButton("知道了", null)
            .show()
    }
}
