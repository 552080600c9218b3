/*
 * Models one entry submitted to an offline contest, as read from JSON. It records who sent it, the
 * kind of submission, its text, its likes and comments, and nested copies of the contest and the
 * member. Gson sets all the state, and callers reach it only through getters. toString renders the
 * object as JSON, so logging it prints the nested contest, member and comments in full.
 */
package ch.privotix.privotix.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContestResponse {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("member_id")
    private long member_id;

    @Expose
    @SerializedName("offline_contest_id")
    private long offline_contest_id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("submission")
    private String submission;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Boxed, so a missing likeCount stays null rather than 0. Callers that unbox it into an int
     * must check for null first.
     */
    @Expose
    @SerializedName("likeCount")
    private Integer likeCount;

    @Expose
    @SerializedName("contest")
    private OfflineContest contest;

    @Expose
    @SerializedName("member")
    private User member;

    @Expose
    @SerializedName("comments")
    private List<Comment> comments;

    /**
     * Stays false when the key is absent.
     */
    @Expose
    @SerializedName("isLiked")
    private boolean isLiked;

    @Expose
    @SerializedName("preview")
    private String preview;

    public long getId() {
        return id;
    }

    public long getMember_id() {
        return member_id;
    }

    public long getOffline_contest_id() {
        return offline_contest_id;
    }

    public String getType() {
        return type;
    }

    public String getSubmission() {
        return submission;
    }

    public String getDescription() {
        return description;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public OfflineContest getContest() {
        return contest;
    }

    public User getMember() {
        return member;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public String getPreview() {
        return preview;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
