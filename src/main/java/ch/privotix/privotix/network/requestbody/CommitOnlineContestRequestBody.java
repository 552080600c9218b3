/*
 * Gson request body that carries an online contest id, a seconds value held as a String, and a
 * list of MyAnswers entries under "questions". It has a getter and a setter for each field.
 */
package ch.privotix.privotix.network.requestbody;

import ch.privotix.privotix.model.MyAnswers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommitOnlineContestRequestBody {
    @Expose
    @SerializedName("online_contest_id")
    private long contest_id;
    @Expose
    @SerializedName("seconds")
    private String seconds;
    @Expose
    @SerializedName("questions")
    private List<MyAnswers> questions;

    public long getContest_id() {
        return contest_id;
    }

    public void setContest_id(long contest_id) {
        this.contest_id = contest_id;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public List<MyAnswers> getQuestions() {
        return questions;
    }

    /**
     * This stores the caller's list reference as is, so changes the caller makes to that list
     * later still show up when the body is serialized.
     */
    public void setQuestions(List<MyAnswers> questions) {
        this.questions = questions;
    }
}
