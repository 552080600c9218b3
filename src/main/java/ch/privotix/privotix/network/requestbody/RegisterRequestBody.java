package ch.privotix.privotix.network.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of api/register and api/smsResend: the phone the SMS code goes to. */
public class RegisterRequestBody {
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose
    @SerializedName("lang")
    private String lang;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
