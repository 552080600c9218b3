/*
 * Gson request body that names one response inside an offline contest by its two ids. The comment
 * body extends it, so any field added here is also sent with comments.
 */
package ch.privotix.privotix.network.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeOfflineContestRequestBody {
    /**
     * Both ids are primitive longs with no null state, so an id that is never set is serialized as
     * 0.
     */
    @Expose
    @SerializedName("offline_contest_id")
    private long offline_contest_id;

    @Expose
    @SerializedName("offline_response_id")
    private long offline_response_id;

    public void setOffline_contest_id(long offline_contest_id) {
        this.offline_contest_id = offline_contest_id;
    }

    public void setOffline_response_id(long offline_response_id) {
        this.offline_response_id = offline_response_id;
    }
}
