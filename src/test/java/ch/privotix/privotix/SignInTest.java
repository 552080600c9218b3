/*
 * Runs the sign-in screens from the launcher activity against ContestBackend from TestSupport. It
 * covers the permission requests, the policy checkbox gate, phone registration with an SMS code,
 * the verification and profile screens, and WeChat and QQ logins. Screens are driven by clicks and
 * setText, and each step advances the main looper by one second so fragment transactions and
 * posted work settle. Network results are awaited with TestSupport.waitFor. Success is judged by
 * MainActivity turning up among the started activities and by member fields read back from the
 * backend. newMember registers members over HTTP directly when a test needs one the UI did not
 * create.
 */
package ch.privotix.privotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ch.privotix.privotix.activities.MainActivity;
import ch.privotix.privotix.fragments.sigin.CreateAccountFragment;
import ch.privotix.privotix.fragments.sigin.CreateProfileFagment;
import ch.privotix.privotix.fragments.sigin.PrivacyPolicyFragment;
import ch.privotix.privotix.fragments.sigin.SelectLoginMethodFragment;
import ch.privotix.privotix.fragments.sigin.VerificationCodeFragment;
import ch.privotix.privotix.model.User;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.wxapi.WXEntryActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.ContestBackend;

/** Sign-in from the manifest's launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Fetched when the test instance is built, before any activity starts.
     */
    private final ContestBackend backend = TestSupport.backend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both point at the latest launch, so helpers act on the newest screen after start() is called
     * again.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    /**
     * Latched once MainActivity is seen, because getNextStartedActivity consumes the intents it
     * returns.
     */
    private boolean mainOpened;

    private Activity start() throws Exception {
        // Updates controller and activity together and returns the launched activity.
        return activity = (controller = TestSupport.launch()).get();
    }

    /** The login-method screen, with camera and storage granted earlier so that no request shows. */
    private void startGranted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
    }

    private void idle() {
        // One second of looper time covers fragment transactions and short posted delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment screen() {
        idle();
        // The current screen is whatever fragment occupies fragment_container once pending work
        // has run.
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    private void click(int id) {
        // Every click is followed by idle(), so its effects are visible before the next assertion.
        activity.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String snackbar() {
        idle();
        // Null when no snackbar is showing; idle() lets a pending one appear first.
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** True once MainActivity was started (permission requests are started activities too). */
    private boolean mainOpened() {
        // Drains the started-activity queue until a MainActivity intent is found, skipping others
        // such as permission requests and intents without a component.
        for (Intent next; !mainOpened && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            mainOpened = next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return mainOpened;
    }

    /** The member stored as signed in, checked against the stored token. */
    private User storedUser() {
        User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
        // The stored user JSON and the pref_token preference must carry the same api token.
        assertEquals(user.getApi_token(), App.getPreferences().getString("pref_token", ""));
        return user;
    }

    /** Signs a new member in with the backend directly and returns its data (id, api_token). */
    private JsonObject newMember(String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        // Registering the phone makes the backend issue an SMS code, which is read back with
        // smsCode and confirmed through checkSmsCode.
        http.newCall(new Request.Builder().url(backend.baseUrl() + "api/register")
                .post(RequestBody.create(json, "{\"phone\":\"" + phone + "\"}")).build()).execute().close();
        String body = http.newCall(new Request.Builder().url(backend.baseUrl() + "api/checkSmsCode")
                .post(RequestBody.create(json, "{\"phone\":\"" + phone + "\",\"code\":\"" + backend.smsCode(phone) + "\"}"))
                .build()).execute().body().string();
        // The response's "data" object carries the member's id and api_token.
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void startAsksCameraThenStorageAndRoutesByStoredToken() throws Exception {
        start();
        ShadowActivity shadow = shadowOf(activity);
        // A first launch without grants asks for the camera with request code 100 and stays on the
        // login-method screen.
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(screen() instanceof SelectLoginMethodFragment);
        assertFalse(mainOpened());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting the camera triggers the storage request next, with request code 101.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);

        SharedPreferencesHelper.setToken("token-1");
        // With a stored token, a fresh launch finishes itself and starts MainActivity.
        assertTrue(start().isFinishing());
        assertTrue(mainOpened());
    }

    @Test
    public void policyBoxGatesCreateAccountWeChatAndQqAndTheLinkOpensThePolicy() throws Exception {
        startGranted();
        String consent = app.getString(R.string.require_consent);
        // Without the policy box ticked, each of the three buttons shows the consent snackbar, and
        // nothing starts or changes screen.
        for (int button : new int[]{R.id.create_account, R.id.caf_wechat_login_btn, R.id.caf_qq_login_btn}) {
            click(button);
            assertEquals(consent, snackbar());
        }
        assertTrue(screen() instanceof SelectLoginMethodFragment);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(mainOpened());

        // The policy link opens PrivacyPolicyFragment, back returns to the login methods, and
        // ticking the box lets create_account through.
        click(R.id.caf_politics);
        assertTrue(screen() instanceof PrivacyPolicyFragment);
        activity.onBackPressed();
        assertTrue(screen() instanceof SelectLoginMethodFragment);
        click(R.id.caf_politics_check);
        click(R.id.create_account);
        assertTrue(screen() instanceof CreateAccountFragment);
    }

    private void openCreateAccount() throws Exception {
        startGranted();
        click(R.id.caf_politics_check);
        click(R.id.create_account);
    }

    @Test
    public void phoneRegistrationStoresTheMemberSendsThePushIdAndOpensMain() throws Exception {
        openCreateAccount();
        String channelId = TestSupport.boundChannelId();
        type(R.id.caf_phone_number, "13911110001");
        click(R.id.caf_sms_code_send_btn);
        Button resend = activity.findViewById(R.id.caf_sms_code_send_btn);
        // While the countdown runs, the send button is disabled and its text is only digits.
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("\\d+"));
        // leaving the app and coming back while the countdown runs
        controller.pause().stop().restart().resume();
        // Even across a stop and restart, the button is enabled again after 60 s and shows
        // send_repeate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals(app.getString(R.string.send_repeate), resend.getText().toString());

        TestSupport.waitFor(() -> backend.smsCode("13911110001") != null);
        type(R.id.caf_sms_code, "123");
        // A three-digit code leaves the send button disabled.
        assertFalse(activity.findViewById(R.id.caf_send_btn).isEnabled());
        type(R.id.caf_sms_code, backend.smsCode("13911110001"));
        click(R.id.caf_send_btn);
        // Main opening marks the end of registration; after that the phone, the user and the token
        // must be stored.
        TestSupport.waitFor(this::mainOpened);

        assertEquals("13911110001", App.getPreferences().getString("pref_phone", ""));
        User user = storedUser();
        TestSupport.waitFor(() -> backend.member(user.getId()).has("push_token"));
        // The member's push token on the backend must be the channel id that was bound.
        assertEquals(channelId, backend.member(user.getId()).get("push_token").getAsString());
    }

    @Test
    public void wrongCodeAsksAgainAndAServerErrorShowsTheSnackbar() throws Exception {
        openCreateAccount();
        type(R.id.caf_phone_number, "13911110002");
        // "0000" is sent without a code ever being requested; the refusal switches the title to
        // repeate_enter_code, clears the field and disables send.
        type(R.id.caf_sms_code, "0000");
        click(R.id.caf_send_btn);
        TestSupport.waitFor(() -> app.getString(R.string.repeate_enter_code)
                .equals(((TextView) activity.findViewById(R.id.caf_phone_number_title)).getText().toString()));
        assertEquals("", ((TextView) activity.findViewById(R.id.caf_sms_code)).getText().toString());
        assertFalse(activity.findViewById(R.id.caf_send_btn).isEnabled());
        assertFalse(mainOpened());

        // Requesting a code for an empty phone number must end in the error_register snackbar.
        type(R.id.caf_phone_number, "");
        click(R.id.caf_sms_code_send_btn);
        TestSupport.waitFor(() -> app.getString(R.string.error_register).equals(snackbar()));
    }

    @Test
    public void verificationScreenResendsTheCodeRejectsAWrongOneAndLeadsAMemberWithoutANameToCreateProfile() throws Exception {
        // The member exists with a confirmed phone but no name, which routes it to profile
        // creation later.
        long id = newMember("13911110003").get("id").getAsLong();
        startGranted();
        // This event with the phone number shows the verification screen directly.
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_VERIFIATION_CODE_SCREEN, "13911110003"));
        assertTrue(screen() instanceof VerificationCodeFragment);

        // "No code" asks the backend for a new SMS and confirms it with the sms_code_sent
        // snackbar.
        click(R.id.vcf_no_code);
        TestSupport.waitFor(() -> backend.smsCode("13911110003") != null
                && app.getString(R.string.sms_code_sent).equals(snackbar()));

        type(R.id.vcf_code, "0000");
        click(R.id.vcf_send_btn);
        // A wrong code shows the backend's own message text, and the title switches to the repeat
        // prompt.
        TestSupport.waitFor(() -> "Wrong code".equals(snackbar()));
        assertEquals(app.getString(R.string.repeate_enter_code),
                ((TextView) activity.findViewById(R.id.vcf_verification_title)).getText().toString());

        type(R.id.vcf_code, backend.smsCode("13911110003"));
        click(R.id.vcf_send_btn);
        TestSupport.waitFor(() -> screen() instanceof CreateProfileFagment);
        // The right code stores the token but no user, and the nameless member lands on
        // CreateProfileFagment instead of main.
        assertFalse(App.getPreferences().getString("pref_token", "").isEmpty());
        assertEquals("", SharedPreferencesHelper.getUser());
        assertFalse(mainOpened());

        type(R.id.cpf_first_name, "Lin Hao");
        click(R.id.cpf_reg_btn);
        TestSupport.waitFor(this::mainOpened);
        assertEquals("Lin Hao", backend.member(id).get("firstName").getAsString());
        // Only the first name was entered, so no birthday may be sent.
        assertFalse(backend.member(id).has("birthday"));
        assertEquals(TestSupport.boundChannelId(), backend.member(id).get("push_token").getAsString());
    }

    @Test
    public void createProfileRefusedShowsTheSnackbarThenSendsEveryFieldWithThePhoto() throws Exception {
        startGranted();
        JsonObject member = newMember("13911110004");
        // The token is stored before the event, so the profile screen's requests go out as this
        // member.
        SharedPreferencesHelper.setToken(member.get("api_token").getAsString());
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_CREATE_PROFILE_SCREEN, null));
        assertTrue(screen() instanceof CreateProfileFagment);

        // The button stays disabled while the name is empty; a single space enables it, and the
        // backend then refuses with error_register.
        assertFalse(activity.findViewById(R.id.cpf_reg_btn).isEnabled());
        type(R.id.cpf_first_name, " ");
        click(R.id.cpf_reg_btn);
        TestSupport.waitFor(() -> app.getString(R.string.error_register).equals(snackbar()));
        assertFalse(mainOpened());
        type(R.id.cpf_first_name, "");
        assertFalse(activity.findViewById(R.id.cpf_reg_btn).isEnabled());
        type(R.id.cpf_first_name, "Chen Jie");
        click(R.id.cpf_gender_female);
        type(R.id.cpf_profession, "Nurse");
        type(R.id.cpf_city, "Hangzhou");
        type(R.id.cpf_alipay_name, "Chen Jie");
        type(R.id.cpf_alipay, "chenjie@alipay.example");

        click(R.id.cpf_year_of_birthday);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The month argument counts from 0, so 4 selects May and the field reads "1992-05-15".
        picker.onDayOfMonthSelected(1992, 4, 15);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        assertEquals("1992-05-15", ((TextView) activity.findViewById(R.id.cpf_year_of_birthday)).getText().toString());

        // gallery: an image in the media store, whose file path the screen reads
        ContentValues image = new ContentValues();
        // An image row is inserted into the media store, and its DATA path is read so a real PNG
        // can be written there for the screen to open.
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        File file;
        try (Cursor row = app.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // The parent directories of the media path may not exist yet, so they are created first.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Item 0 of the photo dialog is the gallery, which starts ACTION_PICK; picking the
        // inserted image hides the placeholder.
        choosePhoto(0);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.GONE, activity.findViewById(R.id.cpf_user_photo_placeholder).getVisibility());

        // Item 1 is the camera, which starts ACTION_IMAGE_CAPTURE; its result returns a 64x64
        // bitmap in the "data" extra.
        choosePhoto(1);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));

        click(R.id.cpf_reg_btn);
        TestSupport.waitFor(this::mainOpened);
        JsonObject stored = backend.member(member.get("id").getAsLong());
        StringBuilder fields = new StringBuilder();
        // The fields are joined with '|' so one assertion shows every mismatch; tapping female is
        // expected to send gender 0.
        for (String key : new String[]{"firstName", "gender", "birthday", "profession", "city", "aliPay", "alipayName", "push_token"}) {
            fields.append(stored.get(key).getAsString()).append('|');
        }
        assertEquals("Chen Jie|0|1992-05-15|Nurse|Hangzhou|chenjie@alipay.example|Chen Jie|" + TestSupport.boundChannelId() + "|", fields.toString());
        // The uploaded photo must come back as a URL stored on the member.
        assertTrue(stored.get("photo").getAsString().startsWith("http"));
    }

    private void choosePhoto(int item) {
        click(R.id.cpf_user_photo_view);
        // The photo choices are items in an AlertDialog list, clicked by position.
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(item);
        idle();
    }

    @Test
    public void weChatAnswerSignsInThroughTheEntryActivity() throws Exception {
        // WeChat installed, signed as the SDK expects
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The SDK's expected signature constant is read and set on a com.tencent.mm package
        // installed in the shadow package manager, so the SDK treats WeChat as present.
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        startGranted();
        click(R.id.caf_politics_check);
        click(R.id.caf_wechat_login_btn);
        // Login sends a SendAuth request with the snsapi_userinfo scope to the com.tencent.mm
        // package.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals(new SendAuth.Req().getType(), request.getIntExtra("_wxapi_command_type", 0));
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // The answer carries an auth code in a SendAuth.Resp bundle; the _mmessage_ extras repeat
        // the request's content and SDK version and name com.tencent.mm as the sender.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-signin";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        int sdkVersion = request.getIntExtra("_mmessage_sdkVersion", 0);
        String content = request.getStringExtra("_mmessage_content");
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // WXEntryActivity handles the answer and finishes itself; the sign-in then continues in
        // the background until main opens.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());

        TestSupport.waitFor(this::mainOpened);
        // The backend records a WeChat sign-in as "wechat:" followed by the code.
        assertEquals("wechat:wx-code-signin", backend.member(storedUser().getId()).get("social").getAsString());
    }

    @Test
    public void qqLoginResultSignsInWithTheOpenId() throws Exception {
        startGranted();
        click(R.id.caf_politics_check);
        click(R.id.caf_qq_login_btn);
        // QQ login is started for a result with Tencent.ACTION_LOGIN.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.ACTION_LOGIN, login.getAction());

        // The result's key_response JSON carries the access token and openid; the backend records
        // the sign-in as "qq:" followed by the openid.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent()
                .putExtra("key_response", "{\"access_token\":\"qq-token\",\"openid\":\"qq-open-signin\"}"));
        TestSupport.waitFor(this::mainOpened);
        assertEquals("qq:qq-open-signin", backend.member(storedUser().getId()).get("social").getAsString());
    }
}
