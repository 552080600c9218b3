/*
 * Collects the profile fields through setters for serialization under the names in
 * @SerializedName. These match the keys User reads back for the same data, except push_token,
 * which User does not have. There are no getters, so the object serves only as outgoing JSON.
 */
package ch.privotix.privotix.network.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of PUT api/member with the profile; the photo is a base64 string. */
public class RegisterUserRequestBody {
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    /**
     * As a primitive int, gender is 0 when setGender is never called, whereas the unset String
     * fields stay null.
     */
    @Expose
    @SerializedName("gender")
    private int gender;

    @Expose
    @SerializedName("birthday")
    private String birthday;

    @Expose
    @SerializedName("profession")
    private String profession;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("aliPay")
    private String aliPay;

    @Expose
    @SerializedName("alipayName")
    private String alipayName;

    @Expose
    @SerializedName("push_token")
    private String push_token;

    @Expose
    @SerializedName("photo")
    private String photo;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    /**
     * The photo is the image's base64 text, so this one field can make up most of the body.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
