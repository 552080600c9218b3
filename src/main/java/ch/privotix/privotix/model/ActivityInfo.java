/*
 * Holds five aggregate counters that Gson reads from JSON and that callers read through getters.
 * Nothing here writes them, so each one stays 0 when its key is missing.
 */
package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityInfo {
    /**
     * Each JSON key matches its field name exactly, so renaming a field alone leaves the wire
     * format unchanged.
     */
    @Expose
    @SerializedName("likes")
    private int likes;

    @Expose
    @SerializedName("onlineTries")
    private int onlineTries;

    @Expose
    @SerializedName("offlineCommits")
    private int offlineCommits;

    @Expose
    @SerializedName("totalUsers")
    private int totalUsers;

    @Expose
    @SerializedName("totalComments")
    private int totalComments;

    public int getLikes() {
        return likes;
    }

    public int getOnlineTries() {
        return onlineTries;
    }

    public int getOfflineCommits() {
        return offlineCommits;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public int getTotalComments() {
        return totalComments;
    }
}
