package ch.privotix.privotix.network.responsebody;

import ch.privotix.privotix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/checkSmsCode and api/auth: the member with its api_token, or a message.
 */
public class CheckSmsCodeResponse {
    @Expose
    @SerializedName("success")
    private int success;

    @Expose
    @SerializedName("data")
    private User data;

    @Expose
    @SerializedName("message")
    private String message;

    /** 1 when the code (or the social login) was accepted. */
    public int getSuccess() {
        return success;
    }

    public User getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
