package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offline contest: the type of work it takes (image, document, video, audio), whether this member
 * already takes part, and its category id.
 */
public class OfflineContest extends Contest {
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("isIn")
    private boolean isIn;

    @Expose
    @SerializedName("category_id")
    private long category_id;

    public String getType() {
        return type;
    }

    public boolean isIn() {
        return isIn;
    }

    public long getCategory_id() {
        return category_id;
    }
}
