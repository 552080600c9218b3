/*
 * Holds one answer choice as read from JSON: its id and its text. Both are read-only.
 */
package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of a question.
 */
public class Answer {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("text")
    private String text;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
