/*
 * One question with its text and its list of Answer objects, tied to its test by test_id. Gson
 * fills every field, and the class offers only getters.
 */
package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("test_id")
    private long test_id;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Null if the JSON lacks the key, because Gson does not create an empty list.
     */
    @Expose
    @SerializedName("answers")
    private List<Answer> answers;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTest_id() {
        return test_id;
    }

    public List<Answer> getAnswers() {
        return answers;
    }
}
