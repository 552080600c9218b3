/*
 * Gson response body with an integer success flag, a User payload and a message. The getters
 * expose them, and the flag is read back as a boolean.
 */
package ch.privotix.privotix.network.responsebody;

import ch.privotix.privotix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateProfileResponse {
    @Expose
    @SerializedName("success")
    private int success;

    @Expose
    @SerializedName("data")
    private User data;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The server sends an int, and any non-zero value counts as success. For example, 1 or -1
     * gives true and 0 gives false.
     */
    public boolean getSuccess() {
        return success != 0;
    }

    public User getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
