package ch.privotix.privotix.network.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of api/auth: the social app (wechat or qq), its code or token, and the open id. */
public class SocialAuthRequestBody {
    @Expose
    @SerializedName("app")
    private String app;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("openId")
    private String openId;

    public void setApp(String app) {
        this.app = app;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
