/*
 * Shows saved RecordList entries in a list, one row per record, with name, edit, recover and
 * delete controls. getView reuses rows through ViewHolder and binds click handlers that capture
 * the row's item and position. Edit opens InputDialogFragment with RecordRenameListener, and
 * delete opens a confirm dialog wired to RecordDeleteAction. Recover loads the record's beans into
 * the shared config and replays them. config is one object shared by every row, so each replay
 * overwrites the state left by the previous one before selectionListener is told.
 */
package app.videolist

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.dispatch.DispatchTask
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig
import com.ssy185.sdk.feature.model.RecordList
import dialog.ui.ConfirmDialogFragment
import dialog.ui.InputDialogFragment
import _sg.resource.ResourceFinder
import _sg.anim.ScriptRecordPlayer
import _sg.anim.ScriptRecordRunner
import _sg.callback.OnRecordSelectedListener
import _sg.overlay.TagViewRegistry

// RecordList 列表的 Adapter
class RecordListAdapter constructor(
    context: Activity,
    resource: Int,
    records: ArrayList<RecordList>
) : ArrayAdapter<RecordList>(context, resource, records) {

    companion object {
        const val DEFAULT = 0
    }

    val activity: Activity = context
    @JvmField var records: ArrayList<RecordList> = records
    /**
     * Click handlers read this field when they fire, not when they are bound, so replacing it also
     * affects rows already on screen.
     */
    var config: GmSpaceLinkerConfig = GmSpaceLinkerConfig()
    @JvmField var selectionListener: OnRecordSelectedListener? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val item = getItem(position) as RecordList
        val holder: ViewHolder
        // Rows are inflated once and then recycled. The holder saved in the tag avoids repeated
        // view lookups.
        if (view == null) {
            view = ResourceFinder.inflate("gamehelper_click_record_item", parent, false)
            holder = ViewHolder()
            holder.nameText = ResourceFinder.findView<TextView>(view, "record_name")
            holder.recoverText = ResourceFinder.findView<TextView>(view, "recover")
            holder.deleteText = ResourceFinder.findView<TextView>(view, "delete")
            holder.editIcon = ResourceFinder.findView<ImageView>(view, "record_edit")
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // Handlers are bound again on every getView call, so each one captures the item and
        // position of the current bind rather than those of a recycled row.
        holder.editIcon?.let { icon ->
            ResourceFinder.onClick(icon, {
                val currentActivity = activity
                val frag = currentActivity.fragmentManager
                InputDialogFragment.newInstance(
                    frag,
                    config,
                    item.getId(),
                    item.getName(),
                    RecordRenameListener(position, this, item)
                ).show()
            })
        }

        holder.nameText?.text = item.getName()
        
        holder.recoverText?.let { recover ->
            recover.post(DispatchTask(holder, recover))
            ResourceFinder.onClick(recover, {
                // 执行回放前清除上一次残留的视图
                val currentTagList = config.tagList
                // Old views must be removed while tagList still names them. Clearing the list
                // first would leave those views on screen with no way to find them.
                for (oldTag in currentTagList) {
                    TagViewRegistry.removeViews(oldTag)
                    TagViewRegistry.removeFrames(oldTag)
                }

                // 确保 playStatus 初始为 false
                config.playStatus = false
                config.tagList.clear()

                config.recordBeanList = item.getList()
                config.savedName = item.getName()
                config.savedId = item.getId()


                // Beans are started in list order. Type 4 goes to ScriptRecordPlayer and every
                // other type goes to ScriptRecordRunner.
                for (bean in config.recordBeanList) {
                    // 类型 4 的记录由 ScriptRecordPlayer 回放，其余交给 ScriptRecordRunner
                    if (bean.type == 4) {
                        ScriptRecordPlayer.play(config, activity, bean)
                    } else {
                        ScriptRecordRunner.run(config, activity, bean.type, bean = bean)
                    }
                }
                // The listener is told only after every bean has been handed off.
                selectionListener?.onRecordSelected(config)
            })
        }

        holder.deleteText?.let { delete ->
            ResourceFinder.onClick(delete, {
                val currentActivity = activity
                val frag = currentActivity.fragmentManager
                // 确认删除对话框
                val builder = ConfirmDialogFragment.builder(frag)
                builder.message("确认删除脚本？")
                builder.listener(RecordDeleteAction(item, this))
                builder.textColor = Color.parseColor("#FFFF3141")
                builder.positiveText("删除")
                builder.show()
            })
        }

        return view
    }

    // 列表项的视图缓存
    class ViewHolder {
        var nameText: TextView? = null
        var recoverText: TextView? = null
        var deleteText: TextView? = null
        var editIcon: ImageView? = null
    }
}
