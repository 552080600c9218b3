/*
 * Shows one offline contest, passed in as JSON arguments, and lets the user attach a work of the
 * contest's attachment type (image, document, video or audio), add a required description and
 * submit it. init fills the contest header, the blinking prize and the time-progress bar, and the
 * action button then opens the picker that fits the type. Picks come back through
 * onActivityResult, the file picker callback or EventBus upload events. Each one stores its
 * payload in a field and swaps the action button for the commit button. onCommitBtnClick builds a
 * CommitOfflineContestRequestBody from that field, and the server reply returns as an event that
 * checkResponse reads.
 */
package ch.privotix.privotix.fragments;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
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
import ch.privotix.privotix.model.Contest;
import ch.privotix.privotix.model.ProgressUpload;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.CommitOfflineContestRequestBody;
import ch.privotix.privotix.tencent.shortvideo.choose.TCVideoChooseActivity;
import ch.privotix.privotix.tencent.videoupload.TXUGCPublishTypeDef;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.Utils;
import ch.privotix.privotix.utils.debug.LLog;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is about offline contest
 */
public class AddWorkToOfflineContestFragment extends MainBaseFragment {

    private static final String TAG = AddWorkToOfflineContestFragment.class.getSimpleName();

    @BindView(R.id.contest_info_name)
    TextView mNameTV;
    @BindView(R.id.contest_info_users_count)
    TextView mUserCountTV;
    @BindView(R.id.contest_info_money)
    TextView mMoneyTV;
    @BindView(R.id.contest_info_money_yuan)
    ImageView mYuanIV;
    @BindView(R.id.contest_info_description_title)
    TextView mDescriptionTitleTV;
    @BindView(R.id.contest_info_description)
    TextView mDescriptionTV;
    @BindView(R.id.contest_info_requirements)
    TextView mRequirementsET;
    @BindView(R.id.contest_info_start_time)
    TextView mStartTimeTV;
    @BindView(R.id.contest_info_end_time)
    TextView mEndTimeTV;
    @BindView(R.id.contest_info_image)
    ImageView mPhotoIV;
    @BindView(R.id.contest_info_file_photo)
    ImageView mImageView;
    @BindView(R.id.contest_info_commit_btn)
    Button mCommitBtn;
    @BindView(R.id.contest_info_btn)
    Button mContestBtn;
    /**
     * The description typed here is required: onCommitBtnClick refuses to send while it is empty.
     */
    @BindView(R.id.contest_info_file_description)
    MaterialEditText mWorkDescriptionET;
    @BindView(R.id.contest_info_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.contest_info_image_placeholder)
    ImageView mPlaceholderIV;
    /**
     * Holds the circular upload progress and its image, shown while a video upload reports
     * progress and hidden when it completes.
     */
    @BindView(R.id.upload_video_progress_view)
    View mVideoProgressView;
    @BindView(R.id.contest_info_part_of)
    TextView mPartOfTV;
    @BindView(R.id.contest_info_cant_part_of_title)
    TextView mCantPartOfTV;
    /**
     * Shared preview area for every attachment type; it stays hidden until a pick succeeds or the
     * document editor opens.
     */
    @BindView(R.id.preview_view)
    View mPreviewView;
    /**
     * Rich-text editor used only for the "document" type; its HTML becomes the submission.
     */
    @BindView(R.id.doc_work)
    RichEditor mTextOfWork;
    @BindView(R.id.upload_video_progress)
    CircularProgressBar mUploadProgress;
    @BindView(R.id.upload_video_progress_image)
    ImageView mProgressImage;

    /**
     * Render target for mVodPlayer, which init binds to it; it previews the uploaded video once
     * publishing completes.
     */
    @BindView(R.id.video_view)
    TXCloudVideoView mTXTxCloudVideoView;

    private TXVodPlayer mVodPlayer;

    /**
     * Built in init as an endless fade between transparent and opaque, so the prize text and yuan
     * icon blink while the fragment is shown.
     */
    private Animation anim;

    /**
     * Parsed by Gson from the key_contest argument; it stays null when there are no arguments, and
     * then init skips filling the header.
     */
    private Contest mContest;
    /**
     * Read from key_type and compared case-insensitively against "image", "document", "video" and
     * "audio". onInfoBtnClick and onCommitBtnClick call methods on it, so the argument must be
     * present.
     */
    private String mAttachmentType;
    /**
     * When true, the action button posts SHOW_VOTE_SCREEN instead of opening a picker; it starts
     * false.
     */
    private boolean isVote = false;
    /**
     * Read from key_is_part_of and used only as an extra for the vote screen.
     */
    private boolean isPartOf = false;
    /**
     * Set from the publish result on PUBLISH_VIDEO_COMPLETE and sent as the submission and preview
     * for the "video" type.
     */
    private String mVideoUrl;
    private String mVideoPreview;

    /**
     * Image payload for the "image" type, filled from the gallery or the camera and Base64-encoded
     * on commit.
     */
    private Bitmap mPhotoBitmap;

    /**
     * Labels for the image-source dialog; the click handler acts on index 0 (gallery) and index 1
     * (camera).
     */
    private String[] mAttachmentTypeList;

    /**
     * Path of the chosen mp3 for the "audio" type, set by the file picker callback.
     */
    private String filePath;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * comes from arguments instead.
     */
    public AddWorkToOfflineContestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_add_work_to_offline_contest, container, false);
        // Views must be bound before init runs, because init writes to the bound views straight
        // away.
        ButterKnife.bind(this, rootView);

        init();

        return rootView;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();

        // Clears the activity title while this screen is shown.
        mMainActivity.setTitle("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //不要忘记销毁
        mVodPlayer.stopPlay(true);
        mTXTxCloudVideoView.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LLog.e(TAG, "onActivityResult");

        switch (requestCode) {
            case Consts.RESULT_LOAD_IMAGE:
                // Only a non-null result intent is processed. RESULT_LOAD_IMAGE is the gallery
                // pick started below, and CAMERA_PIC_REQUEST the camera capture from showCameraAction.
                if (data == null) return;
                try {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The gallery URI is resolved to a file path through the DATA column, because
                    // Utils.decodeSampledBitmapFromResource takes a path. A row or column that is
                    // missing gives no path. Any failure here, including a null cursor, is
                    // swallowed and leaves the preview unchanged.
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    boolean found = cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();

                    // The picked image is sampled down to about 300×300 before it is kept. This
                    // keeps the Base64 body sent on commit small. Without a readable file behind
                    // the path (cloud images, newer systems) it is read through the resolver.
                    mPhotoBitmap = Utils.decodeSampledBitmapFromResource(picturePath, 300, 300);
                    if (mPhotoBitmap == null) {
                        mPhotoBitmap = Utils.decodeSampledBitmapFromUri(getActivity().getContentResolver(), selectedImage, 300, 300);
                    }
                    mImageView.setImageBitmap(mPhotoBitmap);
                    mPreviewView.setVisibility(View.VISIBLE);
                    mVideoProgressView.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    mWorkDescriptionET.setVisibility(View.VISIBLE);

                    showCommitBtn(true);

                } catch (Exception ignored){
                }
                break;
            // With a plain ACTION_IMAGE_CAPTURE intent, the camera app returns only a small
            // thumbnail bitmap in the "data" extra, and that thumbnail becomes the submitted
            // image.
            case Consts.CAMERA_PIC_REQUEST:
                if (data == null) return;
                Bundle extras = data.getExtras();
                mPhotoBitmap = (Bitmap) extras.get("data");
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

        // Fades from fully transparent to opaque; with REVERSE and INFINITE repeat it pulses back
        // and forth without end.
        anim = new AlphaAnimation(0, 1);           // 定义两种状态透明变化
        anim.setDuration(Consts.ANIM_DURATION);                      // 动画播放的时间
        anim.setStartOffset(Consts.ANIM_OFFSET);                   // 动画延迟播放的时间
        anim.setRepeatMode(Animation.REVERSE);     // 动画是从显示变为不显示，还是永远保持显示的状态
        anim.setRepeatCount(Animation.INFINITE);   // 动画循环播放的次数

        mContestBtn.setText(R.string.add_work);

        // The dialog for the "image" type takes its item labels from this array.
        mAttachmentTypeList = getResources().getStringArray(R.array.type_photo_action);

        if (getArguments() != null){
            String contestInfo = getArguments().getString("key_contest");
            mContest = new Gson().fromJson(contestInfo, Contest.class);
            isPartOf = getArguments().getBoolean("key_is_part_of");
            mAttachmentType = getArguments().getString("key_type");
        }

        // Without a contest, only the button text and the video player are set up.
        if (mContest != null){
            mPlaceholderIV.setVisibility(View.VISIBLE);
            // The placeholder stays visible unless a non-empty preview URL exists; only a loaded
            // preview is clickable, and a click posts BANNER_CLICK with the contest.
            if (mContest.getPreview() != null && mContest.getPreview().length() > 0){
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
            mMoneyTV.startAnimation(anim);
            mYuanIV.startAnimation(anim);
            // Marks the text as in transition while it animates; the listener below clears the
            // flag on both views when the animation ends.
            mMoneyTV.setHasTransientState(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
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

            // The description starts expanded with the up arrow, which matches the state
            // collapseExpandTextView toggles from.
            mDescriptionTV.setVisibility(View.VISIBLE);
            mDescriptionTitleTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.line_for_description, 0, R.mipmap.ic_arrow_drop_up, 0);

            try {

                // Contest times arrive as "yyyy-MM-dd HH:mm:ss" strings but are shown as dates
                // only. A parse failure jumps to the catch, and the later fields keep their layout
                // defaults.
                DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                DateTime startDate = dtf.parseDateTime(mContest.getStartTime());

                DateTimeFormatter dayFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
                mStartTimeTV.setText(dayFormat.print(startDate));

                DateTime endDate = dtf.parseDateTime(mContest.getEndTime());

                mEndTimeTV.setText(dayFormat.print(endDate));

                int maxProgress = 100;
                // Share of the contest period already elapsed, in percent. Example: start day 0,
                // end day 10 and now day 4 give (0-4)*100/(0-10) = 40. A time before the start or
                // after the end yields a value outside 0..100. Equal start and end times divide by
                // zero, and the catch handles it.
                int timeProgress =(int) ((startDate.getMillis() - new DateTime().getMillis())*maxProgress/(startDate.getMillis() - endDate.getMillis()));
                mProgressBar.setProgress(timeProgress);

                // The "part of" label is hidden only when both dates parsed; a failure above
                // leaves it as laid out.
                mPartOfTV.setVisibility(View.INVISIBLE);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Created last and bound to the cloud video view; PUBLISH_VIDEO_COMPLETE and onDestroy
        // both use this player.
        mVodPlayer = new TXVodPlayer(getActivity());
        mVodPlayer.setPlayerView(mTXTxCloudVideoView);
    }

    /**
     * EventBus delivers the network replies and the video upload updates here; messages that are
     * not listed are ignored.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent){
        LLog.e(TAG, "onMessageEvent");

        switch (messageEvent.message){
            case RESPONSE_SERVER_ERROR:
                // On a server error the shared progress bar is hidden by an event, while a commit
                // reply hides it through mMainActivity.showProgress directly.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                Snackbar.make(mCommitBtn, R.string.oops, Snackbar.LENGTH_LONG).show();
                break;
            case RESPONSE_COMMIT_OFFLINE_CONTEST:
                mMainActivity.showProgress(false);
                checkResponse((ResponseBody) messageEvent.link);
                break;
            case PUBLISH_VIDEO_COMPLETE:
                mWorkDescriptionET.setVisibility(View.VISIBLE);
                showCommitBtn(true);
                // For PUBLISH_VIDEO_COMPLETE the event link is a TXPublishResult. Its video URL
                // and cover become the submission and preview for the "video" type.
                mVideoUrl = ((TXUGCPublishTypeDef.TXPublishResult) messageEvent.link).videoURL;
                mVideoPreview = ((TXUGCPublishTypeDef.TXPublishResult) messageEvent.link).coverURL;
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));

                // Starting and then pausing loads the uploaded video into the view as a still
                // preview without playing it.
                mVodPlayer.startPlay(mVideoUrl);
                mVodPlayer.pause();

                mTXTxCloudVideoView.setVisibility(View.VISIBLE);
                mTXTxCloudVideoView.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

                mUploadProgress.setVisibility(View.GONE);
                mProgressImage.setVisibility(View.GONE);
                break;
            case PUBLISH_VIDEO_PROGRESS:
                mPreviewView.setVisibility(View.VISIBLE);
                mVideoProgressView.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                ProgressUpload progress = (ProgressUpload) messageEvent.link;
                // Converts uploaded and total amounts to a whole percent; for example, 512 of 2048
                // gives 25, which is shown as "25%".
                int progressPercent = (int) (progress.getProgress()*100/progress.getTotal());
                mUploadProgress.setProgress(progressPercent);

                mUploadProgress.setTitle(String.format("%d%%", progressPercent));

                break;
        }
    }

    @OnClick(R.id.contest_info_description_title)
    public void onDescriptionClick(){
        LLog.e(TAG, "onDescriptionClick");

        collapseExpandTextView();
    }

    @OnClick(R.id.contest_info_btn)
    public void onInfoBtnClick(){
        LLog.e(TAG, "onInfoBtnClick");

        // Voting opens a separate screen with the contest id. Otherwise the button opens the
        // attachment flow that matches mAttachmentType, and an unknown type does nothing.
        if (isVote) {
            Bundle bundle = new Bundle();
            bundle.putLong("key_contest_id", mContest.getId());
            bundle.putBoolean("key_is_part_of", isPartOf);
            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_VOTE_SCREEN, bundle));
        } else {

            if (mAttachmentType.equalsIgnoreCase("image")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.do_it_with)
                        .setItems(mAttachmentTypeList, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // Gallery pick: when READ_EXTERNAL_STORAGE is missing,
                                        // this path only requests it, so the user must choose
                                        // again after granting.
                                        if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Consts.REQUEST_READ);
                                        } else {
                                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            pickPhoto.setType("image/*");
                                            startActivityForResult(pickPhoto, Consts.RESULT_LOAD_IMAGE);
                                        }
                                        break;
                                    case 1:
                                        // Camera pick needs CAMERA first. After that, storage is
                                        // requested only when both write and read are denied;
                                        // otherwise the camera opens.
                                        if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            requestPermissions(new String[]{Manifest.permission.CAMERA}, Consts.REQUEST_CAMERA);
                                        } else {
                                            if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                LLog.e(TAG, "onCreate. No permission");
                                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Consts.REQUEST_READ);
                                            } else {
                                                showCameraAction();
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                builder.create();

                builder.show();

            } else if (mAttachmentType.equalsIgnoreCase("document")){
                // The document type has no external picker: it reveals the rich-text editor in the
                // preview area and enables commit at once.
                mPreviewView.setVisibility(View.VISIBLE);
                mVideoProgressView.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                mWorkDescriptionET.setVisibility(View.VISIBLE);
                mTextOfWork.setVisibility(View.VISIBLE);

                mTextOfWork.setPlaceholder(getString(R.string.text_of_work));
                mTextOfWork.setEditorHeight(200);
                mTextOfWork.setPadding(10, 10, 10, 10);
                mTextOfWork.setEditorFontSize(16);
                mTextOfWork.setEditorFontColor(Color.BLACK);

                showCommitBtn(true);
            } else if (mAttachmentType.equalsIgnoreCase("video")) {
                // The chooser activity starts the upload, and this fragment learns of its result
                // only through the PUBLISH_VIDEO_PROGRESS and PUBLISH_VIDEO_COMPLETE events.
                startActivity(new Intent(getActivity(), TCVideoChooseActivity.class));
            } else if (mAttachmentType.equalsIgnoreCase("audio")){
                // Single-file picker rooted at /mnt that lists only mp3 files, so the chosen path
                // always ends in ".mp3".
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = DialogConfigs.SINGLE_MODE;
                properties.selection_type = DialogConfigs.FILE_SELECT;
                properties.root = new File("/mnt");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = new String[]{"mp3"};
                FilePickerDialog dialog = new FilePickerDialog(getActivity(), properties);
                dialog.setTitle(R.string.select_file);
                dialog.setDialogSelectionListener(new DialogSelectionListener() {
                    @Override
                    public void onSelectedFilePaths(String[] files) {
                        // In single mode, the first entry is the chosen file; a music-note icon
                        // then stands in for a preview.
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
    }

    @OnClick(R.id.contest_info_commit_btn)
    public void onCommitBtnClick(){
        LLog.e(TAG, "onCommitBtnClick");

        // Commit needs a non-empty description; the attachment itself is not checked here, so its
        // field must have been filled by the matching pick.
        if (mWorkDescriptionET.getText().length() > 0) {
            // Shows the shared progress bar; it is hidden again when the reply or error event
            // arrives in onMessageEvent.
            EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));
            CommitOfflineContestRequestBody body = new CommitOfflineContestRequestBody();
            body.setOffline_contest_id(mContest.getId());
            body.setDescription(mWorkDescriptionET.getText().toString());
            body.setType(mAttachmentType);
            // The submission depends on the type: document HTML, the video URL plus cover, the
            // audio as a data string, and for any other type the Base64 image.
            if (mAttachmentType.equalsIgnoreCase("document")){
                body.setSubmission(mTextOfWork.getHtml());
            } else if (mAttachmentType.equalsIgnoreCase("video")){
                body.setSubmission(mVideoUrl);
                body.setPreview(mVideoPreview);
            } else if (mAttachmentType.equalsIgnoreCase("audio")){
                // The text after "data:" is taken from the last dot of the path, dot included. For
                // example, "/mnt/sdcard/song.mp3" gives "data:.mp3;" followed by the file's Base64
                // content.
                body.setSubmission(String.format("data:%s;%s", filePath.substring(filePath.lastIndexOf(".")), Utils.fileToBase64String(filePath)));
            } else {
                body.setSubmission(Utils.imageToBase64String(mPhotoBitmap));
            }

            // Sends without waiting; the outcome comes back as RESPONSE_COMMIT_OFFLINE_CONTEST or
            // RESPONSE_SERVER_ERROR in onMessageEvent.
            RequestsFactory.sendOfflineContestCommit(body);
        } else {

            // Without a description, only an informational alert is shown, and its OK button just
            // closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.attention);

            builder.setMessage(getString(R.string.need_add_description));

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                }
            });
            builder.show();
        }
    }

    /**
     * Expand/Collapse description of work TextView by click
     */
    private void collapseExpandTextView(){
        LLog.e(TAG, "collapseExpandTextView");

        // Visibility drives the toggle, and the arrow follows it: up while the text is shown, down
        // while it is hidden.
        if ( mDescriptionTV.getVisibility() == View.GONE ){
            mDescriptionTV.setVisibility(View.VISIBLE);
            mDescriptionTitleTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.line_for_description, 0, R.mipmap.ic_arrow_drop_up, 0);
        }
        else{
            mDescriptionTV.setVisibility(View.GONE);
            mDescriptionTitleTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.line_for_description, 0, R.mipmap.ic_arrow_drop_down, 0);
        }
        // Animates maxLines over 200 ms toward the view's current maxLines value.
        ObjectAnimator.ofInt(mDescriptionTV, "maxLines", mDescriptionTV.getMaxLines()).setDuration(200).start();
    }

    private void showCameraAction(){
        LLog.e(TAG, "showCameraAction");

        //use standard intent to capture an image
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //we will handle the returned data in onActivityResult
        startActivityForResult(captureIntent, Consts.CAMERA_PIC_REQUEST);
    }

    /**
     * The commit and action buttons are mutually exclusive; every call in this class passes true
     * once an attachment or editor is ready.
     */
    private void showCommitBtn(boolean show){
        LLog.e(TAG, "showCommitBtn");

        if (show){
            mCommitBtn.setVisibility(View.VISIBLE);
            mContestBtn.setVisibility(View.GONE);
        } else {
            mCommitBtn.setVisibility(View.GONE);
            mContestBtn.setVisibility(View.VISIBLE);
        }
    }

    private void checkResponse(ResponseBody body){
        LLog.e(TAG, "checkResponse");

        try {
            // The reply body is read once as a string and parsed as JSON; a "success" value of 1
            // means the work was accepted.
            JSONObject object = new JSONObject(body.string());

            if (object.getInt("success") == 1){

                showThankYouDialog();

            } else {
                // Any other success value shows the generic error; JSON or read failures are only
                // logged, so the user sees no message.
                Snackbar.make(mCommitBtn, R.string.oops, Snackbar.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LLog.f(TAG, "error json: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LLog.f(TAG, "error: " + e.getMessage());
        }

    }

    /**
     * show Thank You dialog
     */
    private void showThankYouDialog() {
        LLog.f(TAG, "showThankYouDialog");

        // Full-screen dialog that outside touches cannot dismiss; it closes only through its
        // cancel button.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_full_result);
        dialog.setCanceledOnTouchOutside(false);

        Button cancelBtn = dialog.findViewById(R.id.dialog_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                // After closing, an event asks for the offline contests list to be shown.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_OFFLINE_CONTESTS_LIST, null));
            }
        });
        dialog.show();
    }
}
