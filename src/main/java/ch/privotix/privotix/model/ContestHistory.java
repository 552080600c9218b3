/*
 * Links one member to a contest by numeric ids, with slots for both an offline and an online
 * contest id. It can also carry the full OfflineContest object nested inside it. Every field has a
 * setter, so code can build the object as well as Gson.
 */
package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContestHistory {
    @Expose
    @SerializedName("id")
    protected long id;

    @Expose
    @SerializedName("member_id")
    protected long member_id;

    @Expose
    @SerializedName("offline_contest_id")
    protected long offline_contest_id;

    @Expose
    @SerializedName("online_contest_id")
    protected long online_contest_id;

    /**
     * The JSON key is the plural "contests", but the field holds a single object, so the payload
     * must send an object there; Gson fails on an array.
     */
    @Expose
    @SerializedName("contests")
    protected OfflineContest contest;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMember_id() {
        return member_id;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public long getOffline_contest_id() {
        return offline_contest_id;
    }

    public void setOffline_contest_id(long offline_contest_id) {
        this.offline_contest_id = offline_contest_id;
    }

    public long getOnline_contest_id() {
        return online_contest_id;
    }

    public void setOnline_contest_id(long online_contest_id) {
        this.online_contest_id = online_contest_id;
    }

    public OfflineContest getContest() {
        return contest;
    }

    public void setContest(OfflineContest contest) {
        this.contest = contest;
    }
}
