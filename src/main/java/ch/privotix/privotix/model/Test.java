/*
 * Describes a test as read from JSON, with its questions embedded and its link to an online
 * contest kept in online_contest_id. All fields are read-only once Gson fills them.
 */
package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Test {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("path")
    private String path;

    /**
     * Held as a String, so callers must parse it before doing any arithmetic with it.
     */
    @Expose
    @SerializedName("minutes")
    private String minutes;

    @Expose
    @SerializedName("online_contest_id")
    private long online_contest_id;

    /**
     * questionCount is an int and questionsUsed is a long. Both are stored as received, and
     * nothing here checks them against questions.size().
     */
    @Expose
    @SerializedName("questionCount")
    private int questionCount;

    @Expose
    @SerializedName("questionsUsed")
    private long questionsUsed;

    @Expose
    @SerializedName("questions")
    private List<Question> questions;

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getOnline_contest_id() {
        return online_contest_id;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public long getQuestionsUsed() {
        return questionsUsed;
    }

    public String getMinutes() {
        return minutes;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
