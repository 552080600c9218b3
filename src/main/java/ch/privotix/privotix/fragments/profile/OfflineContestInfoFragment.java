/*
 * Shows one offline contest, passed as JSON in the fragment arguments, and lets the user attach a
 * work of the contest's type and submit it. init fills in the header, dates and progress. The add
 * button then goes through addMyWork to a gallery or camera pick, a text editor, a video chooser
 * or an mp3 picker, chosen by key_type. Each path stores its content in shared fields and ends by
 * showing the commit button, whose handler builds the request from them. Video upload progress and
 * completion, payment confirmation and server errors arrive as EventBus messages handled in
 * onMessageEvent.
 */
package ch.privotix.privotix.fragments.profile;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.CircularProgressBar;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;
import ch.privotix.privotix.fragments.MainBaseFragment;
import ch.privotix.privotix.model.Contest;
import ch.privotix.privotix.model.ProgressUpload;
import ch.privotix.privotix.model.User;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.CommitOfflineContestRequestBody;
import ch.privotix.privotix.tencent.shortvideo.choose.TCVideoChooseActivity;
import ch.privotix.privotix.tencent.videoupload.TXUGCPublishTypeDef;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.Utils;
import ch.privotix.privotix.utils.debug.LLog;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OfflineContestInfoFragment extends MainBaseFragment {
    private static final String TAG = "OfflineContestInfoFragment";
    @BindView(R.id.contest_info_file_photo)
    ImageView mImageView;
    @BindView(R.id.contest_info_commit_btn)
    Button mCommitBtn;
    @BindView(R.id.contest_info_add_work_btn)
    Button mAddWorkBtn;
    @BindView(R.id.contest_info_btn)
    Button mContestBtn;
    @BindView(R.id.contest_info_part_of)
    TextView mPartOfTV;
    @BindView(R.id.contest_info_name)
    TextView mNameTV;
    @BindView(R.id.contest_info_users_count)
    TextView mUserCountTV;
    @BindView(R.id.contest_info_money)
    TextView mMoneyTV;
    @BindView(R.id.contest_info_description_title)
    TextView mDescriptionTitleTV;
    @BindView(R.id.contest_info_description)
    TextView mDescriptionTV;
    @BindView(R.id.contest_info_start_time)
    TextView mStartTimeTV;
    @BindView(R.id.contest_info_end_time)
    TextView mEndTimeTV;
    @BindView(R.id.contest_info_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.contest_info_money_yuan)
    ImageView mYuanIV;
    @BindView(R.id.contest_info_requirements)
    TextView mRequirementsET;
    @BindView(R.id.contest_info_file_description)
    MaterialEditText mWorkDescriptionET;
    @BindView(R.id.doc_work)
    MaterialEditText mTextOfWork;
    @BindView(R.id.contest_info_cant_part_of_title)
    TextView mCantPartOfTV;
    @BindView(R.id.contest_info_image)
    ImageView mPhotoIV;
    @BindView(R.id.contest_info_image_placeholder)
    ImageView mPlaceholderIV;

    @BindView(R.id.video_view)
    TXCloudVideoView mTXTxCloudVideoView;

    @BindView(R.id.upload_video_progress)
    CircularProgressBar mUploadProgress;

    @BindView(R.id.upload_video_progress_image)
    ImageView mProgressImage;

    @BindView(R.id.preview_view)
    View mPreviewView;

    @BindView(R.id.upload_video_progress_view)
    View mVideoProgressView;

    /**
     * Parsed from the "key_contest" argument in init. It stays null when there are no arguments,
     * and then init fills in none of the contest views.
     */
    private Contest mContest;
    private Animation anim;
    /**
     * Starts true and nothing in this class sets it false, so the info button always opens the
     * vote screen.
     */
    private boolean isVote = true;
    private boolean isPartOf = false;
    /**
     * Work type from "key_type": "image", "document", "video" or "audio" are the values this class
     * tells apart. addMyWork and onCommitBtnClick call equalsIgnoreCase on it, so callers must
     * pass it.
     */
    private String mAttachmentType;
    /**
     * Set by a gallery pick or camera capture and Base64-encoded on commit whenever the type is
     * neither audio, document nor video.
     */
    private Bitmap mPhotoBitmap;
    private String[] mAttachmentTypeList;
    /**
     * Path of the mp3 chosen in the file picker, sent on commit only for audio works.
     */
    private String filePath;

    /**
     * Playback URL and cover URL from the finished video upload. They are filled on
     * PUBLISH_VIDEO_COMPLETE and sent as submission and preview on commit.
     */
    private String mVideoUrl;
    private String mVideoPreview;
    private TXVodPlayer mVodPlayer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        // The views must be bound before init runs, because init writes to the bound fields
        // straight away.
        View v = inflater.inflate(R.layout.fragment_offline_contest_info, container, false);
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        mMainActivity.setTitle("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is created in init and draws into the cloud view. It is stopped first, then
        // the view is released.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true代表清除最后一帧画面
        }
        if (mTXTxCloudVideoView != null) {
            mTXTxCloudVideoView.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        LLog.e(TAG, "onActivityResult");
        // resultCode is not checked. A cancelled pick or capture normally returns null data, which
        // the null checks below turn into an early return.
        switch (requestCode) {
            case Consts.RESULT_LOAD_IMAGE:
                if (data == null) return;
                try {
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The DATA column asks the media store for a file path. Any exception in this
                    // branch, such as a null cursor, is swallowed, and nothing new is shown.
                    Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                    boolean found = cursor.moveToFirst();

                    // A row or column that is missing gives no path.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();

                    // This is the bitmap Base64-encoded on commit for image works, and it replaces
                    // any earlier pick or capture. Without a readable file behind the path (cloud
                    // images, newer systems) it is read through the resolver.
                    mPhotoBitmap = Utils.decodeSampledBitmapFromResource(picturePath, 300, 300);
                    if (mPhotoBitmap == null) {
                        mPhotoBitmap = Utils.decodeSampledBitmapFromUri(getActivity().getContentResolver(), uri, 300, 300);
                    }
                    mImageView.setImageBitmap(mPhotoBitmap);
                    mPreviewView.setVisibility(View.VISIBLE);
                    mVideoProgressView.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    mWorkDescriptionET.setVisibility(View.VISIBLE);
                    showCommitBtn(true);
                } catch (Exception e) {
                }
                break;
            // No output URI is put in the capture intent, so the camera returns only a small
            // thumbnail bitmap under the "data" extra. That thumbnail is what gets committed.
            case Consts.CAMERA_PIC_REQUEST:
                if (data == null) return;
                mPhotoBitmap = (Bitmap) data.getExtras().get("data");
                mImageView.setImageBitmap(mPhotoBitmap);
                mPreviewView.setVisibility(View.VISIBLE);
                mVideoProgressView.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                mWorkDescriptionET.setVisibility(View.VISIBLE);
                showCommitBtn(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");
        // The prize text and the yuan icon blink: the alpha goes from 0 to 1 and back, reversing
        // forever, with timing from Consts.
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(Consts.ANIM_DURATION); //You can manage the blinking time with this parameter
        anim.setStartOffset(Consts.ANIM_OFFSET);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        mAttachmentTypeList = getResources().getStringArray(R.array.type_photo_action);

        if (getArguments() != null) {
            // All three arguments come from the bundle built in onInfoBtnClick or by whoever opens
            // this screen. The keys must match those used there.
            mContest = new Gson().fromJson(getArguments().getString("key_contest"), Contest.class);
            isPartOf = getArguments().getBoolean("key_is_part_of");
            mAttachmentType = getArguments().getString("key_type");
        }

        if (mContest != null) {
            // The placeholder stays visible unless the contest has a non-empty preview URL. In
            // that case Picasso loads the preview and a tap posts BANNER_CLICK with the contest.
            mPlaceholderIV.setVisibility(View.VISIBLE);
            if (mContest.getPreview() != null && mContest.getPreview().length() > 0) {
                mPlaceholderIV.setVisibility(View.INVISIBLE);
                Picasso.with(mMainActivity).load(mContest.getPreview()).into(mPhotoIV);
                mPhotoIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new MessageEvent(Messages.BANNER_CLICK, mContest));
                    }
                });
            }
            mNameTV.setText(mContest.getTitle());
            mUserCountTV.setText(String.format(mMainActivity.getString(R.string.users_count), mContest.getMaxUsers()));
            mMoneyTV.setText(String.format("%s %s", getString(R.string.prize), String.valueOf(mContest.getAward())));

            mWorkDescriptionET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Shows the typed length against 25 as a counter, for example "7/25". Nothing
                    // here stops longer text.
                    mWorkDescriptionET.setHelperText(String.format("%d/25", editable.length()));
                }
            });

            mMoneyTV.startAnimation(anim);
            mYuanIV.startAnimation(anim);
            // Transient state keeps the framework from recycling or dropping the view while it
            // animates. Only the money text sets it; the listener clears it on both views.
            mMoneyTV.setHasTransientState(true);
            //Animation
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With infinite repeats this runs only when the animation is cut short, for
                    // example cleared from the view.
                    mMoneyTV.setHasTransientState(false);
                    mYuanIV.setHasTransientState(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mMoneyTV.setAnimation(anim);
            mYuanIV.setAnimation(anim);

            mDescriptionTV.setText(mContest.getDescription());
            mRequirementsET.setText(String.format("%s %s", getString(R.string.requirements), mContest.getRequirements()));

            // The description starts expanded with the up arrow. collapseExpandTextView flips both
            // the visibility and the arrow.
            mDescriptionTV.setVisibility(View.VISIBLE);
            mDescriptionTitleTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.line_for_description, 0, R.mipmap.ic_arrow_drop_up, 0);
            try {
                // Server times are parsed as "yyyy-MM-dd HH:mm:ss" and shown by date only. Any
                // parse failure jumps to the catch, which also skips the button setup below.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                DateTime time = formatter.parseDateTime(mContest.getStartTime());

                DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
                mStartTimeTV.setText(fmt.print(time));

                DateTime endTime = formatter.parseDateTime(mContest.getEndTime());
                mEndTimeTV.setText(fmt.print(endTime));

                // elapsed share of the contest duration, in percent
                int percent = (int) ((time.getMillis() - new DateTime().getMillis()) * 100 / (time.getMillis() - endTime.getMillis()));
                mProgressBar.setProgress(percent);

                mPartOfTV.setVisibility(View.INVISIBLE);

                // The "taking part" label shows only when the user already takes part. Otherwise
                // the add-work button is offered.
                if (isPartOf) {
                    mPartOfTV.setVisibility(View.VISIBLE);
                }

                if (!isPartOf) {
                    mAddWorkBtn.setVisibility(View.VISIBLE);
                }

                // A finished contest (100% or more elapsed) hides the add button even for users
                // not yet taking part.
                if (percent >= 100) {
                    mAddWorkBtn.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The player is created even without a contest, so onDestroy and the video completion
        // handler always find one.
        mVodPlayer = new TXVodPlayer(getActivity());
        mVodPlayer.setPlayerView(mTXTxCloudVideoView);
    }

    /**
     * Messages come from the app's EventBus. The network and video upload code report here by
     * message type, with the payload in event.link.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");

        switch (event.message) {
            // On a server error the shared progress overlay is hidden and a generic error shows.
            // The commit request's outcome reaches the screen this way.
            case RESPONSE_SERVER_ERROR:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                Snackbar.make(mCommitBtn, R.string.oops, Snackbar.LENGTH_LONG).show();
                break;
            case PUBLISH_VIDEO_ERROR:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                // The publish error may carry a message string. An empty or missing one falls back
                // to the generic text.
                String error = (String) event.link;
                if (error != null && error.length() > 0) {
                    Snackbar.make(mCommitBtn, error, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(mCommitBtn, R.string.oops, Snackbar.LENGTH_LONG).show();
                }
                break;
            // The upload has finished, so the description field and commit button appear. The
            // returned video and cover URLs are kept for the commit body.
            case PUBLISH_VIDEO_COMPLETE:
                mWorkDescriptionET.setVisibility(View.VISIBLE);
                showCommitBtn(true);
                TXUGCPublishTypeDef.TXPublishResult result = (TXUGCPublishTypeDef.TXPublishResult) event.link;
                mVideoUrl = result.videoURL;
                mVideoPreview = result.coverURL;
                mVodPlayer.startPlay(mVideoUrl);
                mVodPlayer.setVodListener(new ITXVodPlayListener() {
                    @Override
                    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                        // The first player event of any kind hides the overlay that was turned on
                        // when the upload reached 100%.
                        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                    }

                    @Override
                    public void onNetStatus(TXVodPlayer player, Bundle status) {

                    }
                });
                mTXTxCloudVideoView.setVisibility(View.VISIBLE);
                mTXTxCloudVideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the video view toggles between pause and resume.
                        if (mVodPlayer.isPlaying()) {
                            mVodPlayer.pause();
                        } else {
                            mVodPlayer.resume();
                        }
                    }
                });
                mTXTxCloudVideoView.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                mUploadProgress.setVisibility(View.GONE);
                mProgressImage.setVisibility(View.GONE);
                mMainActivity.showProgress(false);
                break;
            case PUBLISH_VIDEO_PROGRESS:
                mMainActivity.showProgress(false);
                mImageView.setVisibility(View.GONE);
                mPreviewView.setVisibility(View.VISIBLE);
                mVideoProgressView.setVisibility(View.VISIBLE);
                ProgressUpload progress = (ProgressUpload) event.link;
                // Progress in whole percent, for example 512 of 2048 units gives 51200 / 2048 =
                // 25, shown as "25%".
                int percent = (int) (progress.getProgress() * 100 / progress.getTotal());

                mUploadProgress.setProgress(percent);
                mUploadProgress.setTitle(String.format("%d%%", percent));

                // At 100% the upload is still being finished. The main progress stays shown until
                // PUBLISH_VIDEO_COMPLETE or the first playback event turns it off.
                if (percent == 100) {
                    mMainActivity.showProgress(true);
                }
                break;
            case PAYMENT_CONFIRM:
                // After payment is confirmed, the add-work flow continues as if the add button had
                // been tapped with a complete profile.
                addMyWork();
                break;
            case SHOW_PROGRESSBAR:
                // The payload must be a Boolean, as posted by the commit, error and playback paths
                // in this class.
                mMainActivity.showProgress((Boolean) event.link);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.contest_info_description_title})
    public void onDescriptionClick() {
        LLog.e(TAG, "onDescriptionClick");
        collapseExpandTextView();
    }

    @OnClick({R.id.contest_info_btn})
    public void onInfoBtnClick() {
        LLog.e(TAG, "onInfoBtnClick");
        // The contest goes to the vote screen under the same keys that init reads. This lets the
        // screen be rebuilt from the bundle.
        if (isVote) {
            Bundle bundle = new Bundle();
            bundle.putString("key_contest", new Gson().toJson(mContest));
            bundle.putLong("key_contest_id", mContest.getId());
            bundle.putBoolean("key_is_part_of", isPartOf);
            bundle.putString("key_type", mAttachmentType);
            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_VOTE_SCREEN, bundle));
        }
    }

    @OnClick({R.id.contest_info_commit_btn})
    public void onCommitBtnClick() {
        LLog.e(TAG, "onCommitBtnClick");
        // An empty description stops the commit with a dialog. The OK button only closes it.
        if (mWorkDescriptionET.getText().toString().length() == 0) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.attention);
            builder.setMessage(getString(R.string.need_add_description));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        } else {
            // The overlay stays up until an error or other message turns it off.
            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
            // Audio is sent through its own request with the local file path. All other types
            // share one request body.
            if (mAttachmentType.equalsIgnoreCase("audio")) {
                RequestsFactory.sendOfflineContestCommitMusic(mContest.getId(), mAttachmentType, mWorkDescriptionET.getText().toString(), filePath);
            } else {
                CommitOfflineContestRequestBody body = new CommitOfflineContestRequestBody();
                // The member id comes from the user JSON stored in shared preferences.
                body.setMember_id(new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class).getId());
                body.setOffline_contest_id(mContest.getId());
                body.setDescription(mWorkDescriptionET.getText().toString());
                body.setType(mAttachmentType);
                if (mAttachmentType.equalsIgnoreCase("document")) {
                    // The rich text in the document editor is sent as HTML.
                    body.setSubmission(Html.toHtml(mTextOfWork.getText()));
                } else if (mAttachmentType.equalsIgnoreCase("video")) {
                    body.setSubmission(mVideoUrl);
                    body.setPreview(mVideoPreview);
                } else {
                    // The image case also covers any type not matched above. It encodes whatever
                    // mPhotoBitmap holds, which the gallery or camera path set.
                    body.setSubmission(Utils.imageToBase64String(mPhotoBitmap));
                }
                RequestsFactory.sendOfflineContestCommit(body);
            }


        }
    }

    @OnClick({R.id.contest_info_add_work_btn})
    public void onAddBtnClick() {
        LLog.e(TAG, "onAddBtnClick");
        // A user with a null or empty first name is sent to edit the profile before adding a work.
        // Otherwise the add flow starts at once.
        User user = new Gson().fromJson(SharedPreferencesHelper.getUser(), User.class);
        if (user.getFirstName() == null || user.getFirstName().equalsIgnoreCase("")) {
            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_EDIT_PROFILE_SCREEN, user.toJsonString()));
        } else {
            addMyWork();
        }
    }

    private void addMyWork() {
        LLog.e(TAG, "addMyWork");
        // For images, a dialog offers the choices from R.array.type_photo_action. Index 0 opens
        // the gallery and index 1 opens the camera.
        if (mAttachmentType.equalsIgnoreCase("image")) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.do_it_with)
                    .setItems(mAttachmentTypeList, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Without read permission this tap only asks for it and
                                    // returns, without opening the gallery.
                                    if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                Consts.REQUEST_READ);
                                        return;
                                    }
                                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    photoPickerIntent.setType("image/*");
                                    startActivityForResult(photoPickerIntent, Consts.RESULT_LOAD_IMAGE);
                                    break;
                                case 1:
                                    // The camera needs the CAMERA permission. Storage read is
                                    // requested only when both write and read are missing, and
                                    // either case returns without starting the camera.
                                    if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                Consts.REQUEST_CAMERA);
                                        return;
                                    } else if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                                            ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        LLog.e(TAG, "onCreate. No permission");
                                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                Consts.REQUEST_READ);
                                        return;
                                    }
                                    showCameraAction();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            builder.create();
            builder.show();

        } else if (mAttachmentType.equalsIgnoreCase("document")) {
            // A document needs no picker. The text editor and description field appear next to the
            // commit button.
            mPreviewView.setVisibility(View.VISIBLE);
            mVideoProgressView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            mWorkDescriptionET.setVisibility(View.VISIBLE);
            mTextOfWork.setVisibility(View.VISIBLE);
            showCommitBtn(true);
        } else if (mAttachmentType.equalsIgnoreCase("video")) {
            // The chosen video is uploaded outside this fragment. Its progress and result come
            // back as PUBLISH_VIDEO_PROGRESS and PUBLISH_VIDEO_COMPLETE events.
            startActivity(new Intent(getActivity(), TCVideoChooseActivity.class));
        } else if (mAttachmentType.equalsIgnoreCase("audio")) {
            // The picker allows a single mp3 file, browsing from the library's default directory.
            DialogProperties properties = new DialogProperties();
            properties.selection_mode = DialogConfigs.SINGLE_MODE;
            properties.selection_type = DialogConfigs.FILE_SELECT;
            properties.root = new File(DialogConfigs.DEFAULT_DIR);
            properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
            properties.offset = new File(DialogConfigs.DEFAULT_DIR);
            properties.extensions = new String[]{"mp3"};
            FilePickerDialog dialog = new FilePickerDialog(getActivity(), properties);
            dialog.setTitle(R.string.select_file);
            dialog.setDialogSelectionListener(new DialogSelectionListener() {
                @Override
                public void onSelectedFilePaths(String[] files) {
                    // In single-selection mode the chosen path is the first entry. A music-note
                    // icon stands in for a preview.
                    filePath = files[0];
                    mWorkDescriptionET.setVisibility(View.VISIBLE);
                    mImageView.setImageResource(R.drawable.ic_music_note_black_24px);
                    mPreviewView.setVisibility(View.VISIBLE);
                    mVideoProgressView.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    showCommitBtn(true);
                }
            });
            dialog.setPositiveBtnName(getString(R.string.select));
            dialog.setNegativeBtnName(getString(R.string.cancel));
            dialog.show();

        }

    }

    private void collapseExpandTextView() {
        LLog.e(TAG, "collapseExpandTextView");
        // GONE means collapsed. Expanding shows the text with the up arrow, and collapsing hides
        // it with the down arrow.
        if (mDescriptionTV.getVisibility() == View.GONE) {
            mDescriptionTV.setVisibility(View.VISIBLE);
            mDescriptionTitleTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.line_for_description, 0, R.mipmap.ic_arrow_drop_up, 0);
        } else {
            mDescriptionTV.setVisibility(View.GONE);
            mDescriptionTitleTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.line_for_description, 0, R.mipmap.ic_arrow_drop_down, 0);
        }
        ObjectAnimator animation = ObjectAnimator.ofInt(mDescriptionTV, "maxLines", mDescriptionTV.getMaxLines());
        animation.setDuration(200).start();
    }

    private void showCameraAction() {
        LLog.e(TAG, "showCameraAction");
        // The result comes back to onActivityResult under CAMERA_PIC_REQUEST.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, Consts.CAMERA_PIC_REQUEST);
    }

    /**
     * The commit button and the info and add buttons are mutually exclusive. Every attach path in
     * this class calls this with true once content is ready.
     */
    private void showCommitBtn(boolean isShow) {
        LLog.e(TAG, "showCommitBtn");
        if (isShow) {
            mCommitBtn.setVisibility(View.VISIBLE);

            mContestBtn.setVisibility(View.GONE);
            mAddWorkBtn.setVisibility(View.GONE);
        } else {
            mCommitBtn.setVisibility(View.GONE);

            mContestBtn.setVisibility(View.VISIBLE);
            mAddWorkBtn.setVisibility(View.VISIBLE);
        }
    }

    private void checkResponse(ResponseBody body) {
        LLog.e(TAG, "checkResponse");
    }

}
