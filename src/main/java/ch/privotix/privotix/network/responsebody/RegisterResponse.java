package ch.privotix.privotix.network.responsebody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/register and api/smsResend: the SMS code sent to the phone.
 */
public class RegisterResponse {
    @Expose
    @SerializedName("smsCode")
    private String smsCode;

    public String getSmsCode() {
        return smsCode;
    }
}
