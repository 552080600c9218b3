/*
 * A read-only JSON model of one comment. Its numeric ids link it to a member, an offline contest
 * and an offline response, and member also carries the nested User object itself.
 */
package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {
    @Expose
    @SerializedName("id")
    private long id;

    /**
     * Kept apart from member, so the id is still set when the nested member object is absent from
     * the payload.
     */
    @Expose
    @SerializedName("member_id")
    private long member_id;

    @Expose
    @SerializedName("offline_contest_id")
    private long offline_contest_id;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("offline_response_id")
    private long offline_response_id;

    /**
     * Both timestamps stay as unparsed strings, so any parsing happens outside this class, and a
     * missing key leaves them null.
     */
    @Expose
    @SerializedName("created_at")
    private String created_at;

    @Expose
    @SerializedName("updated_at")
    private String updated_at;

    @Expose
    @SerializedName("member")
    private User member;

    public long getId() {
        return id;
    }

    public User getMember() {
        return member;
    }

    public long getMember_id() {
        return member_id;
    }

    public long getOffline_contest_id() {
        return offline_contest_id;
    }

    public String getText() {
        return text;
    }

    public long getOffline_response_id() {
        return offline_response_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
