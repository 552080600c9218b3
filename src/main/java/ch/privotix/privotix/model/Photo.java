/*
 * Wraps one photo string with an id. The constructor sets only photo, so id stays 0 unless Gson
 * fills it.
 */
package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photo {
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("photo")
    private String photo;

    public Photo(String image) {
        photo = image;
    }

    public String getPhoto() {
        return photo;
    }
}
