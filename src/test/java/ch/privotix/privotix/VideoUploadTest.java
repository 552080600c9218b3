package ch.privotix.privotix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.model.ProgressUpload;
import ch.privotix.privotix.tencent.shortvideo.choose.TCVideoChooseActivity;
import ch.privotix.privotix.tencent.videoupload.TXUGCPublishTypeDef;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.ContestBackend;

/** "Add work" on a video contest's info screen picks, uploads and commits a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    /**
     * Contest id under which the commit check scans the backend's stored responses for the
     * uploaded URL.
     */
    private static final long VIDEO_CONTEST = 103;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds only PUBLISH_VIDEO_* messages in arrival order; the tests read the last one or two.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Filters by the enum constant's name prefix, so other messages on the same bus cannot
        // become the last or second-to-last entry.
        if (event.message.name().startsWith("PUBLISH_VIDEO_")) events.add(event);
    }

    @After
    public void tearDown() {
        // Removes this test instance from the default bus, so it does not keep collecting messages
        // in later tests.
        EventBus.getDefault().unregister(this);
    }

    /** Waits for the list's row whose text view shows the text, and clicks the view (the row itself for 0). */
    private static void clickRow(final Activity main, final int listId, final int textId, final String text, int viewId) {
        // A one-element array lets the lambda store the holder it finds, because a lambda can only
        // capture effectively final locals.
        final RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        TestSupport.waitFor(() -> {
            RecyclerView list = main.findViewById(listId);
            if (list == null) return false;
            // Each poll measures and lays out the list in a 1000 by 5000 area so that rows get
            // bound; findViewHolderForAdapterPosition returns null for rows that are not laid out.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            // Stops at the first match; a row whose holder is still null is skipped here and tried
            // again on the next poll.
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && ((TextView) holder.itemView.findViewById(textId)).getText().toString().equals(text)) {
                    found[0] = holder;
                }
            }
            return found[0] != null;
        });
        (viewId == 0 ? found[0].itemView : found[0].itemView.findViewById(viewId)).performClick();
    }

    /** Signs in as member 2 (whose history no other test counts) and opens the video contest from the offline tab's video category. */
    private Activity openVideoContest(ContestBackend backend) throws Exception {
        // The token and user are stored before launch, so the launcher activity treats member 2 as
        // signed in and starts MainActivity; the next lines build MainActivity from that recorded
        // intent.
        SharedPreferencesHelper.setToken("token-2");
        SharedPreferencesHelper.setUser(backend.member(2).toString());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestSupport.launch();
        final Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs tasks queued on the main looper before the tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bbn_item_offline).performClick();
        // Picks the category by its localized title and then the contest row's button, each
        // waiting until its list shows the row.
        clickRow(main, R.id.foffcl_categories_recyclerview, R.id.view_category_title, main.getString(R.string.cat_video), 0);
        clickRow(main, R.id.offclfcf_contests_list, R.id.view_offline_contest_name, "One minute of joy", R.id.view_offline_contest_btn);
        TestSupport.waitFor(() -> main.findViewById(R.id.contest_info_add_work_btn) != null);
        // Registration happens after launch(), because launch() replaces the default bus through
        // TestSupport.freshBus; registering earlier would put this instance on the discarded bus.
        EventBus.getDefault().register(this);
        return main;
    }

    /** "Add work" starts the chooser, which asks the system picker for a video. */
    private Activity startChooser(Activity main) {
        main.findViewById(R.id.contest_info_add_work_btn).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(TCVideoChooseActivity.class.getName(), start.getComponent().getClassName());
        // Robolectric only records startActivity, so the chooser is built from the recorded intent
        // and taken through setup.
        return Robolectric.buildActivity(TCVideoChooseActivity.class, start).setup().get();
    }

    private static Intent pickRequest(Activity chooser) {
        // The chooser's request for a result is only recorded; receiveResult later hands the
        // answer back to the chooser.
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        return pick.intent;
    }

    private File video(int size) throws Exception {
        byte[] bytes = new byte[size];
        // The fixed seed 7 gives the same bytes on every run; the first test compares them byte
        // for byte with what the server serves.
        new Random(7).nextBytes(bytes);
        // Every call writes the same name in the cache directory, so each new call overwrites the
        // previous clip.
        File file = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void pickedVideoIsUploadedWithProgressAndCommittedWithItsUrl() throws Exception {
        final ContestBackend backend = TestSupport.backend();
        final Activity main = openVideoContest(backend);
        final Activity chooser = startChooser(main);
        // 300 * 1024 = 307200 bytes.
        File file = video(300 * 1024);
        shadowOf(chooser).receiveResult(pickRequest(chooser), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The chooser finishing is the signal that the upload has either completed or failed.
        TestSupport.waitFor(chooser::isFinishing);
        MessageEvent last = events.get(events.size() - 1);
        assertEquals(Messages.PUBLISH_VIDEO_COMPLETE, last.message);
        // The event just before COMPLETE carries a ProgressUpload; for the 307200-byte clip, both
        // progress and total must equal 307200.
        ProgressUpload progress = (ProgressUpload) events.get(events.size() - 2).link;
        assertEquals(file.length(), progress.getProgress());
        assertEquals(file.length(), progress.getTotal());
        final String url = ((TXUGCPublishTypeDef.TXPublishResult) last.link).videoURL;
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), served);
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_view).getVisibility());

        ((TextView) main.findViewById(R.id.contest_info_file_description)).setText("My clip");
        main.findViewById(R.id.contest_info_commit_btn).performClick();
        // The commit is sent asynchronously, so the test polls the responses for contest 103 until
        // one has a "submission" equal to the upload URL.
        TestSupport.waitFor(() -> {
            for (JsonObject response : backend.responses(VIDEO_CONTEST)) {
                if (response.get("submission").getAsString().equals(url)) return true;
            }
            return false;
        });
    }

    @Test
    public void cancelledPickPostsNothingAndRefusedUploadIsShown() throws Exception {
        ContestBackend backend = TestSupport.backend();
        final Activity main = openVideoContest(backend);
        Activity chooser = startChooser(main);
        shadowOf(chooser).receiveResult(pickRequest(chooser), Activity.RESULT_CANCELED, null);
        // On a cancel the chooser finishes within receiveResult, so no wait is needed.
        assertTrue(chooser.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        // A video service that did not issue the signature refuses it.
        ContestBackend other = ContestBackend.start(0);
        System.setProperty("privotix.vod_url", other.baseUrl());
        try {
            chooser = startChooser(main);
            shadowOf(chooser).receiveResult(pickRequest(chooser), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video(1024))));
            TestSupport.waitFor(chooser::isFinishing);
        } finally {
            System.setProperty("privotix.vod_url", backend.baseUrl());
            other.stop();
        }
        MessageEvent last = events.get(events.size() - 1);
        assertEquals(Messages.PUBLISH_VIDEO_ERROR, last.message);
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar's text view is found through the window's decor view, using the id from the
        // design support library.
        View snackbar = main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // The error event's link carries the message string that the snackbar must show.
        assertEquals(last.link, ((TextView) snackbar).getText().toString());
    }
}
