/*
 * A Runnable that does one of three jobs, chosen by which constructor built it; that constructor
 * sets kind to 0, 1 or 2 and stores the job's inputs in three Object fields, which run casts back.
 * Kind 0 loads a token check result and either sets GameSpeederSdk.tokenState to 0 or posts a
 * toast. Kind 1 builds a thumbnail from the middle of a video, caches it in the adapter and draws
 * it. Kind 2 copies a video into the shared Movies collection and posts a toast runnable with the
 * callback. UI work is posted to the main looper, so run itself can execute on a worker thread.
 */
package app.task;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ssy185.sdk.api.GameSpeederSdk;
import com.ssy185.sdk.api.TokenVerifier;
import com.ssy185.sdk.feature.model.GmVideoModel;
import com.ssy185.sdk.server.model.CheckTokenResultDto;

import _sg.token.TokenCheckCallback;
import _sg.toast.ToastRunnable;
import kotlin.jvm.internal.Intrinsics;
import _sg.lifecycle.ActivityTracker;
import kotlin.jvm.functions.Function0;
import app.dispatch.DispatchTask;
import app.videolist.VideoListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

public final class MediaTask implements Runnable {
    // 0: token check result, 1: video thumbnail, 2: copy video into the gallery
    public final int kind;

    /**
     * The three fields hold different things for each kind. For 0 they are the callback, the
     * result class and the source string. For 1 they are the adapter, the item and the view
     * holder. For 2 they are the destination file, the source video and the callback.
     */
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Although the parameter is typed TokenCheckCallback, run casts target to
     * TokenVerifier.TokenCallback, so the object passed must also be of that type.
     */
    public MediaTask(TokenCheckCallback target, Class firstArg, String secondArg) {
        this.kind = 0;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public MediaTask(VideoListAdapter target, GmVideoModel item, VideoListAdapter.VideoViewHolder viewHolder) {
        this.kind = 1;
        this.target = target;
        this.firstArg = item;
        this.secondArg = viewHolder;
    }

    public MediaTask(File target, File videoFile, Function0 saveCallback) {
        this.kind = 2;
        this.target = target;
        this.firstArg = videoFile;
        this.secondArg = saveCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The loaded object is cast to CheckTokenResultDto, so the class passed must be
                // that type or a subtype of it.
                Object result = ReflectUtils.load((Class) firstArg, (String) secondArg);
                TokenVerifier.TokenCallback tokenCallback = (TokenVerifier.TokenCallback) target;
                Objects.requireNonNull(tokenCallback);
                // TextUtils.isEmpty treats null and "" the same way. Any non-empty data sets
                // tokenState to 0 with no toast. Missing data leaves tokenState unchanged and
                // posts a toast built from the verifier's context.
                if (!TextUtils.isEmpty(((CheckTokenResultDto) result).getData())) {
                    GameSpeederSdk.tokenState = 0;
                    break;
                } else {
                    TokenVerifier verifier = tokenCallback.verifier;
                    Objects.requireNonNull(verifier);
                    new Handler(Looper.getMainLooper()).post(new ToastRunnable(verifier.context));
                    break;
                }
            case 1:
                VideoListAdapter adapter = (VideoListAdapter) target;
                GmVideoModel item = (GmVideoModel) firstArg;
                VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) secondArg;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(holder, "$viewHolder");
                String filePath = item.getFilePath();
                Bitmap bitmap = null;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(filePath);
                    // The duration is in milliseconds, returned as a string. A missing value falls
                    // back to 0, which takes the first frame.
                    String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long durationMs = duration != null ? Long.parseLong(duration) : 0L;
                    // getFrameAtTime takes microseconds, so the millisecond duration is multiplied
                    // by 1000 and halved. For example, a 10000 ms video asks for 5000000 µs.
                    // OPTION_CLOSEST_SYNC returns the key frame nearest that time, not the exact
                    // frame.
                    Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime((durationMs * 1000) / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // The frame is scaled and cropped to 120x65, and the source frame may be
                    // recycled.
                    bitmap = ThumbnailUtils.extractThumbnail(frameAtTime, 120, 65, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                } catch (Exception e) {
                    // Any failure here, such as an unreadable file or duration text that does not
                    // parse, leaves bitmap null. Nothing is then cached or drawn.
                    Log.d("jdoe", ">>>>>>>> " + e.getMessage());
                } finally {
                    try {
                        // release sits in finally so the retriever is released even after an
                        // exception. A failure of release itself is only logged.
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        Log.d("jdoe", ">>>>>>>> " + e.getMessage());
                    }
                }
                if (bitmap != null) {
                    // The cache holds only a weak reference keyed by item id, so the bitmap can
                    // still be garbage-collected.
                    adapter.thumbCache.put(item.getId(), new WeakReference<>(bitmap));
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Drawing is posted to the main looper because views may only be changed on
                    // the UI thread. It is skipped when the holder was rebound to another item.
                    DispatchTask doDraw = new DispatchTask(holder, bitmap);
                    handler.post(() -> {
                        if (item.getId().equals(holder.getItemId())) doDraw.run();
                    });
                    break;
                }
                break;
            default:
                File newFile = (File) target;
                File file = (File) firstArg;
                Function0 saveCallback = (Function0) secondArg;
                Intrinsics.checkNotNullParameter(newFile, "$newFile");
                Intrinsics.checkNotNullParameter(file, "$videoFile");
                Intrinsics.checkNotNullParameter(saveCallback, "$saveCallback");
                try {
                    // Below Android 10 the file is copied straight to newFile's path with
                    // overwrite on. From Android 10 on, a MediaStore row is inserted and the bytes
                    // are streamed into it. In both branches, an existing newFile skips the copy
                    // but still takes the success path below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (!newFile.exists()) {
                            kotlin.io.FilesKt.copyTo(file, newFile, true, kotlin.io.ConstantsKt.DEFAULT_BUFFER_SIZE);
                        }
                    } else {
                        ContentValues contentValues = new ContentValues();
                        // These are the MediaStore column names for display name, MIME type and
                        // relative path. The MIME type is always video/mp4, whatever the source's
                        // actual format.
                        contentValues.put("_display_name", newFile.getName());
                        contentValues.put("mime_type", "video/mp4");
                        contentValues.put("relative_path", Environment.DIRECTORY_MOVIES);
                        if (!newFile.exists()) {
                            ContentResolver contentResolver = ActivityTracker.ActivityHolder.getContext().getContentResolver();
                            // If insert returns null, the copy is skipped without an exception, so
                            // the success steps below still run.
                            Uri uriInsert = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                            if (uriInsert != null) {
                                OutputStream outputStream = contentResolver.openOutputStream(uriInsert);
                                // both streams are closed whether or not the copy fails
                                try {
                                    FileInputStream fileInputStream = new FileInputStream(file);
                                    try {
                                        Intrinsics.checkNotNull(outputStream);
                                        kotlin.io.ByteStreamsKt.copyTo(fileInputStream, outputStream, kotlin.io.ConstantsKt.DEFAULT_BUFFER_SIZE);
                                    } catch (Throwable copyError) {
                                        // closeFinally closes the input stream and attaches any
                                        // close failure to copyError as a suppressed exception.
                                        // The error is then rethrown so the output stream is
                                        // closed too.
                                        kotlin.io.CloseableKt.closeFinally(fileInputStream, copyError);
                                        throw copyError;
                                    }
                                    kotlin.io.CloseableKt.closeFinally(fileInputStream, null);
                                } catch (Throwable streamError) {
                                    kotlin.io.CloseableKt.closeFinally(outputStream, streamError);
                                    throw streamError;
                                }
                                kotlin.io.CloseableKt.closeFinally(outputStream, null);
                            }
                        }
                    }
                    // These steps run only when nothing was thrown. A ToastRunnable wrapping the
                    // callback is posted, and the path is handed to the media scanner.
                    Handler handler2 = new Handler(Looper.getMainLooper());
                    ToastRunnable saveSuccess = new ToastRunnable(saveCallback);
                    handler2.post(saveSuccess);
                    Activity activity = ActivityTracker.ActivityHolder.getTopActivity();
                    MediaScannerConnection.scanFile(activity, new String[]{newFile.getAbsolutePath()}, null, null);
                    break;
                } catch (Exception e2) {
                    String message = e2.getMessage();
                    Log.e("jdoe", "insert video to gallery: " + message);
                    new Handler(Looper.getMainLooper()).post(new ToastRunnable(saveCallback));
                    break;
                }
        }
    }
}
