/*
 * Runs the app's main screen: it hosts four bottom-navigation tabs, swaps screen fragments into
 * one content container and pushes detail screens onto the back stack so the Up arrow can return
 * from them. Most navigation and network results arrive as EventBus messages, and onMessageEvent
 * turns each one into a fragment change, a dialog or a follow-up request. The activity is
 * registered with EventBus only between onStart and onStop. Several fields carry state between
 * steps: the last clicked contest id and award, the image list read by both pagers, the FAQ dialog
 * views, and the payment dialog views and mode flag.
 */
package ch.privotix.privotix.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.CircularProgressBar;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;
import ch.privotix.privotix.fragments.AddWorkToOfflineContestFragment;
import ch.privotix.privotix.fragments.AllCommentListFragment;
import ch.privotix.privotix.fragments.ContestResponseListFragment;
import ch.privotix.privotix.fragments.OfflineContestListForCategoryFragment;
import ch.privotix.privotix.fragments.OfflineContestListFragment;
import ch.privotix.privotix.fragments.OnlineContestListFragment;
import ch.privotix.privotix.fragments.RatingFragment;
import ch.privotix.privotix.fragments.VideoScreenFragment;
import ch.privotix.privotix.fragments.profile.OfflineContestInfoFragment;
import ch.privotix.privotix.fragments.profile.ProfileAboutUsFragment;
import ch.privotix.privotix.fragments.profile.ProfileEditFragment;
import ch.privotix.privotix.fragments.profile.ProfileFaqFragment;
import ch.privotix.privotix.fragments.profile.ProfileMainFragment;
import ch.privotix.privotix.fragments.profile.ProfileOnlineContestInfoFragment;
import ch.privotix.privotix.model.Contest;
import ch.privotix.privotix.model.OfflineContest;
import ch.privotix.privotix.model.OnlineContest;
import ch.privotix.privotix.model.OnlineTest;
import ch.privotix.privotix.model.Photo;
import ch.privotix.privotix.model.User;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.RegisterUserPaymentRequestBody;
import ch.privotix.privotix.network.responsebody.CreateProfileResponse;
import ch.privotix.privotix.sharing.ShareHelper;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.debug.LLog;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.rtmp.TXLiveBase;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Listens for back-stack changes to keep the Up arrow in step with the stack. Takes WeChat request
 * and response callbacks, which are only logged, and supplies the content for the share dialog
 * through ShareHelper.Callback.
 */
public class MainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        IWXAPIEventHandler, ShareHelper.Callback {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Tab position 1 is the online contest list in the selection switch in init. init and
     * showHomeScreen also show that list themselves, so this index and that screen must change
     * together.
     */
    private static final int DEFAULT_SELECTED_INDEX = 1;
    @BindView(R.id.bottom_navigation)
    BottomNavigation mBottomNavigation;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.toolbar_title_switcher)
    TextSwitcher mTitleSwitcher;
    @BindView(R.id.rating_filter_spinner)
    Spinner mSpinner;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.total_users_title)
    TextView mTotalUserTitle;
    /**
     * Filled from the ONLINE_CONTEST_CLICK bundle and read later by showContestScreen, so the
     * contest activity always gets the values of the most recent click, even though the request in
     * between does not carry them.
     */
    private long contestId;
    private String award;
    /**
     * Stays empty until onCreate reads versionName. If the lookup fails it stays empty, onStart
     * then skips the update check, and RESPONSE_NEED_UPDATE compares the server's version string
     * against this value.
     */
    private String version = "";
    /**
     * Bound from the FAQ dialog in showFaqDialog and used when RESPONSE_FAQ_FOR_DIALOG arrives.
     * The same holds for the progress bar below. Both stay null until that dialog has been shown.
     */
    private WebView mWebView;
    private ProgressBar mDialogFaqProgressBar;
    /**
     * The one backing list for both pager adapters, which read it live on every getCount and
     * instantiateItem. showAboutCompanyDialog refills it with the main photo first and then the
     * additional photos, so the full-screen pager opened from a page sees the same order and
     * positions.
     */
    private ArrayList<Photo> mImagesArrayList = new ArrayList<>();
    /**
     * Together with the two radio buttons below, these are bound each time the add-payment dialog
     * is built and read when its OK button is clicked. A newer dialog therefore replaces the views
     * an older one would read.
     */
    private MaterialEditText mPaymentIdET;
    private RadioButton mAlipayRB;
    private RadioButton mWechatRB;
    /** True while the payment dialogs were opened by GET_MONEY, false for CHECK_PAYMENT (adding work). */
    private boolean mGetMoneyFlow;

    /**
     * Target size in pixels that getShareContent scales the shared thumbnail to, together with
     * THUMB_SIZE_HEIGHT.
     */
    private static final int THUMB_SIZE_WIDTH = 339;
    private static final int THUMB_SIZE_HEIGHT = 209;
    /**
     * Assigned only by regToWx.
     */
    private IWXAPI api;

    /**
     * The raw JSON of the last offline contest received through OFFLINE_CONTEST_ITEM_BUTTON_CLICK,
     * kept as the string that was passed to the info screen.
     */
    private String mOfflineContestJson;

    /**
     * Set at the end of onCreate, so it is null while init and the other setup calls run.
     */
    private Context mContext;

    /**
     * A new helper is created on each share request. onDestroy resets it and clears the reference
     * so the helper does not outlive the activity.
     */
    protected ShareHelper mShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and binding must happen before
        // initToolbar and init, because both use the bound toolbar, navigation and title views.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // A failed lookup only logs; version then stays empty, which turns off the update check in
        // onStart.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // initToolbar must run before init, because init calls shouldDisplayHomeUp, which needs
        // the action bar that setSupportActionBar installs.
        initToolbar();
        init();
        initTextSwitcherAnimation();
        mContext = this;
        LLog.e(TAG, "liteav sdk version is : " + TXLiveBase.getSDKVersionStr());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the non-sticky events posted while
        // the activity is stopped are not received by this subscriber.
        EventBus.getDefault().register(this);
        // The update check runs on every start once a version is known, and its answer comes back
        // as RESPONSE_NEED_UPDATE.
        if (!version.equalsIgnoreCase("")) {
            RequestsFactory.checkNeedUpdate(version);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops any more events from reaching this activity once
        // it begins stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        LLog.e(TAG, "onOptionsItemSelected");
        // Only the share item is handled here, and every item still goes on to super, including
        // the share item.
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                shareForFriends();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Resets the last share helper, if one was ever created, before the activity is torn down.
        if (mShare != null) {
            mShare.reset();
            mShare = null;
        }
        super.onDestroy();
    }

    /**
     * Toolbar initialization
     */
    protected void initToolbar() {
        LLog.e(TAG, "initToolbar");
        // The toolbar becomes the support action bar. Its built-in title is hidden because the
        // title is shown through the bound title view, the title switcher or the spinner.
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
        }
        ab.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Create the WeChat API instance
     */
    private void regToWx() {
        // Creates the WeChat API instance for this activity, using the app id literal as written,
        // and keeps it in api.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
    }

    /**
     * Sharing for friends
     */
    private void shareForFriends() {
        LLog.e(TAG, "shareForFriends");
        // This activity is passed as the callback, so the helper asks getShareContent below for
        // the page to share once a target is chosen in the dialog.
        mShare = ShareHelper.instance(this, this /*callback*/);
        mShare.showShareDialog();
    }

    /**
     * Creation unique row id
     *
     * @param type By type
     * @return Unique row id
     */
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type: type "text" at time 12345 gives
        // "text12345", and a null type gives just "12345". Two calls within the same millisecond
        // with the same type return the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Main components initialization
     */
    private void init() {
        LLog.e(TAG, "init");
        // The listener is added before the first shouldDisplayHomeUp call, so every later
        // back-stack change updates the Up arrow. The first call hides the arrow because the stack
        // starts empty.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        shouldDisplayHomeUp();

        // Every selection, whether by the user or by code, clears the back stack and refreshes the
        // Up arrow. Only a selection by the user replaces the tab's fragment. Positions 0 to 3 map
        // to the offline list, online list, rating and profile.
        mBottomNavigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
            @Override
            public void onMenuItemSelect(@IdRes final int itemId, int position, boolean fromUser) {
                LLog.e(TAG, "onMenuItemSelect");
                clearAllBackStack();
                shouldDisplayHomeUp();
                if (fromUser) {
                    switch (position) {
                        case 0:
                            showOfflineContestScreen();
                            break;
                        case 1:
                            showOnlineContestScreen();
                            break;
                        case 2:
                            showRatingScreen();
                            break;
                        case 3:
                            showProfileScreen();
                            break;
                    }
                }
            }

            @Override
            public void onMenuItemReselect(@IdRes final int itemId, int position, boolean fromUser) {
                // Tapping the current tab again only logs; the tab's screen and the back stack
                // stay as they are.
                LLog.e(TAG, "onMenuItemReselect");
            }
        });

        // Marks the online tab as selected at start, matching the online list shown directly
        // below.
        mBottomNavigation.setDefaultSelectedIndex(DEFAULT_SELECTED_INDEX);
        mBottomNavigation.setDefaultTypeface(Typeface.SANS_SERIF);

        // The first tab screen is put in the container here and not through the selection
        // callback.
        showOnlineContestScreen();
        // On the first run the FAQ dialog opens on top of the online list.
        showFaqIfFirstRun();

        if (getIntent().getExtras() != null) {
            // Opens the edit profile screen on top of the home screen only when the extra is that
            // same Messages value. The stored user JSON goes through Gson and back to JSON before
            // it is handed to the fragment.
            if (Messages.SHOW_EDIT_PROFILE_SCREEN.equals(getIntent().getExtras().get("key_edit_profile"))) {
                final User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
                showEditProfileScreen(user.toJsonString());
            }
        }
    }

    /**
     * Set fragment for show list for offline contests
     */
    private void showOfflineContestScreen() {
        LLog.e(TAG, "showOfflineContestScreen");
        // Tab screens replace the container without a back-stack entry, so Up and Back never
        // return to a previous tab.
        showFragment(new OfflineContestListFragment(), false);
    }

    /**
     * Set fragment for show list for online contests
     */
    private void showOnlineContestScreen() {
        LLog.e(TAG, "showOnlineContestScreen");
        showFragment(new OnlineContestListFragment(), false);
    }

    /**
     * Completed call fragment
     *
     * @param fragment Fragment
     * @param addStack True if you need add to backstack
     */
    private void showFragment(final Fragment fragment, boolean addStack) {
        LLog.e(TAG, "showFragment");
        // The class's simple name serves as both the fragment tag and the back-stack entry name.
        // Only one instance of each screen type is told apart this way.
        final String fragmentName = fragment.getClass().getSimpleName();
        if (addStack) {
            // The back-arrow icon is set only when the screen is stacked. Whether the arrow is
            // visible is decided separately, by shouldDisplayHomeUp through the back-stack
            // listener.
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_arrow_back_24px);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentContainer, fragment, fragmentName)
                    .addToBackStack(fragmentName)
                    .commit();
        } else {
            // A replace without a back-stack entry leaves existing entries in place. The tab
            // callback clears the stack before it calls this.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentContainer, fragment, fragmentName)
                    .commit();
        }
    }

    /**
     * Set fragment for show profile info
     */
    private void showProfileScreen() {
        LLog.e(TAG, "showProfileScreen");
        showFragment(new ProfileMainFragment(), false);
    }

    /**
     * Set fragment for show rating
     */
    private void showRatingScreen() {
        LLog.e(TAG, "showRatingScreen");
        showFragment(new RatingFragment(), false);
    }

    /**
     * Show dialog for started online contest or not
     *
     * @param id Contest id
     */
    private void showConfirmDialog(final long id) {
        LLog.e(TAG, "showConfirmDialog");
        // A full-screen dialog that touches outside cannot dismiss. Confirming blocks input
        // through showProgress and requests the online contest, and the answer returns as
        // RESPONSE_GET_ONLINE_CONTEST.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCanceledOnTouchOutside(false);

        final Button buttonCancel = dialog.findViewById(R.id.dialog_cancel_btn);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final Button buttonConfirm = dialog.findViewById(R.id.dialog_confirm_btn);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showProgress(true);
                RequestsFactory.requestGetOnlineContest();
            }
        });
        dialog.show();
    }

    /**
     * Show dialog for how time to answer for question
     *
     * @param body ResponseBody
     */
    private void showHowTimeDialog(final ResponseBody body) {
        LLog.e(TAG, "showHowTimeDialog");
        try {
            // string() reads and uses up the whole response body, so it can be read only once.
            // Parsing it with JSONObject first means malformed JSON raises JSONException and no
            // dialog appears. The caller has already hidden the progress indicator.
            JSONObject object = new JSONObject(body.string());
            final OnlineTest onlineTest = new Gson().fromJson(object.toString(), OnlineTest.class);
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
            dialog.setContentView(R.layout.dialog_how_time);
            dialog.setCanceledOnTouchOutside(false);

            final Button buttonStart = dialog.findViewById(R.id.dialog_start_btn);
            buttonStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The contest screen receives OnlineTest.toString() as its contest data,
                    // together with contestId and award from the last ONLINE_CONTEST_CLICK. The
                    // dialog is dismissed after the activity starts.
                    showContestScreen(onlineTest.toString());
                    dialog.dismiss();
                }
            });
            final Button buttonCancel = dialog.findViewById(R.id.dialog_cancel_btn);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            final CircularProgressBar circularProgressBar = dialog.findViewById(R.id.dialog_progress);
            // Splits the total seconds into minutes and remaining seconds, with the hour field
            // always 0. For example, 150 seconds gives 2 and 30, shown as "00:02:30", and 3700
            // seconds gives 61 and 40, shown as "00:61:40".
            final int timerByMinutes = onlineTest.getSeconds() / 60;
            final int timerBySeconds = onlineTest.getSeconds() - timerByMinutes * 60;
            circularProgressBar.setTitle(String.format("%02d:%02d:%02d", 0, timerByMinutes, timerBySeconds));

            final TextView dialogTextView = dialog.findViewById(R.id.dialog_title);
            // The title format receives the same time text and the number of questions in the
            // test.
            dialogTextView.setText(String.format(getString(R.string.how_time_format_title),
                    String.format("%02d:%02d:%02d", 0, timerByMinutes, timerBySeconds),
                    onlineTest.getQuestions().size()));

            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call contest screen activity
     *
     * @param jsonContest JSON string contest
     */
    private void showContestScreen(final String jsonContest) {
        LLog.e(TAG, "showContestScreen");
        // The contest activity gets the contest JSON, the stored contestId and the stored award
        // under the keys it reads.
        final Intent intent = new Intent(this, ContestActivity.class);
        intent.putExtra("key_contest", jsonContest);
        intent.putExtra("key_contest_id", contestId);
        intent.putExtra("key_award", award);
        startActivity(intent);
    }

    /**
     * Show progress bar
     *
     * @param showProgress TRUE if necessary to show
     */
    private void showProgressBar(final boolean showProgress) {
        LLog.e(TAG, "showProgressBar");
        // Unlike showProgress, this only toggles visibility and leaves touch input enabled.
        mProgressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Open list of offline contests by selected category
     *
     * @param bundle Data for offline contests
     */
    private void showOfflineContestsLisForCategoryScreen(final Bundle bundle) {
        LLog.e(TAG, "showOfflineContestsLisForCategoryScreen");
        final OfflineContestListForCategoryFragment offlineContestListForCategoryFragment
                = new OfflineContestListForCategoryFragment();
        // The event's bundle is passed to the fragment unchanged, so the sender must use the keys
        // that fragment reads.
        offlineContestListForCategoryFragment.setArguments(bundle);
        showFragment(offlineContestListForCategoryFragment, true);
    }

    /**
     * Show information about offline contests
     *
     * @param jsonContest Offline contests data
     * @param isPartOf    TRUE if the user takes part in the contest
     * @param type        Contest type
     */
    private void showOfflineContestInfoScreen(final String jsonContest, boolean isPartOf, final String type) {
        LLog.e(TAG, "showOfflineContestInfoScreen");
        final OfflineContestInfoFragment fragmentInfo = new OfflineContestInfoFragment();
        // The contest JSON, type and participation flag go under the keys the info fragment reads.
        final Bundle bundleInfo = new Bundle();
        bundleInfo.putString("key_contest", jsonContest);
        bundleInfo.putString("key_type", type);
        bundleInfo.putBoolean("key_is_part_of", isPartOf);
        fragmentInfo.setArguments(bundleInfo);
        showFragment(fragmentInfo, true);
    }

    /**
     * Show list with candidates
     *
     * @param bundle Data for the vote screen
     */
    private void showVoteScreen(final Bundle bundle) {
        LLog.e(TAG, "showVoteScreen");
        // The candidates screen is stacked, so Up returns to the screen that posted
        // SHOW_VOTE_SCREEN.
        final ContestResponseListFragment contestResponseListFragment = new ContestResponseListFragment();
        contestResponseListFragment.setArguments(bundle);
        showFragment(contestResponseListFragment, true);
    }

    /**
     * Show all comments for message
     *
     * @param bundle With data
     */
    private void showAllCommentScreen(final Bundle bundle) {
        LLog.e(TAG, "showAllCommentScreen");
        final AllCommentListFragment allCommentListFragment = new AllCommentListFragment();
        allCommentListFragment.setArguments(bundle);
        showFragment(allCommentListFragment, true);
    }

    private void clearAllBackStack() {
        LLog.e(TAG, "clearAllBackStack");
        // popBackStack is asynchronous, so the count stays the same during this loop and one pop
        // is queued per entry. The stack is empty once the queued pops run.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void showAddWorkScreen(Bundle bundle) {
        LLog.e(TAG, "showAddWorkScreen");
        // The screen is stacked, so Up returns to the contest info screen it was opened from.
        final AddWorkToOfflineContestFragment addWorkFragment = new AddWorkToOfflineContestFragment();
        addWorkFragment.setArguments(bundle);
        showFragment(addWorkFragment, true);
    }

    private void showVideoScreen(String url) {
        LLog.e(TAG, "showVideoScreen");
        final Bundle args = new Bundle();
        // The video address goes under "video_url", the key the video fragment reads.
        args.putString("video_url", url);
        final VideoScreenFragment videoScreenFragment = new VideoScreenFragment();
        videoScreenFragment.setArguments(args);
        showFragment(videoScreenFragment, true);
    }

    private void showAboutCompanyDialog(String onlineContestJson) {
        LLog.e(TAG, "showAboutCompanyDialog");
        try {
            // Parsing with JSONObject before Gson means malformed input raises JSONException, and
            // no dialog appears.
            JSONObject object = new JSONObject(onlineContestJson);
            final OnlineContest onlineContest = new Gson().fromJson(object.toString(), OnlineContest.class);
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
            dialog.setContentView(R.layout.dialog_about_company);
            dialog.setCanceledOnTouchOutside(false);
            final AutoScrollViewPager imagePager = dialog.findViewById(R.id.images_list);
            final CircleIndicator indicator = dialog.findViewById(R.id.company_info_indicator);
            // Rebuilds the shared image list with the main photo at position 0. For example, a
            // main photo plus two additional ones gives three pages and a visible indicator.
            mImagesArrayList.clear();
            mImagesArrayList.add(new Photo(onlineContest.getPhoto()));
            mImagesArrayList.addAll(onlineContest.getAdditionalPhotos());

            // The adapter reads mImagesArrayList on each call, so the list must be filled before
            // it is attached, as it is above.
            imagePager.setAdapter(new CustomPagerAdapter(this));
            indicator.setViewPager(imagePager);
            // Auto-scroll starts at once, and the URL click and Cancel both stop it.
            imagePager.startAutoScroll();

            // With one page or none, the indicator is made INVISIBLE, not GONE, so it keeps its
            // space in the layout.
            if (mImagesArrayList.size() <= 1) {
                indicator.setVisibility(View.INVISIBLE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }

            final TextView companyInfo = dialog.findViewById(R.id.company_info_desc);
            companyInfo.setText(onlineContest.getAdInfo());

            // Each contact line is hidden when its value is null or empty, and shown otherwise.
            // The same rule repeats for the phone, email, representative, location and URL lines
            // below.
            companyInfo.setVisibility(onlineContest.getAdInfo() == null ||
                    onlineContest.getAdInfo().equalsIgnoreCase("")
                    ? View.GONE : View.VISIBLE);

            final TextView companyAdContact = dialog.findViewById(R.id.company_info_contacts_phone);
            companyAdContact.setText(onlineContest.getAdContact());
            companyAdContact.setVisibility(onlineContest.getAdContact() == null ||
                    onlineContest.getAdContact().equalsIgnoreCase("")
                    ? View.GONE : View.VISIBLE);

            final TextView companyAdEmail = dialog.findViewById(R.id.company_info_contacts_email);
            companyAdEmail.setText(onlineContest.getAdEmail());
            companyAdEmail.setVisibility(onlineContest.getAdEmail() == null ||
                    onlineContest.getAdEmail().equalsIgnoreCase("")
                    ? View.GONE : View.VISIBLE);

            final TextView companyAdRepresentative = dialog.findViewById(R.id.company_info_contacts_per);
            companyAdRepresentative.setText(onlineContest.getAdRepresentative());
            companyAdRepresentative.setVisibility(onlineContest.getAdRepresentative() == null ||
                    onlineContest.getAdRepresentative().equalsIgnoreCase("")
                    ? View.GONE : View.VISIBLE);

            final TextView companyAdLocation = dialog.findViewById(R.id.company_info_contacts_geo);
            companyAdLocation.setText(onlineContest.getAdLocation());
            companyAdLocation.setVisibility(onlineContest.getAdLocation() == null ||
                    onlineContest.getAdLocation().equalsIgnoreCase("")
                    ? View.GONE : View.VISIBLE);

            final TextView companyUrl = dialog.findViewById(R.id.company_info_contacts_url);
            companyUrl.setText(onlineContest.getUrl());
            companyUrl.setVisibility(onlineContest.getUrl() == null ||
                    onlineContest.getUrl().equalsIgnoreCase("")
                    ? View.GONE : View.VISIBLE);
            companyUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imagePager.stopAutoScroll();
                    String url = onlineContest.getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            });

            // Stops the pager's auto-scroll before dismissing, so the scroll does not keep running
            // for a closed dialog.
            final Button buttonCancel = dialog.findViewById(R.id.dialog_cancel_btn);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imagePager.stopAutoScroll();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAboutScreen() {
        LLog.e(TAG, "showAboutScreen");
        // The about screen is stacked on whatever screen posted SHOW_ABOUT_SCREEN.
        showFragment(new ProfileAboutUsFragment(), true);
    }

    private void showFaqScreen() {
        LLog.e(TAG, "showFaqScreen");
        showFragment(new ProfileFaqFragment(), true);
    }

    /**
     * Show FAQ if application is first runner
     */
    private void showFaqIfFirstRun() {
        LLog.e(TAG, "showFaqIfFirstRun");
        // The flag is set right after the dialog is shown, so the FAQ dialog appears on the first
        // run only, even if the content request then fails.
        if (SharedPreferencesHelper.getIsFirst()) {
            showFaqDialog();
            SharedPreferencesHelper.setIsFirst();
        }
    }

    /**
     * Show FAQ dialog
     */
    private void showFaqDialog() {
        LLog.e(TAG, "showFaqDialog");
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_faq);
        dialog.setCanceledOnTouchOutside(false);

        final Button buttonCancel = dialog.findViewById(R.id.dialog_cancel_btn);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The web view and progress bar are kept in fields because the FAQ text arrives later as
        // RESPONSE_FAQ_FOR_DIALOG. They are bound before the request is sent.
        mWebView = dialog.findViewById(R.id.webview);
        mDialogFaqProgressBar = dialog.findViewById(R.id.dialog_faq_progressbar);
        dialog.show();
        RequestsFactory.requestGetFaqForDialog();
    }

    /**
     * Enable text animation for switch change
     */
    private void initTextSwitcherAnimation() {
        // The switcher uses two children from this factory, and both must look the same, 14sp
        // white text, for the cross-fade to look like one title.
        mTitleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(MainActivity.this);
                myText.setTextSize(14);
                myText.setTextColor(Color.WHITE);
                return myText;
            }
        });
        // Uses the platform's fade-in and fade-out, so each setText call cross-fades the old title
        // into the new one.
        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        mTitleSwitcher.setInAnimation(in);
        mTitleSwitcher.setOutAnimation(out);
    }

    public void showHomeScreen() {
        LLog.e(TAG, "showHomeScreen");
        // Passing false selects the tab without a user flag on the callback.
        mBottomNavigation.setSelectedIndex(DEFAULT_SELECTED_INDEX, false);
        // The selection reports fromUser false, which only clears the back stack, so the home
        // screen is put in the container here.
        showOnlineContestScreen();
    }

    public void showProfileOnlineContestInfoScreen(final Bundle bundle) {
        LLog.e(TAG, "showProfileOnlineContestInfoScreen");
        final ProfileOnlineContestInfoFragment profileOnlineContestInfoFragment
                = new ProfileOnlineContestInfoFragment();
        profileOnlineContestInfoFragment.setArguments(bundle);
        // The online contest info screen is stacked, so Up returns to the profile screen.
        showFragment(profileOnlineContestInfoFragment, true);
    }

    public void showEditProfileScreen(final String jsonUser) {
        LLog.e(TAG, "showEditProfileScreen");
        final Bundle bundle = new Bundle();
        bundle.putString("key_user", jsonUser);
        final ProfileEditFragment profileEditFragment = new ProfileEditFragment();
        profileEditFragment.setArguments(bundle);
        // The user JSON goes to the fragment under "key_user", and this screen is also stacked.
        showFragment(profileEditFragment, true);
    }

    public Toolbar getToolbar() {
        LLog.e(TAG, "getToolbar");
        return mToolbar;
    }

    /**
     * Show progressbar in screen
     *
     * @param show TRUE for show
     */
    public void showProgress(final boolean show) {
        LLog.e(TAG, "showProgress");
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches until the flag is cleared, so
        // every call with true needs a later call with false. The online contest response, the
        // offline commit response and RESPONSE_SERVER_ERROR all make that call.
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Set display name for toolbar
     *
     * @param resId Resource id for string
     */
    @Override
    public void setTitle(final int resId) {
        LLog.e(TAG, "setName");
        // A resource id of 0 means spinner mode: the filter spinner replaces the text title. Any
        // other id shows that string and hides the spinner.
        if (resId == 0) {
            mSpinner.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        } else {
            mSpinner.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(resId);
        }
    }

    public Spinner getSpinner() {
        LLog.e(TAG, "getRoutesSpinner");
        return mSpinner;
    }

    public void setTitleSwitcher(final String title) {
        LLog.e(TAG, "setTitleSwitcher");
        // Goes through the switcher, so the new title fades in over the old one.
        mTitleSwitcher.setText(title);
    }

    public void setTitleSwitcherEnable(boolean enable) {
        LLog.e(TAG, "setTitleSwitcherEnable");
    }

    public void setTitle(final String name) {
        LLog.e(TAG, "setName");
        // Only the text changes; this overload does not switch between the spinner and the title
        // view.
        mTitle.setText(name);
    }

    /**
     * Show or hide bottom navigation
     *
     * @param show TRUE for show
     */
    public void showBottomNavigation(final boolean show) {
        LLog.e(TAG, "showBottomNavigation");
        // Hiding uses GONE, so the content area takes over the navigation bar's space.
        if (show) {
            mBottomNavigation.setVisibility(View.VISIBLE);
        } else {
            mBottomNavigation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackStackChanged() {
        LLog.e(TAG, "onBackStackChanged");
        // Called after each push, pop or clear, keeping the Up arrow's visibility equal to whether
        // the stack has entries.
        shouldDisplayHomeUp();
    }

    public void shouldDisplayHomeUp() {
        LLog.e(TAG, "shouldDisplayHomeUp");
        // Enable Up button only  if there are entries in the back stack
        boolean canBack = getSupportFragmentManager().getBackStackEntryCount() > 0;
        // For example, one stacked screen shows the arrow, and popping back to zero entries hides
        // it again.
        getSupportActionBar().setDisplayHomeAsUpEnabled(canBack);
    }

    @Override
    public boolean onSupportNavigateUp() {
        LLog.e(TAG, "onSupportNavigateUp");
        // Pops one entry and returns true to mark Up as handled. The listener then refreshes the
        // arrow.
        getSupportFragmentManager().popBackStack();
        return true;
    }


    /**
     * On message event for broad cast
     *
     * @param event Message event from EventBus
     */
    @Subscribe
    public void onMessageEvent(final MessageEvent event) {
        // Dispatches on the message type. Each case casts event.link to the type its sender must
        // post, so a sender with another payload type causes a ClassCastException here.
        LLog.e(TAG, "onMessageEvent - " + event.message);
        switch (event.message) {
            case SHOW_PROGRESSBAR:
                // The payload is a Boolean, and a null payload would fail when it is unboxed.
                showProgressBar((Boolean) event.link);
                break;

            case ONLINE_CONTEST_CLICK:
                // Shows the bar without blocking touches and stores the contest id and award for
                // showContestScreen. The response case that follows calls showProgress(false),
                // which hides the bar again.
                showProgressBar(true);
                final Bundle bundle = (Bundle) event.link;
                contestId = bundle.getLong("key_contest_id");
                award = bundle.getString("key_award");
                RequestsFactory.requestGetOnlineContest();
                break;

            // Hides the progress indicator and clears any touch block before parsing, so a parse
            // failure still leaves the screen usable.
            case RESPONSE_GET_ONLINE_CONTEST:
                showProgress(false);
                showHowTimeDialog((ResponseBody) event.link);
                break;

            case SHOW_VOTE_SCREEN:
                showVoteScreen((Bundle) event.link);
                break;

            case SHOW_ALL_COMMENTS:
                showAllCommentScreen((Bundle) event.link);
                break;

            case SHOW_PROFILE_SCREEN:
                showProfileScreen();
                break;

            case SHOW_OFFLINE_CONTESTS_LIST:
                // Pops one entry and then replaces the container with the offline list. The
                // thank-you dialog posts this after clearing the stack.
                getSupportFragmentManager().popBackStack();
                showOfflineContestScreen();
                break;

            case SHOW_EDIT_PROFILE_SCREEN:
                showEditProfileScreen((String) event.link);
                break;

            case RE_AUTH_LOGIN_ACTIVITY:
                // Clears the stored token, opens sign-in and finishes this activity, so Back does
                // not return to the main screen.
                SharedPreferencesHelper.setToken("");
                Intent intent = new Intent(this, SignInActivity.class);
                startActivity(intent);
                finish();
                break;

            case PROFILE_CONTEST_CLICK:
                final Bundle args = (Bundle) event.link;
                // A null bundle is ignored. The online flag picks the fragment, and the offline
                // path always passes isPartOf as true, since it comes from the profile's own
                // contests.
                if (args != null) {
                    if (args.getBoolean("key_contest_is_online")) {
                        showProfileOnlineContestInfoScreen(args);
                    } else {
                        showOfflineContestInfoScreen(args.getString("key_contest"),
                                true, args.getString("key_type"));
                    }
                }
                break;

            case OFFLINE_CONTEST_ITEM_BUTTON_CLICK:
                mOfflineContestJson = (String) event.link;
                // Participation and type come from the parsed contest, while the info screen gets
                // the original JSON string.
                OfflineContest offlineContest = new Gson().fromJson(mOfflineContestJson, OfflineContest.class);
                showOfflineContestInfoScreen(mOfflineContestJson, offlineContest.isIn(), offlineContest.getType());
                break;

            case ADD_WORK_TO_OFFLINE_CONTEST:
                showAddWorkScreen((Bundle) event.link);
                break;

            case RESPONSE_COMMIT_OFFLINE_CONTEST:
                // The commit response clears the touch block before the thank-you dialog opens.
                showProgress(false);
                showThankYouDialog();
                break;

            case OFFLINE_CONTESTS_FOR_SELECTED_CATEGORY_CLICK:
                showOfflineContestsLisForCategoryScreen((Bundle) event.link);
                break;

            case GET_MONEY:
            case CHECK_PAYMENT:
                mGetMoneyFlow = event.message == Messages.GET_MONEY;
                // A user counts as having payment info when the Alipay or the WeChat id is
                // non-empty. Without either, the add-payment dialog opens.
                final User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
                if ((user.getAliPay() != null && !user.getAliPay().equalsIgnoreCase(""))
                        || (user.getWechat() != null && !user.getWechat().equalsIgnoreCase(""))) {
                    showConfirmPaymentDialog(user);
                } else {
                    showAddPaymentInfoDialog(user);
                }
                break;

            case RESPONSE_SAVE_PAYMENT_INFO:
                // Hides the progress bar by posting SHOW_PROGRESSBAR false, which this same
                // subscriber handles. On success, the stored user is replaced and the confirm
                // dialog shows the returned user. mGetMoneyFlow still decides what OK does there.
                // On failure nothing else happens.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                final CreateProfileResponse createProfileResponse = (CreateProfileResponse) event.link;
                if (createProfileResponse.getSuccess()) {
                    SharedPreferencesHelper.setUser(createProfileResponse.getData().toJsonString());
                    showConfirmPaymentDialog(createProfileResponse.getData());
                }
                break;

            case RESPONSE_SAVE_CHANGE_PROFILE:
                // On success, the stored user is replaced and the edit screen is popped. On
                // failure the edit screen stays open.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                final CreateProfileResponse profileResponse = (CreateProfileResponse) event.link;
                if (profileResponse.getSuccess()) {
                    SharedPreferencesHelper.setUser(profileResponse.getData().toJsonString());
                    onSupportNavigateUp();
                }
                break;

            case BANNER_CLICK:
                Contest contest = (Contest) event.link;
                if (contest.getAdInfo() == null || contest.getAdInfo().equalsIgnoreCase("")) {
                    String url = contest.getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    showAboutCompanyDialog(contest.toJsonString());
                }
                break;

            case SHOW_ONLINE_ADV:
                // Here the payload is already the contest JSON string that showAboutCompanyDialog
                // parses.
                showAboutCompanyDialog((String) event.link);
                break;

            case SHOW_FAQ_SCREEN:
                showFaqScreen();
                break;

            case SHOW_ABOUT_SCREEN:
                showAboutScreen();
                break;

            case SHARE_FRIENDS:
                shareForFriends();
                break;

            case SHOW_VIDEO_SCREEN:
                showVideoScreen((String) event.link);
                break;

            case OPEN_FILE:
                final Bundle bundleFile = (Bundle) event.link;
                Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("file://" + bundleFile.getString("file_name"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File file = new File(bundleFile.getString("file_name"));
                    uri = FileProvider.getUriForFile(this, "ch.privotix.privotix.provider", file);
                }
                openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openFileIntent.setData(uri);
                startActivity(openFileIntent);
                break;

            case RESPONSE_FAQ_FOR_DIALOG:
                final ResponseBody body = (ResponseBody) event.link;
                try {
                    // Takes the "data" string from the response and loads it as HTML with
                    // JavaScript turned on. The dialog's progress bar is hidden after the try, so
                    // it disappears even when parsing fails.
                    JSONObject jsonObj = new JSONObject(body.string());
                    String data = jsonObj.getString("data");
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mDialogFaqProgressBar.setVisibility(View.GONE);
                break;

            case RESPONSE_NEED_UPDATE:
                final ResponseBody responseBody = (ResponseBody) event.link;

                try {
                    JSONObject jsonObj = new JSONObject(responseBody.string());
                    // The dialog appears only when the server's "version" equals the installed
                    // versionName, ignoring case, and its "android" flag is true. OK opens the
                    // download page in a browser, and the neutral button only dismisses.
                    if (jsonObj.getString("version").equalsIgnoreCase(version)
                            && jsonObj.getBoolean("android")) {
                        new MaterialDialog.Builder(this)
                                .title(getString(R.string.attention))
                                .content(getString(R.string.new_version_avalable))
                                .canceledOnTouchOutside(false)
                                .positiveText(R.string.ok)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/#download"));
                                        startActivity(urlIntent);
                                    }
                                })
                                .neutralText(R.string.cancel)
                                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case RESPONSE_SERVER_ERROR:
                // A server error only clears the progress indicator and the touch block, with no
                // message shown here.
                showProgress(false);
                break;
        }
    }

    private void showConfirmPaymentDialog(User user) {
        LLog.e(TAG, "showConfirmPaymentDialog");
        // Both strings stay empty when the user has neither id, which gives a dialog with an empty
        // title and empty content.
        String title = "";
        String value = "";
        // The Alipay id is confirmed when there is one, else the WeChat id.
        if (user.getAliPay() != null && !user.getAliPay().equalsIgnoreCase("")) {
            title = getString(R.string.confirm_alipay_title);
            value = String.format("%s: %s", getString(R.string.alipay_id), user.getAliPay());
        } else if (user.getWechat() != null && !user.getWechat().equalsIgnoreCase("")) {
            title = getString(R.string.confirm_alipay_title);
            value = String.format("%s: %s", getString(R.string.payment_wechat), user.getWechat());
        }
        new MaterialDialog.Builder(this)
                .title(title)
                .content(value)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Getting money ends with its dialog; adding work is confirmed elsewhere
                        // through the PAYMENT_CONFIRM event. "Change" reopens the add-payment
                        // dialog for the same user.
                        if (mGetMoneyFlow) {
                            showGetMoneyOkDialog();
                        } else {
                            EventBus.getDefault().post(new MessageEvent(Messages.PAYMENT_CONFIRM, null));
                        }
                    }
                })
                .neutralText(R.string.change)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showAddPaymentInfoDialog(user);
                    }
                })
                .show();
    }

    private void showGetMoneyOkDialog() {
        LLog.e(TAG, "showGetMoneyOkDialog");
        // An informational dialog with a single OK button and no callback.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.attention))
                .content(getString(R.string.get_money_few_time))
                .canceledOnTouchOutside(false)
                .positiveText(R.string.ok)
                .show();
    }

    private void showAddPaymentInfoDialog(User user) {
        LLog.e(TAG, "showAddPaymentInfoDialog");
        // Passing true wraps the custom layout in a scroll view. The OK callback reads the payment
        // views that are assigned below, once the dialog is shown.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.add_payent_info))
                .customView(R.layout.dialog_add_payment_info, true)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
                        final RegisterUserPaymentRequestBody registerUserPaymentRequestBody = new RegisterUserPaymentRequestBody();
                        // The typed id goes to whichever payment type is checked, and the other is
                        // sent empty. If neither is checked, both are empty. The save result
                        // arrives as RESPONSE_SAVE_PAYMENT_INFO.
                        registerUserPaymentRequestBody.setAliPay(mAlipayRB.isChecked()
                                ? mPaymentIdET.getText().toString() : "");
                        registerUserPaymentRequestBody.setWechat(mWechatRB.isChecked()
                                ? mPaymentIdET.getText().toString() : "");
                        RequestsFactory.requestSavePayment(registerUserPaymentRequestBody);
                    }
                })
                .negativeText(R.string.cancel)
                .show();

        // The views are looked up after show() and stored in fields, which is what lets the OK
        // callback above read them when it is clicked.
        View view = dialog.getCustomView();
        mPaymentIdET = view.findViewById(R.id.payment_id);
        mAlipayRB = view.findViewById(R.id.payment_type_alipay);
        mWechatRB = view.findViewById(R.id.payment_type_wechat);
    }

    /**
     * Show thank you dialog and click for OK set fragment for offline list
     */
    private void showThankYouDialog() {
        LLog.f(TAG, "showThankYouDialog");
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_full_result);
        dialog.setCanceledOnTouchOutside(false);

        // The dialog's only button finishes the flow. It is found by the cancel id, but it acts as
        // OK.
        final Button buttonOk = dialog.findViewById(R.id.dialog_cancel_btn);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stack and then posts SHOW_OFFLINE_CONTESTS_LIST, which pops once more
                // and puts the offline list in the container.
                clearAllBackStack();
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_OFFLINE_CONTESTS_LIST, null));
            }
        });
        dialog.show();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged.
        LLog.e(TAG, "onReq: " + baseReq.toString());
    }

    @Override
    public void onResp(final BaseResp baseResp) {
        // Responses from WeChat are only logged, with their error code, type and message. Nothing
        // else reacts to them.
        LLog.e(TAG, "onResp:errCode:" + baseResp.errCode + " type:" + baseResp.getType() + " errStr:" + baseResp.errStr);
    }

    @Override
    public BaseShareParam getShareContent(final ShareHelper shareHelper, final SocializeMedia socializeMedia) {
        // Decodes the app image, scales it to the thumbnail size with filtering, and recycles the
        // full-size source once the scaled copy exists.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_win);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE_WIDTH, THUMB_SIZE_HEIGHT, true);
        bmp.recycle();

        // The shared page uses the app name as its title, the recommendation string as its
        // description and a fixed page address, with the scaled thumbnail attached.
        final ShareParamWebPage param = new ShareParamWebPage(getString(R.string.app_name),
                getString(R.string.let_recomended_app),
                "http://app.example");
        param.setThumb(new ShareImage(thumbBmp));

        return param;
    }

    @Override
    public void onShareStart(final ShareHelper share) {
    }

    @Override
    public void onShareComplete(final ShareHelper share, final int code) {
    }

    @Override
    public void onDismiss(final ShareHelper share) {
    }

    /**
     * Builds the company dialog's pages from mImagesArrayList. Tapping a page opens a full-screen,
     * zoomable pager over the same list, starting at the tapped position.
     */
    private class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the shared list live, so the page count always follows its current size.
            return mImagesArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own inflated view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.view_photo_item, container, false);

            ImageView imageView = itemView.findViewById(R.id.image);
            // Glide loads the photo in the background into the page's image view. The page is
            // added to the container right away.
            Glide.with(mContext).load(mImagesArrayList.get(position).getPhoto()).into(imageView);
            container.addView(itemView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // show full screen image list
                    final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
                    dialog.setContentView(R.layout.dialog_full_screen_image_company);
                    final AutoScrollViewPager imagePager = dialog.findViewById(R.id.images_list);
                    final CircleIndicator indicator = dialog.findViewById(R.id.company_info_indicator);

                    imagePager.setAdapter(new CustomPagerAdapterForCompany(mContext));
                    indicator.setViewPager(imagePager);

                    // Opens the full-screen pager at the tapped page, so both pagers share the
                    // same position for the same image.
                    imagePager.setCurrentItem(position);
                    final Button buttonCancel = dialog.findViewById(R.id.dialog_close_btn);
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    // The indicator is hidden when there is at most one image, the same rule the
                    // company dialog uses.
                    if (mImagesArrayList.size() <= 1) {
                        indicator.setVisibility(View.INVISIBLE);
                    } else {
                        indicator.setVisibility(View.VISIBLE);
                    }
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page object that instantiateItem returned from the pager's container.
            container.removeView((ImageView) object);
        }
    }

    /**
     * Full-screen pages over the same mImagesArrayList, each with pinch zoom, opened from a tap in
     * the company dialog.
     */
    private class CustomPagerAdapterForCompany extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapterForCompany(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Shares the list with CustomPagerAdapter, so the same position gives the same photo
            // in both pagers.
            return mImagesArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.view_photo_company, container, false);

            ImageView imageView = itemView.findViewById(R.id.view_company_image);
            Glide.with(mContext).load(mImagesArrayList.get(position).getPhoto()).into(imageView);
            container.addView(itemView);

            // The attacher adds zoom and pan gestures to the image view. update() refreshes its
            // matrix after the view is set up.
            PhotoViewAttacher photoAttacher = new PhotoViewAttacher(imageView);
            photoAttacher.update();
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page object returned by instantiateItem once the pager drops that page.
            container.removeView((ImageView) object);
        }
    }
}
