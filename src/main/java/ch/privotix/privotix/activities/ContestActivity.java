/*
 * Runs an online contest screen: it parses the contest passed in the launching intent, hosts the
 * contest fragment, and then reacts to EventBus messages posted by that fragment and by network
 * replies. A commit reply goes through checkResponse, which posts a full-result or partial-result
 * message so onMessageEvent shows the matching dialog; closing those dialogs leaves the screen
 * through onBackPressed. Banner clicks open either a company info dialog or the browser, and the
 * payment dialog sends payment data whose reply arrives as another event. Sharing goes through
 * ShareHelper, which calls getShareContent for the page and its thumbnail. mImagesArrayList is
 * shared between the company dialog and its pager adapter.
 */
package ch.privotix.privotix.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;
import ch.privotix.privotix.fragments.OnlineContestFragment;
import ch.privotix.privotix.model.Contest;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestActivity extends BaseActivity implements ShareHelper.Callback {

    /**
     * Target thumbnail size in pixels; the icon is scaled to exactly this width and height, so its
     * aspect ratio is not kept.
     */
    private static final int THUMB_SIZE_WIDTH = 339;
    private static final int THUMB_SIZE_HEIGHT = 209;
    private static final String TAG = ContestActivity.class.getSimpleName();
    /**
     * Created in shareForFriends and released in onDestroy.
     */
    protected ShareHelper mShare = null;
    /**
     * Backing list for CustomPagerAdapter, which reads it by position; it is cleared and refilled
     * each time the company dialog opens.
     */
    private ArrayList<Photo> mImagesArrayList = new ArrayList<>();
    /**
     * These three are assigned from the payment dialog's custom view after it is shown and read by
     * its OK callback, so they always refer to the most recently opened payment dialog.
     */
    private MaterialEditText mPaymentIdET;
    private RadioButton       mAlipayRB;
    private RadioButton       mWechatRB;
    private IWXAPI api;
    /**
     * Parsed from the intent in showContestScreen; checkResponse reads its question count, so a
     * commit reply must not be handled before init has run.
     */
    private OnlineTest mOnlineTest;
    /**
     * Prize text from the intent, placed into the winner dialog title.
     */
    private String award;

    @Override
    protected void onDestroy() {
        // Resets the share helper before the activity goes away and drops the reference so it is
        // not used again.
        if (mShare != null) {
            mShare.reset();
            mShare = null;
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        // The toolbar and the WeChat API are set up before the contest fragment is shown.
        LLog.e(TAG, "init");
        super.init();
        initToolbar();
        regToWx();
        showContestScreen();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_arrow_back_24px);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Handles messages posted on the default EventBus; each case casts event.link to the type its
     * poster attached, so a payload of another type throws ClassCastException. Messages without a
     * case are ignored.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");
        switch (event.message) {
            case SHOW_TIME_IS_UP_DIALOG:
                showTimeIsUpDialog();
                break;
            case SHOW_NOT_FULL_RESULT_DIALOG:
                // This payload comes from checkResponse, which adds questionCount to the server's
                // data object; if a key is missing the JSONException is printed and no dialog
                // appears.
                JSONObject jsonObject = (JSONObject) event.link;
                try {

                    showNotFullResultDialog(jsonObject.getInt("correctCount"), jsonObject.getInt("questionCount"), jsonObject.getString("time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_FULL_RESULT_DIALOG:
                showFullResultDialog();
                break;
            case RESPONSE_SERVER_ERROR:
                // On a server error the message is shown and the screen is left.
                Snackbar.make(mToolbar, R.string.oops, Snackbar.LENGTH_LONG).show();
                onBackPressed();
                break;
            case BANNER_CLICK:
                Contest contest = (Contest) event.link;
                // A non-empty ad text means the banner has company details to show; otherwise its
                // link is opened in a browser.
                if (contest.getAdInfo() != null && !contest.getAdInfo().equalsIgnoreCase("")) {
                    showAboutCompanyDialog(contest.toJsonString());
                } else {
                    String url = contest.getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
                break;
            case SHOW_PROGRESSBAR:
                showProgressBar((Boolean) event.link);
                break;
            case RESPONSE_SAVE_PAYMENT_INFO:
                // Hides the progress bar that the payment dialog turned on.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                CreateProfileResponse createProfileResponse = (CreateProfileResponse) event.link;
                // Only on success is the returned user stored and the screen left; on failure only
                // the progress bar is hidden.
                if (createProfileResponse.getSuccess()) {
                    SharedPreferencesHelper.setUser(createProfileResponse.getData().toJsonString());
                    onBackPressed();
                }
                break;
            case RESPONSE_COMMIT_ONLINE_CONTEST:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                // Pops the top back-stack entry, if any, before the result is handled.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
                checkResponse((ResponseBody) event.link);
                break;
            case SHOW_EDIT_PROFILE_SCREEN:
                // Finishes this screen and starts MainActivity in a fresh task; the extra tells it
                // to open profile editing.
                finish();
                Intent intent = new Intent(ContestActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("key_edit_profile", Messages.SHOW_EDIT_PROFILE_SCREEN);
                startActivity(intent);

                break;
        }
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
    }

    private void showContestScreen() {
        LLog.e(TAG, "showContestScreen");
        // The same JSON string is parsed here and forwarded to the fragment; the contest id
        // defaults to 1 when the extra is absent.
        mOnlineTest = new Gson().fromJson(getIntent().getStringExtra("key_contest"), OnlineTest.class);
        Bundle args = new Bundle();
        args.putString("key_contest", getIntent().getStringExtra("key_contest"));
        args.putLong("key_contest_id", getIntent().getLongExtra("key_contest_id", 1));
        award = getIntent().getStringExtra("key_award");
        OnlineContestFragment onlineContestFragment = new OnlineContestFragment();
        onlineContestFragment.setArguments(args);

        showFragment(onlineContestFragment, false);
    }

    private void showTimeIsUpDialog() {
        LLog.e(TAG, "showTimeIsUpDialog");
        // Full-screen dialog that a touch outside cannot close; only the cancel button dismisses
        // it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_time_is_up);
        dialog.setCanceledOnTouchOutside(false);
        Button cancelBtn = dialog.findViewById(R.id.dialog_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showFullResultDialog() {
        LLog.e(TAG, "showFullResultDialog");
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_winner);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = dialog.findViewById(R.id.dialog_title);
        // award fills the format placeholder of the you_win string.
        title.setText(String.format(getString(R.string.you_win), award));

        Button cancelBtn = dialog.findViewById(R.id.dialog_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button editBtn = dialog.findViewById(R.id.dialog_edit_btn);
        final TextView editBtnTitle = dialog.findViewById(R.id.dialog_alipay_info_title);
        // The stored user decides whether to offer profile editing: with an Alipay id already
        // saved, the button and its caption are hidden.
        final User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
        if (user != null && user.getAliPay() != null && !user.getAliPay().equalsIgnoreCase("")) {
            editBtn.setVisibility(View.GONE);
            editBtnTitle.setVisibility(View.GONE);
        } else {
            editBtn.setVisibility(View.VISIBLE);
            editBtnTitle.setVisibility(View.VISIBLE);
        }
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onMessageEvent answers this message by finishing the activity and opening
                // profile editing in MainActivity.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_EDIT_PROFILE_SCREEN, user.toJsonString()));
            }
        });
        dialog.show();
        // Set after show(); every dismissal, including the cancel button, then leaves the screen
        // through onBackPressed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
    }

    private void showNotFullResultDialog(int correctCount, int questionCount, String time) {
        LLog.e(TAG, "showNotFullResultDialog");
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_not_full_result);
        dialog.setCanceledOnTouchOutside(false);

        Button cancelBtn = dialog.findViewById(R.id.dialog_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });

        Button voteBtn = dialog.findViewById(R.id.dialog_vote_btn);
        voteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share chooser while this dialog stays open.
                shareForFriends();
            }
        });

        TextView title = dialog.findViewById(R.id.dialog_title);

        // time arrives in seconds; shown as hh:mm:ss with the hours always zero
        int sec = Integer.valueOf(time);
        int min = sec / 60;
        // For 125 seconds: min = 125 / 60 = 2, remainder 125 - 120 = 5, so the text is 00:02:05.
        time = String.format("%02d:%02d:%02d", 0, min, sec - min * 60);

        title.setText(String.format(getString(R.string.not_full_result), correctCount, questionCount, time));

        dialog.show();
        // Back dismisses the dialog, and the dismiss listener then leaves the screen; returning
        // true consumes every key, so no other key reaches the dialog.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
    }

    private void shareForFriends() {
        LLog.e(TAG, "shareForFriends");
        // A new helper is made on each share tap and replaces the previous one; this activity
        // supplies content through the Callback methods.
        mShare = ShareHelper.instance(this, this);
        mShare.showShareDialog();
    }

    /**
     * Builds a label from the current time in milliseconds, prefixed by type when given; type
     * "img" at 1000 ms gives "img1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shows the saved Alipay id for confirmation; with none saved, title and body stay empty
     * strings. Change opens the payment entry dialog for the same user.
     */
    private void showConfirmPaymentDialog(final User user) {
        LLog.e(TAG, "showConfirmPaymentDialog");
        String title = "";
        String bodyText = "";
        if (user.getAliPay() != null && !user.getAliPay().equalsIgnoreCase("")) {
            title = getString(R.string.confirm_alipay_title);
            bodyText = String.format("%s: %s", getString(R.string.alipay_id), user.getAliPay());
        }
        new MaterialDialog.Builder(this)
                .title(title)
                .content(bodyText)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.ok)
                .neutralText(R.string.change)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showAddPaymentInfoDialog(user);
                    }
                })
                .show();
    }

    /**
     * Notice dialog whose OK button leaves the screen.
     */
    private void showGetMoneyOkDialog() {
        LLog.e(TAG, "showGetMoneyOkDialog");
        new MaterialDialog.Builder(this)
                .title(getString(R.string.attention))
                .content(getString(R.string.get_money_few_time))
                .canceledOnTouchOutside(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onBackPressed();
                    }
                })
                .show();
    }

    /**
     * Asks for a payment id and type; OK turns on the progress bar and sends the request, whose
     * reply arrives as RESPONSE_SAVE_PAYMENT_INFO in onMessageEvent.
     */
    private void showAddPaymentInfoDialog(final User user) {
        LLog.e(TAG, "showAddPaymentInfoDialog");
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.add_payent_info))
                .customView(R.layout.dialog_add_payment_info, true)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
                        RegisterUserPaymentRequestBody requestBody = new RegisterUserPaymentRequestBody();
                        // Only the field for the checked radio button gets the typed id and the
                        // other is sent as an empty string; with neither checked, both are empty.
                        requestBody.setAliPay(mAlipayRB.isChecked() ? mPaymentIdET.getText().toString() : "");
                        requestBody.setWechat(mWechatRB.isChecked() ? mPaymentIdET.getText().toString() : "");
                        RequestsFactory.requestSavePayment(requestBody);
                    }
                })
                .negativeText(R.string.cancel)
                .show();

        // The input views exist only after show() has built the custom view, so they are looked up
        // here and read later when OK is tapped.
        View customView = dialog.getCustomView();

        mPaymentIdET = customView.findViewById(R.id.payment_id);
        mAlipayRB = customView.findViewById(R.id.payment_type_alipay);
        mWechatRB = customView.findViewById(R.id.payment_type_wechat);
    }

    /**
     * Fills a full-screen dialog with the contest's photos and company contact details.
     */
    private void showAboutCompanyDialog(final String jsonString) {
        LLog.e(TAG, "showAboutCompanyDialog");
        try {
            // Parsing the string as a JSONObject first means a malformed string ends in the catch
            // below, and no dialog is shown.
            JSONObject jsonObject = new JSONObject(jsonString);
            final OnlineContest model = new Gson().fromJson(jsonObject.toString(), OnlineContest.class);
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
            dialog.setContentView(R.layout.dialog_about_company);
            dialog.setCanceledOnTouchOutside(false);
            final AutoScrollViewPager imageViewPager = dialog.findViewById(R.id.images_list);
            CircleIndicator indicator = dialog.findViewById(R.id.company_info_indicator);
            // The main photo comes first, then the additional photos; the pager reads this list by
            // position.
            mImagesArrayList.clear();
            mImagesArrayList.add(new Photo(model.getPhoto()));
            mImagesArrayList.addAll(model.getAdditionalPhotos());
            imageViewPager.setAdapter(new CustomPagerAdapter(this));
            indicator.setViewPager(imageViewPager);
            imageViewPager.startAutoScroll();
            // With only the main photo there is nothing to page through, so the indicator is
            // hidden; INVISIBLE keeps its space in the layout.
            if (mImagesArrayList.size() <= 1) {
                indicator.setVisibility(View.INVISIBLE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }

            TextView desc = dialog.findViewById(R.id.company_info_desc);
            desc.setText(model.getAdInfo());

            TextView phone = dialog.findViewById(R.id.company_info_contacts_phone);
            phone.setText(model.getAdContact());

            TextView email = dialog.findViewById(R.id.company_info_contacts_email);
            email.setText(model.getAdEmail());

            TextView representative = dialog.findViewById(R.id.company_info_contacts_per);
            representative.setText(model.getAdRepresentative());

            TextView geo = dialog.findViewById(R.id.company_info_contacts_geo);
            geo.setText(model.getAdLocation());

            TextView url = dialog.findViewById(R.id.company_info_contacts_url);
            url.setText(model.getUrl());
            url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Auto-scroll is stopped both when leaving for the browser and when the dialog
                    // is closed.
                    imageViewPager.stopAutoScroll();
                    String url = model.getUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            });

            Button cancelBtn = dialog.findViewById(R.id.dialog_cancel_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewPager.stopAutoScroll();
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the commit reply and posts a result message: success 1 with isFull false gives the
     * partial dialog; isFull true with member_id equal to the stored user's id gives the winner
     * dialog, and any other member_id the partial one. Any other success value shows the server's
     * msg. The body is consumed by string(), so it can be read only once; read or parse errors are
     * printed and no dialog appears.
     */
    private void checkResponse(final ResponseBody body) {
        LLog.e(TAG, "checkResponse");
        try {
            User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
            JSONObject jsonObject = new JSONObject(body.string());
            if (jsonObject.getInt("success") == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                // The partial-result dialog needs the total, so the question count from the parsed
                // contest is added to the server data.
                data.put("questionCount", mOnlineTest.getQuestions().size());
                if (!data.getBoolean("isFull")) {
                    EventBus.getDefault().post(new MessageEvent(Messages.SHOW_NOT_FULL_RESULT_DIALOG, data));
                } else {
                    if (data.getLong("member_id") == user.getId()) {
                        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_FULL_RESULT_DIALOG, null));
                    } else {
                        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_NOT_FULL_RESULT_DIALOG, data));
                    }
                }
            } else {
                Snackbar.make(mToolbar, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper helper, SocializeMedia target) {
        // Decodes the win icon and scales it to the thumbnail size; the source is recycled because
        // only the scaled copy is kept.
        Bitmap src = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_win);
        Bitmap thumb = Bitmap.createScaledBitmap(src, THUMB_SIZE_WIDTH, THUMB_SIZE_HEIGHT, true);
        src.recycle();
        // Content is shared as a web page with the app name as its title.
        ShareParamWebPage shareParamWebPage = new ShareParamWebPage(getString(R.string.app_name), getString(R.string.let_recomended_app), "http://app-home.example");
        shareParamWebPage.setThumb(new ShareImage(thumb));
        return shareParamWebPage;
    }

    /**
     * These share lifecycle callbacks need no action on this screen.
     */
    @Override
    public void onShareComplete(ShareHelper helper, int errorCode) {

    }

    @Override
    public void onShareStart(ShareHelper helper) {

    }

    @Override
    public void onDismiss(ShareHelper helper) {

    }

    /**
     * Pager over mImagesArrayList; each page inflates a photo item and loads its image with Glide.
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
            return mImagesArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the inflated view itself, so identity
            // comparison matches a view to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.view_photo_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.image);
            Glide.with(mContext)
                    .load(mImagesArrayList.get(position).getPhoto())
                    .into(imageView);
            // The view is added to the container and returned as the key of its page.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }
    }
}
