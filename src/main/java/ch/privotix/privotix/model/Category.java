package ch.privotix.privotix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contest category. The id (1 to 12) indexes Consts.categories and Consts.categoriesTitle.
 */
public class Category {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /** Set by the offline list when the category has a contest that is still running. */
    private boolean haveNew;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHaveNew() {
        return haveNew;
    }

    public void setHaveNew(boolean haveNew) {
        this.haveNew = haveNew;
    }
}
