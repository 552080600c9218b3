package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Online contest; its type is "advertisment" for a promo row.
 */
public class OnlineContest extends Contest {
    @Expose
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
