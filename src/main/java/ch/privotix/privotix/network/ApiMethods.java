/*
 * Builds Retrofit clients for the PrivoTix server and relays the results of asynchronous calls
 * over the default EventBus. Each factory method creates a fresh OkHttpClient and Retrofit
 * instance, so the returned proxies share no state. The token variants attach an Authorization
 * header through an interceptor. makeRequest enqueues a call and turns each outcome into a
 * MessageEvent, so callers react by subscribing to events rather than by reading a return value.
 */
package ch.privotix.privotix.network;

import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiMethods {

    private static final String TAG = ApiMethods.class.getSimpleName();

    /**
     * Read once, when the class is initialized, from the privotix.base_url system property, with a
     * built-in address as the fallback. Changing the property after that has no effect.
     */
    private static final String BASE_URL = System.getProperty("privotix.base_url", "https://203.0.113.10/");

    /**
     * Every request sent through the returned proxy carries the token. Timeouts are 10 s to
     * connect, 10 s to write and 30 s to read.
     */
    public static PrivoTixApi createPrivotixApiWithToken(final  String token) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();

                        // The token is sent verbatim as the header value, with no scheme prefix
                        // added. addHeader appends, so any Authorization header already on the
                        // request is kept as well.
                        request.addHeader("Authorization", token);

                        return chain.proceed(request.build());
                    }
                })
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(PrivoTixApi.class);
    }

    /**
     * Same as createPrivotixApiWithToken except that the connect timeout is 20 s instead of 10 s.
     */
    public static PrivoTixApi createPrivotixApiWithTokenForCommitWork(final  String token) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();

                        request.addHeader("Authorization", token);

                        return chain.proceed(request.build());
                    }
                })
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(PrivoTixApi.class);
    }

    /**
     * Requests made through this proxy carry no Authorization header.
     */
    public static PrivoTixApi createPrivotixApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(PrivoTixApi.class);
    }

    /**
     * Overrides BASE_URL. Retrofit.Builder.baseUrl throws unless baseURL is an absolute URL whose
     * path ends in a slash, and relative endpoint paths such as api/auth are resolved against it.
     */
    public static PrivoTixApi createPrivotixApi(String baseURL) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(PrivoTixApi.class);
    }

    /**
     * Returns at once, and the call runs in the background. On success, the parsed body is posted
     * under the caller's message. On an HTTP error or a transport failure, text is posted under
     * RESPONSE_SERVER_ERROR instead, so subscribers tell the outcomes apart by the Messages value.
     */
    static void makeRequest(Call call, final Messages message) {
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, retrofit2.Response<Object> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 401) {
                        EventBus.getDefault().post(new MessageEvent(Messages.RE_AUTH_LOGIN_ACTIVITY, null));
                    } else {
                        EventBus.getDefault().post(new MessageEvent(message, response.body()));
                    }
                } else {
                    try {
                        // Reading the error body consumes it, so it is read only once.
                        String error = response.errorBody().string();
                        EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_SERVER_ERROR, error));
                        // For a 401, the re-login event is posted after the error event.
                        if (response.code() == 401) {
                            EventBus.getDefault().post(new MessageEvent(Messages.RE_AUTH_LOGIN_ACTIVITY, null));
                        }
                    } catch (IOException e) {
                        // If the error body cannot be read, an empty string is still posted, so
                        // subscribers always get an error event.
                        EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_SERVER_ERROR, ""));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                LLog.e(TAG, "onFailure");
                // The payload is the exception message, then a space, then its toString. A
                // timeout, for example, yields its message followed by the class name and the same
                // message again.
                EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_SERVER_ERROR, t.getMessage() + " " + t.toString()));
            }
        });
    }
}
