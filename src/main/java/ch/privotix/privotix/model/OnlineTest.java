/*
 * Pairs a seconds count with a list of Question objects, both filled by Gson and read through
 * getters. toString renders the object as JSON through a default Gson instance.
 */
package ch.privotix.privotix.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineTest {
    @Expose
    @SerializedName("seconds")
    private int seconds;

    @Expose
    @SerializedName("questions")
    private List<Question> questions;

    public int getSeconds() {
        return seconds;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
