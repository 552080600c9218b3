/*
 * Carries the phone number and the typed SMS code, serialized under the JSON names phoneNumber and
 * smsCode. Both are null until their setters run.
 */
package ch.privotix.privotix.network.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of api/checkSmsCode. */
public class CheckSmsCodeRequestBody {
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose
    @SerializedName("smsCode")
    private String smsCode;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
