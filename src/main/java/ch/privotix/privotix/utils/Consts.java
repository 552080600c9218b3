/*
 * Holds the app's shared constants: the service base URL, string keys for passing values,
 * preference keys that SharedPreferencesHelper reads and writes, date and time patterns, animation
 * timings, request codes, and two category arrays. The icon array and the title array each have
 * twelve entries and are matched by index, so index i gives one category's drawable and its string
 * resource. Adding or reordering a category in one array needs the same change in the other.
 */
package ch.privotix.privotix.utils;

import ch.privotix.privotix.R;

public class Consts {
    public static final String SERVICE_ENDPOINT = "https://203.0.113.10/";
    public static final String KEY_RESPONSE = "response";

    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_CONTEST_TYPE = "key_type";
    public static final String KEY_CONTEST_IS_ONLINE = "key_contest_is_online";
    public static final String KEY_RESPONSE_ID = "key_response_id";
    public static final String KEY_CONTEST_ID = "key_contest_id";
    public static final String KEY_CONTEST = "key_contest";
    public static final String KEY_USER = "key_user";
    public static final String KEY_IS_ACTIVE = "is_active";
    public static final String KEY_COMMENT = "key_comment";
    public static final String KEY_AWARD = "key_award";
    public static final String KEY_WINNER = "key_winner";
    public static final String KEY_IS_PART_OF = "key_is_part_of";
    public static final String KEY_ADV = "key_adv";
    public static final String KEY_EDIT_PROFILE = "key_edit_profile";
    public static final String KEY_VIDEO_URL = "video_url";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_TYPE = "file_type";

    /**
     * These keys name the stored values that SharedPreferencesHelper reads and writes; changing a
     * key's text makes values saved under the old key unreachable.
     */
    public static final String PREF_TOKEN = "pref_token";
    public static final String PREF_FIRST_START = "pref_first";
    public static final String PREF_USER = "pref_user";
    public static final String PREF_PHONE = "pref_phone";
    public static final String SOCIAL_TOKEN = "social_token";
    public static final String SOCIAL_TYPE = "social_type";
    public static final String SOCIAL_OPEN_ID = "open_id";
    public static final String PREF_CHANNEL_ID = "channel_id";

    /**
     * Patterns use SimpleDateFormat letters: MM is month, mm is minute, and HH is the 24-hour
     * clock.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_CONTEST = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT = "HH:mm";

    public static final long ANIM_DURATION = 140;
    public static final long ANIM_OFFSET = 30;

    /**
     * The four request codes are distinct, so a result or permission callback can tell which
     * request it answers.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_READ = 101;
    public static final int RESULT_LOAD_IMAGE = 102;
    public static final int CAMERA_PIC_REQUEST = 103;
    public static final int PROGRESS_FOR_TAKE_A_PART = 50;

    public static final String ONLINE = "online";
    public static String ADV = "advertisment";

    /**
     * Color in #AARRGGBB form; the leading ff is full opacity.
     */
    public static String COLOR_PURPLE = "#ff6713d2";

    /** create images for categories */
    public static int[] categories = {R.drawable.ic_intellectual, R.drawable.ic_lips, R.drawable.ic_story, R.drawable.ic_photo_video,
    R.drawable.ic_photo, R.drawable.ic_design, R.drawable.ic_cookery, R.drawable.ic_music_main, R.drawable.ic_creation, R.drawable.ic_star_active,
    R.mipmap.menu_tiyu, R.mipmap.menu_qita};

    /** create titles for categories */
    public static int[] categoriesTitle = {R.string.cat_intellect, R.string.cat_lipstick, R.string.cat_story, R.string.cat_video,
    R.string.cat_photo, R.string.cat_design, R.string.cat_cookery, R.string.cat_music, R.string.cat_creation,
    R.string.cat_popular, R.string.cat_sports, R.string.cat_other};
}
