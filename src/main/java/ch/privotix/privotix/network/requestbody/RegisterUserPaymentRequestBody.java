/*
 * Gson request body that holds two payment account strings under the "wechat" and "aliPay" keys.
 * Each has only a setter.
 */
package ch.privotix.privotix.network.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterUserPaymentRequestBody {
    @Expose
    @SerializedName("wechat")
    private String wechat;

    @Expose
    @SerializedName("aliPay")
    private String aliPay;

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }
}
