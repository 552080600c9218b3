/*
 * Declares the HTTP endpoints of the PrivoTix server as a Retrofit interface. ApiMethods turns it
 * into a proxy whose relative paths resolve against the chosen base URL. Each method returns an
 * unexecuted Call, which the caller runs with execute or enqueue, for example through
 * ApiMethods.makeRequest. The Gson converter serializes request bodies, and most responses are
 * typed as raw ResponseBody, leaving parsing to the caller.
 */
package ch.privotix.privotix.network;

import ch.privotix.privotix.network.requestbody.CheckSmsCodeRequestBody;
import ch.privotix.privotix.network.requestbody.CommentOfflineContestRequestBody;
import ch.privotix.privotix.network.requestbody.CommitOfflineContestRequestBody;
import ch.privotix.privotix.network.requestbody.CommitOnlineContestRequestBody;
import ch.privotix.privotix.network.requestbody.LikeOfflineContestRequestBody;
import ch.privotix.privotix.network.requestbody.RegisterRequestBody;
import ch.privotix.privotix.network.requestbody.RegisterUserPaymentRequestBody;
import ch.privotix.privotix.network.requestbody.RegisterUserRequestBody;
import ch.privotix.privotix.network.requestbody.SocialAuthRequestBody;
import ch.privotix.privotix.network.responsebody.CheckSmsCodeResponse;
import ch.privotix.privotix.network.responsebody.CreateProfileResponse;
import ch.privotix.privotix.network.responsebody.RegisterResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PrivoTixApi {

    @POST("api/auth")
    Call<CheckSmsCodeResponse> sendSocialAuthRequest(@Body SocialAuthRequestBody socialAuthRequestBody);

    @POST("api/register")
    Call<ResponseBody> sendRegisterRequest(@Body RegisterRequestBody registerRequestBody);

    @POST("api/checkSmsCode")
    Call<CheckSmsCodeResponse> sendSmsCodeRequest(@Body CheckSmsCodeRequestBody checkSmsCodeRequestBody);

    @POST("api/smsResend")
    Call<RegisterResponse> resendSmsCodeRequest(@Body RegisterRequestBody registerRequestBody);

    /**
     * registerUserRequest, saveChangeUserRequest and savePaymentsRequest all PUT to api/member.
     * The first two take the same body type, so the same body produces the same request from
     * either.
     */
    @Headers("Content-Type: application/json")
    @PUT("api/member")
    Call<CreateProfileResponse> registerUserRequest(@Body RegisterUserRequestBody registerUserRequestBody);

    @Headers("Content-Type: application/json")
    @PUT("api/member")
    Call<CreateProfileResponse> saveChangeUserRequest(@Body RegisterUserRequestBody registerUserRequestBody);

    /**
     * The trailing slash is part of the requested path, so this URL differs from the api/member
     * path used by the PUT methods.
     */
    @GET("api/member/")
    Call<ResponseBody> getUserInfo();

    @GET("api/category")
    Call<ResponseBody> getCategoriesList();

    @GET("api/online")
    Call<ResponseBody> getOnlineContests();

    @GET("api/offline")
    Call<ResponseBody> getOfflineContests();

    /**
     * The long id is written into the path as its decimal string, so 42 gives api/offline/42.
     */
    @GET("api/offline/{contestId}")
    Call<ResponseBody> getResponseById(@Path("contestId") long contestId);

    @GET("api/online/{contestId}")
    Call<ResponseBody> getOnlineContestById(@Path("contestId") long contestId);

    @GET("api/offline/response/{responseId}")
    Call<ResponseBody> getResponseForContestById(@Path("responseId") long responseId);

    /**
     * Retrofit omits a query parameter whose value is null, so either filter can be left out.
     */
    @GET("api/rating")
    Call<ResponseBody> getRating(@Query("type") String type, @Query("range") String range);

    @POST("api/online/commit")
    Call<ResponseBody> commitOnlineContest(@Body CommitOnlineContestRequestBody commitOnlineContestRequestBody);

    @GET("api/activity")
    Call<ResponseBody> getActivity();

    @GET("api/online/getTest")
    Call<ResponseBody> getOnlineContest();

    @POST("api/offline/commit")
    Call<ResponseBody> commitOfflineContest(@Body CommitOfflineContestRequestBody commitOfflineContestRequestBody);

    @Multipart
    @POST("api/offline/commit")
    Call<ResponseBody> commitOfflineContestMusic(
            @Part("member_id") RequestBody memberId,
            @Part("offline_contest_id") RequestBody offlineContestId,
            @Part("type") RequestBody type,
            @Part("description") RequestBody description,
            @Part MultipartBody.Part mediaFile
    );

    @POST("api/offline/like")
    Call<ResponseBody> sendLike(@Body LikeOfflineContestRequestBody likeOfflineContestRequestBody);

    @POST("api/offline/comment")
    Call<ResponseBody> sendComment(@Body CommentOfflineContestRequestBody commentOfflineContestRequestBody);

    /**
     * With the Gson converter, the String body is encoded as a JSON string literal, so the server
     * receives the token in quotes rather than inside an object.
     */
    @PUT("api/member")
    Call<CreateProfileResponse> sendPushToken(@Body String pushToken);

    /**
     * A version of 1.2 produces api/update?version=1.2.
     */
    @GET("api/update")
    Call<ResponseBody> checkNeedUpdate(@Query("version") String version);

    @Headers("Content-Type: application/json")
    @PUT("api/member")
    Call<CreateProfileResponse> savePaymentsRequest(@Body RegisterUserPaymentRequestBody registerUserPaymentRequestBody);

    @GET("api/counter")
    Call<ResponseBody> getCounter();

    @GET("api/promo")
    Call<ResponseBody> getPromo();

    @GET("api/getAbout")
    Call<ResponseBody> getAbout();

    @GET("api/getFaq")
    Call<ResponseBody> getFaq();

    @GET("api/getSign")
    Call<ResponseBody> requestGetSignature();
}
