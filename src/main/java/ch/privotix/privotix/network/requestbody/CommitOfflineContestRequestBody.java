/*
 * Gson request body that carries an offline contest id, a member id and four free-text fields. The
 * caller fills it through setters before it is sent. Its toString renders the object as JSON. Both
 * ids are primitive longs, so any id that is never set is sent as 0.
 */
package ch.privotix.privotix.network.requestbody;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommitOfflineContestRequestBody {
    @Expose
    @SerializedName("offline_contest_id")
    private long offline_contest_id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("submission")
    private String submission;

    @Expose
    @SerializedName("preview")
    private String preview;

    @Expose
    @SerializedName("member_id")
    private long member_id;



    public void setOffline_contest_id(long offline_contest_id) {
        this.offline_contest_id = offline_contest_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubmission(String submission) {
        this.submission = submission;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
