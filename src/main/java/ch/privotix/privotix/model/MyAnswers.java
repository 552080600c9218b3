/*
 * Pairs a question id with the chosen answer id under the JSON names question_id and answer_id.
 * The setters let the pick change after construction.
 */
package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer picked for one question; -1 while none is picked.
 */
public class MyAnswers {
    @Expose
    @SerializedName("question_id")
    private long question_id;

    @Expose
    @SerializedName("answer_id")
    private long answer_id;

    /**
     * Both ids are stored as given, without any check.
     */
    public MyAnswers(long questionId, long answerId) {
        this.question_id = questionId;
        this.answer_id = answerId;
    }

    public long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public long getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(long answer_id) {
        this.answer_id = answer_id;
    }
}
