/*
 * Shows one entry of the offline table by inflating a layout into this RelativeLayout and binding
 * its child views with ButterKnife. Callers then fill the name, user count, money, preview image
 * and finished marker through setters that write straight into those views, so any setter only
 * works after init has bound them. Constructors that receive attributes also apply initial values
 * from the OfflineTableItem styleable and start a repeating fade on the money text. The
 * one-argument constructor skips both.
 */
package ch.privotix.privotix.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.utils.Consts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Custom view element for the offline table
 */
public class OfflineTableItem extends RelativeLayout {
    /**
     * Held so setPreview can hand it to Glide.with.
     */
    private Context mContext;

    @BindView(R.id.table_item_image)
    ImageView previewIV;

    @BindView(R.id.table_item_users_count)
    TextView usersCountTV;

    @BindView(R.id.table_item_money)
    TextView moneyTV;

    @BindView(R.id.table_item_name)
    TextView nameTV;

    @BindView(R.id.table_item_finished)
    ImageView mFinishedIV;

    /**
     * Only created by the attribute-taking init, so it stays null for items built with the
     * one-argument constructor.
     */
    private Animation anim;

    private String mNameString;
    private String mMoney;
    private String mPreviewUrl;
    private int mUsersCount;
    private int progress;

    public OfflineTableItem(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public OfflineTableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public OfflineTableItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OfflineTableItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(context, attrs);
    }

    /**
     * A null name leaves the previously shown text untouched instead of clearing it.
     */
    public void setName(String name) {
        mNameString = name;
        if (mNameString != null) {
            nameTV.setText(mNameString);
        }

    }

    /**
     * The count is shown as decimal text, for example 12 becomes "12".
     */
    public void setUsersCount(int usersCount) {
        mUsersCount = usersCount;
        usersCountTV.setText(String.valueOf(usersCount));
    }

    public void setMoney(String money) {
        mMoney = money;
        moneyTV.setText(mMoney);
    }

    /**
     * A null or empty URL skips loading and keeps the current image; if loading fails, Glide shows
     * bg_placeholder instead.
     */
    public void setPreview(String previewString) {
        mPreviewUrl = previewString;
        if (mPreviewUrl != null && mPreviewUrl.length() > 0) {
            Glide.with(mContext).load(mPreviewUrl).apply(RequestOptions.errorOf(R.mipmap.bg_placeholder)).into(previewIV);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;

        // For example 100 or 150 shows the finished icon, while 99 hides it with GONE so it takes
        // no space in the layout.
        if (progress >= 100) {
            mFinishedIV.setVisibility(VISIBLE);
        } else {
            mFinishedIV.setVisibility(GONE);
        }
    }

    /**
     * Uses this view as the inflation parent, so the layout's views become children of this item;
     * ButterKnife then fills the BindView fields from them.
     */
    protected void init(Context context) {
        inflate(context, R.layout.view_offline_table_item, this);
        ButterKnife.bind(this, this);
    }

    private void init(Context context, AttributeSet attrs) {
        init(context);
        // Opacity goes from 0 to 1 and, with REVERSE and INFINITE repeat, keeps pulsing back and
        // forth after an initial ANIM_OFFSET wait.
        anim = new AlphaAnimation(0.0f, 1.0f);

        anim.setDuration(Consts.ANIM_DURATION);
        anim.setStartOffset(Consts.ANIM_OFFSET);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OfflineTableItem);
        // Only attributes actually set in XML are counted, so unset ones keep whatever the
        // inflated layout defines.
        int attributesAmount = ta.getIndexCount();

        for(int i = 0; i < attributesAmount; i++) {
            int attr = ta.getIndex(i);

            switch (attr) {
                case R.styleable.OfflineTableItem_image:
                    // Resource id 0 means no image was given, so only a positive id replaces the
                    // layout's image.
                    if (ta.getResourceId(attr, 0) > 0) {
                        previewIV.setImageResource(ta.getResourceId(attr, 0));
                    }
                    break;
                case R.styleable.OfflineTableItem_name:
                    nameTV.setText(ta.getString(attr));
                    break;
                case R.styleable.OfflineTableItem_countUsers:
                    usersCountTV.setText(String.valueOf(ta.getInt(attr, 0)));
                    break;
                case R.styleable.OfflineTableItem_money:
                    // The money attribute is read as an integer, so money="5" is shown as "5".
                    moneyTV.setText(String.valueOf(ta.getInt(attr, 0)));
                    break;
            }
        }
        moneyTV.startAnimation(anim);
        // Flags the money view as mid-animation so containers keep it rather than recycling it;
        // the listener clears the flag when the animation ends.
        moneyTV.setHasTransientState(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moneyTV.setHasTransientState(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        moneyTV.setAnimation(anim);

        // Returns the TypedArray to the system pool, which must happen after its last read.
        ta.recycle();
    }
}
