/*
 * Describes a contest as Gson parses it from JSON, with core fields that can be changed and
 * advertising and media fields that are read-only. Times are held as strings and become dates only
 * inside getProgress, which measures how far the present moment lies between startTime and
 * endTime. toJsonString writes the whole object back with a plain Gson instance, including the
 * nested category and additional photos.
 */
package ch.privotix.privotix.model;

import ch.privotix.privotix.R;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Contest {
    @Expose
    @SerializedName("id")
    protected long id;

    @Expose
    @SerializedName("category")
    protected Category category;

    @Expose
    @SerializedName("award")
    protected String award;

    @Expose
    @SerializedName("photo")
    protected String photo;

    @Expose
    @SerializedName("preview")
    protected String preview;

    @Expose
    @SerializedName("startTime")
    protected String startTime;

    @Expose
    @SerializedName("endTime")
    protected String endTime;

    @Expose
    @SerializedName("title")
    protected String title;

    @Expose
    @SerializedName("description")
    protected String description;

    /**
     * Gson can use the implicit no-arg constructor, so this initializer runs, and a response
     * without isAdv leaves the flag false.
     */
    @Expose
    @SerializedName("isAdv")
    protected boolean isAdv = false;

    @Expose
    @SerializedName("isActive")
    protected int isActive;

    @Expose
    @SerializedName("maxUsers")
    protected int maxUsers;

    @Expose
    @SerializedName("winner")
    protected long winner;

    @Expose
    @SerializedName("created_at")
    protected String created_at;

    @Expose
    @SerializedName("requirements")
    protected String requirements;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("adContact")
    private String adContact;

    @Expose
    @SerializedName("adEmail")
    private String adEmail;

    @Expose
    @SerializedName("adRepresentative")
    private String adRepresentative;

    @Expose
    @SerializedName("adLocation")
    private String adLocation;

    @Expose
    @SerializedName("adInfo")
    private String adInfo;

    /**
     * Null when the JSON omits the key, because Gson does not substitute an empty list.
     */
    @Expose
    @SerializedName("additional_photos")
    private List<Photo> additionalPhotos;

    @Expose
    @SerializedName("priority")
    protected int priority;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getAward() {
        return award;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPreview() {
        return preview;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public boolean isAdv() {
        return isAdv;
    }

    public void setAdv(boolean adv) {
        isAdv = adv;
    }

    public long getWinner() {
        return winner;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getRequirements() {
        return requirements;
    }

    public String getAdContact() {
        return adContact;
    }

    public String getAdEmail() {
        return adEmail;
    }

    public String getAdRepresentative() {
        return adRepresentative;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the preview string, not photo, so getImage and getPreview always give the same
     * value.
     */
    public String getImage() {
        return preview;
    }

    public List<Photo> getAdditionalPhotos() {
        return additionalPhotos;
    }

    public int getPriority() {
        return priority;
    }

    // Percentage of the time between start and end that has already passed
    public int getProgress() {
        // The pattern must match startTime and endTime exactly, or parseDateTime throws
        // IllegalArgumentException. Start, end and now are all taken in the default time zone.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime start = formatter.parseDateTime(startTime);

        DateTime end = formatter.parseDateTime(endTime);
        DateTime now = new DateTime();

        // Worked example: start 10:00:00, end 12:00:00 and now 11:00:00 give duration 7,200,000 ms
        // and elapsed 3,600,000 ms, so the result is 360,000,000 / 7,200,000 = 50.
        long duration = end.getMillis() - start.getMillis();
        long elapsed = now.getMillis() - start.getMillis();

        // Multiplying before dividing keeps whole-percent precision in long arithmetic. The result
        // is not clamped: it is negative before the start and above 100 after the end. Equal start
        // and end times make the division throw ArithmeticException.
        return (int) (elapsed * 100 / duration);
    }

    /**
     * Returns the same mipmap resource for every contest and does not read category.
     */
    public int getCategoryIcon() {
        return R.mipmap.ic_cookery;
    }

}
