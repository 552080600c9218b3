/*
 * Sends every server request through one static method per endpoint. Each method gets a
 * PrivoTixApi from ApiMethods, asks it for a Retrofit Call, logs the request and passes the Call
 * to ApiMethods.makeRequest with a Messages constant. Registration, SMS code, SMS resend and
 * social auth use the API without a token. The offline contest submissions use a separate
 * commit-work factory, and every other method uses the token read from SharedPreferencesHelper. No
 * method returns anything, so the Messages constant is the only value that ties a later response
 * to the request. If the factory returns null, nothing is sent and no message is tagged.
 */
package ch.privotix.privotix.network;

import ch.privotix.privotix.model.User;
import ch.privotix.privotix.network.requestbody.CheckSmsCodeRequestBody;
import ch.privotix.privotix.network.requestbody.CommentOfflineContestRequestBody;
import ch.privotix.privotix.network.requestbody.CommitOfflineContestRequestBody;
import ch.privotix.privotix.network.requestbody.CommitOnlineContestRequestBody;
import ch.privotix.privotix.network.requestbody.LikeOfflineContestRequestBody;
import ch.privotix.privotix.network.requestbody.RegisterRequestBody;
import ch.privotix.privotix.network.requestbody.RegisterUserPaymentRequestBody;
import ch.privotix.privotix.network.requestbody.RegisterUserRequestBody;
import ch.privotix.privotix.network.requestbody.SocialAuthRequestBody;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds no instance state. The only field is the log tag, and each call reads the token again from
 * SharedPreferencesHelper.
 */
public class RequestsFactory {

    /**
     * This is the log tag for every entry written here: the simple class name RequestsFactory.
     */
    private static final String TAG = RequestsFactory.class.getSimpleName();

    /**
     * Registration goes through the API built by createPrivotixApi, which is given no token,
     * unlike the token-bearing calls further down.
     */
    public static void requestRegistration(RegisterRequestBody registerRequestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApi();
        // The same null check guards every method. A null API means the request is skipped
        // silently and no response under RESPONSE_REGISTRATION follows.
        if (api != null) {
            Call call = api.sendRegisterRequest(registerRequestBody);
            // Call.request() returns the OkHttp Request, whose text shows the method and URL but
            // not the body. So the registration data itself is not written to the log.
            LLog.e(TAG, "requestRegistration: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_REGISTRATION);
        }
    }

    /**
     * The SMS code check also uses the tokenless API. The reply is tagged RESPONSE_SMS_CODE.
     */
    public static void sendSmsCodeRequest(CheckSmsCodeRequestBody sendSmsCodeRequestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApi();
        if (api != null) {
            Call call = api.sendSmsCodeRequest(sendSmsCodeRequestBody);
            LLog.e(TAG, "sendSmsCodeRequest: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_SMS_CODE);
        }
    }

    /**
     * Uses the same RegisterRequestBody type as requestRegistration. Only the endpoint and the
     * RESPONSE_RESEND_SMS_CODE tag differ.
     */
    public static void resendSmsCodeRequest(RegisterRequestBody registerRequestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApi();
        if (api != null) {
            Call call = api.resendSmsCodeRequest(registerRequestBody);
            LLog.e(TAG, "resendSmsCodeRequest: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_RESEND_SMS_CODE);
        }
    }

    public static void requestCreateProfile(RegisterUserRequestBody registerUserRequestBody) {
        // The token is read from SharedPreferencesHelper on each call, not cached, so a token
        // stored after an earlier request is used at once.
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.registerUserRequest(registerUserRequestBody);
            LLog.e(TAG, "requestCreateProfile: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_CREATE_PROFILE);
        }
    }

    /**
     * Uses the same body type as requestCreateProfile but a different endpoint and reply tag.
     * Handlers must therefore tell a profile creation from an edit by the Messages constant alone.
     */
    public static void requestSaveChangeProfile(RegisterUserRequestBody registerUserRequestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.saveChangeUserRequest(registerUserRequestBody);
            LLog.e(TAG, "requestSaveChangeProfile: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_SAVE_CHANGE_PROFILE);
        }
    }

    /**
     * Builds the JSON body by hand rather than from a request-body class. The only field is
     * push_token.
     */
    public static void sendPushToken(String pushToken) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            JSONObject object = new JSONObject();
            // The key is a fixed non-null string, so put can throw only in cases that cannot occur
            // here. On Android's org.json, a null pushToken removes the key, so the body becomes
            // an empty object.
            try{
                object.put("push_token", pushToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, pushToken "abc" is passed to the API as the text {"push_token":"abc"}.
            Call call = api.sendPushToken(object.toString());
            LLog.e(TAG, "sendPushToken: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_SAVE_PUSH_TOKEN);
        }
    }

    /**
     * The payment details travel in RegisterUserPaymentRequestBody. The reply is tagged
     * RESPONSE_SAVE_PAYMENT_INFO.
     */
    public static void requestSavePayment(RegisterUserPaymentRequestBody registerUserPaymentRequestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.savePaymentsRequest(registerUserPaymentRequestBody);
            LLog.e(TAG, "requestSavePayment: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_SAVE_PAYMENT_INFO);
        }
    }

    /**
     * Takes no arguments. Which user is read depends only on the stored token sent by the API.
     */
    public static void requestGetUserInfo() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getUserInfo();
            LLog.e(TAG, "requestGetUserInfo: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.GET_USER_INFO);
        }
    }

    /**
     * Fetches the list of online contests, tagged RESPONSE_GET_ONLINE_CONTESTS.
     * requestGetOnlineContest below takes no id and uses a separate tag.
     */
    public static void requestGetOnlineContestsList() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getOnlineContests();
            LLog.e(TAG, "requestGetOnlineContestsList: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_GET_ONLINE_CONTESTS);
        }
    }

    public static void requestGetOnlineContest() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getOnlineContest();
            LLog.e(TAG, "requestGetOnlineContest: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_GET_ONLINE_CONTEST);
        }
    }

    /**
     * The id is passed straight to getOnlineContestById with no range check. The reply is tagged
     * RESPONSE_GET_ONLINE_CONTEST_DETAIL.
     */
    public static void requestGetOnlineContestById(long contestId) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getOnlineContestById(contestId);
            LLog.e(TAG, "requestGetOnlineContestById: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_GET_ONLINE_CONTEST_DETAIL);
        }
    }

    public static void sendOnlineContestCommit(CommitOnlineContestRequestBody commitOnlineContestRequestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.commitOnlineContest(commitOnlineContestRequestBody);
            LLog.e(TAG, "sendOnlineContestCommit: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_COMMIT_ONLINE_CONTEST);
        }
    }

    /**
     * Fetches the category list with the stored token. The reply is tagged RESPONSE_CATEGORIES.
     */
    public static void requestGetCategories() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getCategoriesList();
            LLog.e(TAG, "requestGetCategories: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_CATEGORIES);
        }
    }

    public static void requestGetOfflineContestsList() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getOfflineContests();
            LLog.e(TAG, "requestGetOfflineContestsList: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_GET_OFFLINE_CONTESTS);
        }
    }

    public static void sendOfflineContestCommit(CommitOfflineContestRequestBody commitOfflineContestRequestBody) {
        // Both offline submission methods use createPrivotixApiWithTokenForCommitWork instead of
        // the usual token factory.
        PrivoTixApi api = ApiMethods.createPrivotixApiWithTokenForCommitWork(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.commitOfflineContest(commitOfflineContestRequestBody);
            // Logs through LLog.f rather than LLog.e, as the music submission does too.
            LLog.f(TAG, "sendOfflineContestCommit: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_COMMIT_OFFLINE_CONTEST);
        }
    }

    /**
     * Sends the same kind of commit as sendOfflineContestCommit, but as a multipart upload of a
     * local file whose path is given in file.
     */
    public static void sendOfflineContestCommitMusic(long contestId, String type, String description,
                                                     String file) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithTokenForCommitWork(SharedPreferencesHelper.getToken());
        if (api != null) {
            // The file is not checked here. OkHttp reads a File body only when it writes the
            // request, so a missing file shows up at send time.
            File commitFile = new File(file);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"),
                    commitFile);
            // The form field is named submission, and the file name is the last path segment. For
            // example, /sdcard/rec/song.mp3 is sent as song.mp3.
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("submission", commitFile.getName(), requestFile);
            // The user id comes from the user JSON stored in SharedPreferencesHelper, so a stored
            // user must exist. Gson returns null for a null string, and getId would then throw.
            User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
            // The text parts are positional and must stay in the order of the API method's
            // parameters: user id, contest id, type, description. type and description must not
            // be null, because OkHttp needs content to build each part.
            Call call = api.commitOfflineContestMusic(
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(user.getId())),
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(contestId)),
                    RequestBody.create(MediaType.parse("text/plain"), type),
                    RequestBody.create(MediaType.parse("text/plain"), description),
                    body
            );
            // Uses the same log label and RESPONSE_COMMIT_OFFLINE_CONTEST tag as the plain offline
            // commit, so both kinds of submission reach the same handler.
            LLog.f(TAG, "sendOfflineContestCommit: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_COMMIT_OFFLINE_CONTEST);
        }
    }

    /**
     * Calls getResponseById with the contest id. The reply is tagged
     * RESPONSE_RESPONSE_FOR_CONTEST.
     */
    public static void requestGetResponseByContestId(long contestId) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getResponseById(contestId);
            LLog.e(TAG, "requestGetResponseByContestId: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_RESPONSE_FOR_CONTEST);
        }
    }

    /**
     * Likes and comments on offline contest entries each have their own request body and reply
     * tag.
     */
    public static void requestSendLike(LikeOfflineContestRequestBody likeOfflineContestRequestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.sendLike(likeOfflineContestRequestBody);
            LLog.e(TAG, "requestSendLike: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_SEND_LIKE);
        }
    }

    public static void requestSendComment(CommentOfflineContestRequestBody commentOfflineContestRequestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.sendComment(commentOfflineContestRequestBody);
            LLog.e(TAG, "requestSendComment: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_SEND_COMMENT);
        }
    }

    /**
     * Calls getResponseForContestById with the id. The reply is tagged
     * RESPONSE_COMMENTS_AND_LIKES_FOR_RESPONSE.
     */
    public static void requestGetResponseById(long id) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getResponseForContestById(id);
            LLog.e(TAG, "requestGetResponseById: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_COMMENTS_AND_LIKES_FOR_RESPONSE);
        }
    }

    public static void requestGetSignature() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.requestGetSignature();
            // This log entry carries the label requestGetResponseById, so search the logs for that
            // text when tracing signature requests.
            LLog.e(TAG, "requestGetResponseById: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_SIGNATURE);
        }
    }

    public static void requestGetPromo() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getPromo();
            LLog.e(TAG, "requestGetPromo: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_PROMO);
        }
    }

    public static void requestGetAbout() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getAbout();
            LLog.e(TAG, "requestGetAbout: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_ABOUT);
        }
    }

    /**
     * requestGetFaqForDialog calls the same getFaq endpoint. The two differ only in their tag,
     * RESPONSE_FAQ or RESPONSE_FAQ_FOR_DIALOG, which lets a handler tell which caller asked.
     */
    public static void requestGetFaq() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getFaq();
            LLog.e(TAG, "requestGetFaq: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_FAQ);
        }
    }

    public static void requestGetFaqForDialog() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getFaq();
            // Logs under the label requestGetFaq, the same as the method above, so the two cannot
            // be told apart in the log.
            LLog.e(TAG, "requestGetFaq: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_FAQ_FOR_DIALOG);
        }
    }

    /**
     * The version string is passed unchanged to checkNeedUpdate. Any parsing or comparison happens
     * on the server side of the call.
     */
    public static void checkNeedUpdate(String version) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.checkNeedUpdate(version);
            LLog.e(TAG, "checkNeedUpdate: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_NEED_UPDATE);
        }
    }

    /**
     * Social login uses the tokenless API, as registration does. The reply is tagged
     * RESPONSE_SOCIAL_REGISTRATION.
     */
    public static void requestSocialAuth(SocialAuthRequestBody requestBody) {
        PrivoTixApi api = ApiMethods.createPrivotixApi();
        if (api != null) {
            Call call = api.sendSocialAuthRequest(requestBody);
            LLog.e(TAG, "requestSocialAuth: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_SOCIAL_REGISTRATION);
        }
    }

    public static void requestGetActivity() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getActivity();
            LLog.e(TAG, "requestGetActivity: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_ACTIVITY);
        }
    }

    /**
     * Fetches the counter with the stored token. The reply is tagged RESPONSE_COUNTER.
     */
    public static void requestGetCounter() {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getCounter();
            LLog.e(TAG, "requestGetCounter: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_COUNTER);
        }
    }

    /**
     * type and period are passed to getRating exactly as given. No check is made here, and every
     * combination gets the same RESPONSE_GET_RATING tag.
     */
    public static void requestGetRatingList(String type, String period) {
        PrivoTixApi api = ApiMethods.createPrivotixApiWithToken(SharedPreferencesHelper.getToken());
        if (api != null) {
            Call call = api.getRating(type, period);
            LLog.e(TAG, "requestGetRatingList: " + call.request().toString());
            ApiMethods.makeRequest(call, Messages.RESPONSE_GET_RATING);
        }
    }
}
