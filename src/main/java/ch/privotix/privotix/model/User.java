/*
 * Carries a member's profile as Gson reads it from JSON. It has getters only, so its values change
 * only when new JSON is parsed. toJsonString writes the fields back under the same serialized
 * names. toString gives the first name, or an empty string.
 */
package ch.privotix.privotix.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Member record from JSON, stored back as JSON by toJsonString.
 */
public class User {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("api_token")
    private String api_token;

    /**
     * phoneNumber and lastName have no getter here, but toJsonString still writes them.
     */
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
     * If the JSON has no gender, the field stays at its default of 0.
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
    @SerializedName("photo")
    private String photo;

    @Expose
    @SerializedName("aliPay")
    private String aliPay;

    @Expose
    @SerializedName("alipayName")
    private String alipayName;

    @Expose
    @SerializedName("wechat")
    private String wechat;

    /**
     * winnings and sum are kept as the strings that were sent; nothing here parses them as
     * numbers.
     */
    @Expose
    @SerializedName("winnings")
    private String winnings;

    /** Winnings summed over the range a rating was asked for. */
    @Expose
    @SerializedName("sum")
    private String sum;

    public long getId() {
        return id;
    }

    public String getApi_token() {
        return api_token;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProfession() {
        return profession;
    }

    public String getCity() {
        return city;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAliPay() {
        return aliPay;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWinnings() {
        return winnings;
    }

    public String getSum() {
        return sum;
    }

    public String toJsonString() {
        // A new Gson with default settings does not enforce @Expose and leaves null fields out of
        // the output.
        return new Gson().toJson(this);
    }

    /** The name shown for an author or a commenter. */
    @Override
    public String toString() {
        // Returning empty instead of null keeps string concatenation and text views from showing
        // "null".
        return firstName == null ? "" : firstName;
    }
}
