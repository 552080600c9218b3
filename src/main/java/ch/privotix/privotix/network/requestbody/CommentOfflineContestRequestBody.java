/*
 * Gson request body that adds a serialized "text" field to the two ids it inherits from the like
 * body.
 */
package ch.privotix.privotix.network.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentOfflineContestRequestBody extends LikeOfflineContestRequestBody {
    @Expose
    @SerializedName("text")
    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
