/*
 * A one-argument function that renames one video's file. It builds the new name from the given
 * base and the fixed suffix, moves the file with File.renameTo, and on success updates the model
 * and refreshes the adapter. It shows a result toast whenever the source file exists.
 */
package app.videolist;

import kotlin.Unit;
import _sg.resource.ResourceFinder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.ssy185.sdk.feature.model.GmVideoModel;

import java.io.File;

public final class RenameAction extends Lambda implements Function1 {
    public final GmVideoModel video;
    public final String suffix;

    public final VideoListAdapter adapter;

    public RenameAction(GmVideoModel gmVideoModel, String suffix, VideoListAdapter videoListAdapter) {
        super(1);
        this.video = gmVideoModel;
        this.suffix = suffix;
        this.adapter = videoListAdapter;
    }

    @Override
    public Object invoke(Object newFileName) {
        String name = (String) newFileName;
        Intrinsics.checkNotNullParameter(name, "newFileName");
        // An empty suffix adds no dot.
        String fileName = this.suffix.isEmpty() ? name : name + "." + this.suffix;
        // For example, the name clip with suffix mp4 becomes clip.mp4 inside the folder held by
        // adapter.folderPath. That folder is not necessarily the video's current directory.
        String folder = adapter.folderPath.getValue();
        Intrinsics.checkNotNullExpressionValue(folder, "getValue(...)");
        File newFile = new File(folder, fileName);
        File videoFile = new File(video.getFilePath());
        String message = "修改失败";
        // A missing source file shows no toast. The file name and filePath are updated only after
        // a successful rename.
        if (videoFile.exists()) {
            // renameTo reports failure by returning false instead of throwing. In that case the
            // model stays unchanged and the default failure message is shown.
            if (videoFile.renameTo(newFile)) {
                video.setFileName(fileName);
                String absolutePath = newFile.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                video.setFilePath(absolutePath);
                message = "修改成功";
                adapter.notifyDataSetChanged();
            }
            ResourceFinder.showToast(message);
        }
        return Unit.INSTANCE;
    }
}
