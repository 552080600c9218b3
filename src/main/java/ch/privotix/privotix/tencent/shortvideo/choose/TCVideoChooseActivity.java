/*
 * Lets the user pick a video, then uploads it with a signature fetched from the backend. onCreate
 * opens the system picker and onActivityResult keeps the chosen Uri in mVideoUri, subscribes to
 * EventBus and asks for a signature. onMessageEvent takes the signature reply and starts a worker
 * thread running upload. That thread copies the video to a cache file and streams it through
 * ProgressBody in a multipart POST. Every outcome goes back through mMainHandler, so subscribers
 * receive the events and finish() runs on the main thread, in the order they were posted.
 */
package ch.privotix.privotix.tencent.shortvideo.choose;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import ch.privotix.privotix.model.ProgressUpload;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.tencent.videoupload.TXUGCPublishTypeDef;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a video with the system picker, gets an upload signature from the backend
 * (RESPONSE_SIGNATURE) and uploads the video with it to the video service (the setting
 * privotix.vod_url, by default the backend's privotix.base_url). The screens learn the outcome
 * from PUBLISH_VIDEO_PROGRESS (ProgressUpload), then PUBLISH_VIDEO_COMPLETE (TXPublishResult) or
 * PUBLISH_VIDEO_ERROR (a message), all posted on the main thread; the activity then finishes.
 * A cancelled pick finishes it with nothing posted.
 */
public class TCVideoChooseActivity extends Activity {
    private static final String TAG = TCVideoChooseActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches, so results for other requests are ignored.
     */
    private static final int REQUEST_PICK_VIDEO = 1;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the main thread in onActivityResult and read later by copyToCache on the upload
     * thread.
     */
    private Uri mVideoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets a non-null bundle, so the picker opens only on the first
        // creation.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_PICK_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_VIDEO) return;
        // A cancelled pick, or one with no Uri, ends the activity before it subscribes or sends
        // any request.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        mVideoUri = data.getData();
        // Registers before the request is sent, so the RESPONSE_SIGNATURE reply cannot arrive
        // unseen.
        EventBus.getDefault().register(this);
        RequestsFactory.requestGetSignature();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        switch (event.message) {
            case RESPONSE_SIGNATURE:
                // Unsubscribes on the first reply, so a later RESPONSE_SIGNATURE cannot start a
                // second upload.
                EventBus.getDefault().unregister(this);
                final String signature;
                try {
                    // The reply body is read once here; an unreadable body or a missing
                    // "signature" key ends the activity with PUBLISH_VIDEO_ERROR.
                    signature = new JSONObject(((ResponseBody) event.link).string()).getString("signature");
                } catch (IOException | JSONException e) {
                    finishWith(Messages.PUBLISH_VIDEO_ERROR, e.getMessage());
                    return;
                }
                // OkHttp's execute() blocks, and network calls on the main thread throw, so the
                // upload runs on its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upload(signature);
                    }
                }).start();
                break;
            case RESPONSE_SERVER_ERROR:
                // The screens already show the server error.
                EventBus.getDefault().unregister(this);
                finish();
                break;
            default:
                break;
        }
    }

    /** Runs off the main thread. */
    private void upload(String signature) {
        File file = null;
        try {
            file = copyToCache();
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("signature", signature)
                    .addFormDataPart("video", file.getName(), new ProgressBody(file))
                    .build();
            // The path is appended directly, so the base from vodUrl must end with "/".
            Request request = new Request.Builder().url(vodUrl() + "vod/upload").post(body).build();
            Response response = new OkHttpClient().newCall(request).execute();
            // The body is parsed before the status is checked, so a non-JSON error page lands in
            // the catch as a JSONException.
            JSONObject json = new JSONObject(response.body().string());
            // Both an HTTP 2xx and "success": 1 are needed; optInt gives 0 when the key is
            // missing, which counts as an error.
            if (response.isSuccessful() && json.optInt("success") == 1) {
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.videoURL = json.getString("videoURL");
                // coverURL stays null when the reply has no cover.
                result.coverURL = json.optString("coverURL", null);
                finishWith(Messages.PUBLISH_VIDEO_COMPLETE, result);
            } else {
                finishWith(Messages.PUBLISH_VIDEO_ERROR, json.optString("message"));
            }
        } catch (IOException | JSONException e) {
            LLog.e(TAG, "upload: " + e);
            finishWith(Messages.PUBLISH_VIDEO_ERROR, e.getMessage());
        } finally {
            // Removes the cache copy after both success and failure.
            if (file != null) file.delete();
        }
    }

    private static String vodUrl() {
        // Precedence: privotix.vod_url, then privotix.base_url, then Consts.SERVICE_ENDPOINT.
        return System.getProperty("privotix.vod_url", System.getProperty("privotix.base_url", Consts.SERVICE_ENDPOINT));
    }

    /** The picked video as a file of known length, named with the video's extension. */
    private File copyToCache() throws IOException {
        // Picks the extension from the Uri's MIME type, e.g. "video/mp4" gives "mp4". Otherwise it
        // takes the extension in the Uri text, and when that is also empty it uses "mp4".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(mVideoUri));
        if (extension == null) extension = MimeTypeMap.getFileExtensionFromUrl(mVideoUri.toString());
        if (extension == null || extension.isEmpty()) extension = "mp4";
        // The cached file lets ProgressBody report an exact length and compute percentages from
        // File.length().
        File file = File.createTempFile("video", "." + extension, getCacheDir());
        InputStream in = getContentResolver().openInputStream(mVideoUri);
        // openInputStream can return null, and that becomes an IOException handled by upload's
        // catch.
        if (in == null) throw new IOException("cannot read " + mVideoUri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private void post(final Messages message, final Object link) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent(message, link));
            }
        });
    }

    private void finishWith(Messages message, Object link) {
        post(message, link);
        // Posted after the message on the same main-thread queue, so subscribers get the event
        // before finish() runs.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /** The file as a request body that posts PUBLISH_VIDEO_PROGRESS whenever another percent is sent. */
    private class ProgressBody extends RequestBody {
        private final File mFile;

        ProgressBody(File file) {
            mFile = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // Gives OkHttp the part's exact length, so the part is sent with a known size.
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = mFile.length();
            long sent = 0;
            // Starting at -1 makes the first chunk always post, even at 0 %.
            long lastPercent = -1;
            InputStream in = new FileInputStream(mFile);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    sent += read;
                    // Example: total 10,000,000 and a first 65,536-byte chunk give 0 % and a post,
                    // and the next chunk gives 1 %. An empty file never reaches this line, so
                    // total is never 0 here.
                    long percent = sent * 100 / total;
                    // A post happens at most once per 64 KiB chunk, so on small files the
                    // percentages can jump several points.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(Messages.PUBLISH_VIDEO_PROGRESS, new ProgressUpload(sent, total));
                    }
                }
            } finally {
                in.close();
            }
        }
    }
}
