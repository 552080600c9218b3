/*
 * Shows a contest's responses in a RecyclerView, one row per ContestResponse from the list passed
 * to the constructor, which is stored and not copied. onCreateViewHolder inflates a row and its
 * ViewHolder binds the views. onBindViewHolder then fills the row according to the response type
 * (image, document, video or audio) and wires the like, comment and playback controls. User
 * actions leave the adapter as MessageEvent posts on the default EventBus, not as direct calls.
 * One MediaPlayer, one blink animation and one Handler are shared by all rows, and the setters
 * mostly take effect on rows bound after they are called.
 */
package ch.privotix.privotix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;
import ch.privotix.privotix.model.ContestResponse;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Адаптер для списка ответов конкурса
 */
public class ContestResponseListFragmentAdapter extends RecyclerView.Adapter<ContestResponseListFragmentAdapter.ViewHolder> {
    /**
     * Tag passed to every LLog call in this adapter.
     */
    private static final String TAG = "ContestResponseListFragmentAdapter";

    private Context mContext;
    /**
     * When 1, the like and comment buttons get click handlers. When 0, the winner check runs on
     * each bind.
     */
    private int isActive = 1;
    /**
     * 0 shows the like button and the like count; any other value hides both.
     */
    private int bySponsor = 0;
    /**
     * When true, the like button is disabled on each bind.
     */
    private boolean isFinished = false;
    /**
     * Compared with each response's member id while isActive is 0. -1 is the value before
     * setWinner is called.
     */
    private long winner = -1;

    /**
     * A single player for every audio row, created in the constructor, so only one track plays at
     * a time.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Id of the response the player was last started for, so play in another row starts that row.
     */
    private long mPlayingId = -1;
    /**
     * Created without a Looper argument, so the progress runnables run on the thread that built
     * the adapter.
     */
    private final Handler handler = new Handler();

    /**
     * One animation object shared by every winner icon, built in the constructor.
     */
    private Animation anim;


    /**
     * Предоставляет ссылки на представления для каждого элемента данных.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Ссылки на UI элементы
         */
        @BindView(R.id.item_response_user_photo) CircleImageView mUserPhotoIV;
        @BindView(R.id.item_response_user_photo_placeholder) ImageView mUserPhotoPlaceholderTV;
        @BindView(R.id.item_response_user_name) TextView mUserNameTV;
        @BindView(R.id.item_response_winner_icon) ImageView mWinnerIcon;

        @BindView(R.id.item_response_attachment_image) ImageView mAttachmentPhotoIV;
        @BindView(R.id.item_response_attachment_image_placeholder) ImageView mAttachmentPhotoPlaceholderIV;

        @BindView(R.id.item_response_attachment_view) View mAttachmentView;
        @BindView(R.id.item_response_attachment_doc) HtmlTextView mAttachmentDocument;
        @BindView(R.id.item_response_attachment_video) ImageView mTXTxCloudVideoView;

        @BindView(R.id.item_response_audio_view) View mAttachmentAudioView;
        @BindView(R.id.item_response_play_pause_audio) ImageButton mPlayPauseAudio;
        @BindView(R.id.item_response_audio_progress) SeekBar mAudioProgress;
        @BindView(R.id.item_response_audio_description) TextView mAudioDescription;

        @BindView(R.id.item_response_attachment_title) TextView mAttachmentTitleTV;
        @BindView(R.id.item_response_attachment_doc_description) TextView mAttachmentDocDescriptionTV;

        @BindView(R.id.item_response_favorite_btn) ImageView mFavoriteButton;
        @BindView(R.id.item_response_comment_btn) ImageView mCommentButton;
        @BindView(R.id.item_response_likes_count) TextView mLikesCountTV;
        @BindView(R.id.item_response_comments_count) TextView mCommentsCountTV;
        @BindView(R.id.item_response_first_comment) TextView mFirstCommentTV;
        @BindView(R.id.item_response_first_comment_member) TextView mFirstCommentMemberTV;

        @BindView(R.id.item_response_comment_view) View mCommentView;
        @BindView(R.id.item_response_comment_input) MaterialEditText mCommentET;
        @BindView(R.id.item_response_comment_send_btn) Button mSendCommentBtn;

        /**
         * Root of the row, used for the row-level click listener set on each bind.
         */
        public View mView;

        public boolean isPlay;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            // Fills every @BindView field through the generated ViewHolder_ViewBinding. The
            // returned Unbinder is not kept, so the fields stay bound for the holder's lifetime.
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Конструктор
     */
    public ContestResponseListFragmentAdapter(final ArrayList<ContestResponse> dataSet, Context context) {
        mContext = context;
        // The list is kept by reference, so getItemCount and onBindViewHolder see later changes
        // the caller makes to it.
        mResponsesList = dataSet;

        // Fades from fully transparent to opaque. With REVERSE mode and INFINITE repeats it fades
        // back and forth without end, which makes the winner icon blink.
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(Consts.ANIM_DURATION); //You can manage the time of the blink with this parameter
        anim.setStartOffset(Consts.ANIM_OFFSET);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        // Created once here and reused; each play request resets it instead of creating a new
        // player.
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * Sets the bar to the played share in percent. While the player is still playing, it
     * reschedules itself one second later, and the chain stops at the next tick once isPlaying is
     * false. Example: position 30000 ms of a 120000 ms track gives 30000/120000 = 0.25, times 100,
     * so progress 25.
     */
    private void primarySeekBarProgressUpdater(final SeekBar seekBarProgress, final int mediaFileLengthInMilliseconds) {
        seekBarProgress.setProgress((int)(((float) mMediaPlayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
        if (mMediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater(seekBarProgress, mediaFileLengthInMilliseconds);
                }
            };
            handler.postDelayed(notification, 1000);
        }
    }

    private ArrayList<ContestResponse> mResponsesList;


    /**
     * Создает новый элеменбт списка. Много таких элеменбтов определяются в Менеджере компоновки (Layout Manager)
     */
    @Override
    public ContestResponseListFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LLog.e(TAG, "onCreateViewHolder");
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contest_response, parent, false);
        return new ViewHolder(v);
    }


    /**
     * Заменяет содержимое представления (вызывается Менеджером компоновки)
     */
    @Override
    public void onBindViewHolder(final ContestResponseListFragmentAdapter.ViewHolder holder, int position) {
        LLog.e(TAG, "onBindViewHolder - " + position);
        // The position indexes straight into the shared list.
        final ContestResponse response = mResponsesList.get(position);

        // Фото участника
        if(response.getMember().getPhoto() != null){
            Picasso.with(mContext).load(response.getMember().getPhoto()).into(holder.mUserPhotoIV);
            holder.mUserPhotoPlaceholderTV.setVisibility(View.GONE);
        }
        else{
            holder.mUserPhotoPlaceholderTV.setVisibility(View.VISIBLE);
            holder.mUserPhotoIV.setBackgroundResource(R.mipmap.bg_for_photo_1);
        }
        // Hidden for every type first; only the document branch shows it again.
        holder.mAttachmentDocDescriptionTV.setVisibility(View.GONE);

        // Имя участника
        holder.mUserNameTV.setText(response.getMember().toString());

        // Победитель
        if(isActive == 0){
            // Because member ids are compared, every response by the winning member gets the icon.
            if(response.getMember().getId() == winner){
                holder.mWinnerIcon.setVisibility(View.VISIBLE);
                holder.mWinnerIcon.startAnimation(anim);
                // Transient state marks the icon as blinking, until onFailedToRecycleView clears it
                // once the row has left the list.
                holder.mWinnerIcon.setHasTransientState(true);
                // anim is shared, so this listener replaces the one set by the previous winner
                // row's bind.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.mWinnerIcon.setHasTransientState(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                holder.mWinnerIcon.setAnimation(anim);
            }
            else{
                holder.mWinnerIcon.setVisibility(View.GONE);
            }
        }

        // Работа
        if(response.getType().equalsIgnoreCase("image")){
            holder.mAttachmentAudioView.setVisibility(View.GONE);
            holder.mAttachmentView.setVisibility(View.VISIBLE);
            holder.mAttachmentDocument.setVisibility(View.GONE);
            // INVISIBLE instead of GONE hides the play overlay but keeps its space in the layout.
            holder.mTXTxCloudVideoView.setVisibility(View.INVISIBLE);

            holder.mAttachmentPhotoIV.setVisibility(View.VISIBLE);
            holder.mAttachmentPhotoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail opens a full-screen dialog that loads the same
                    // submission URL. PhotoViewAttacher adds pinch zoom and pan to the dialog's
                    // image.
                    final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
                    dialog.setContentView(R.layout.dialog_full_screen_image);
                    ImageView imageView = dialog.findViewById(R.id.dialog_image);
                    Picasso.with(mContext).load(response.getSubmission()).into(imageView);
                    PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
                    photoViewAttacher.update();
                    Button dialogCloseButton = dialog.findViewById(R.id.dialog_close_btn);
                    dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            // The placeholder stays visible unless the submission URL is non-empty; in that case
            // Picasso loads the URL and the placeholder is hidden.
            holder.mAttachmentPhotoPlaceholderIV.setVisibility(View.VISIBLE);
            if(response.getSubmission() != null && response.getSubmission().length() > 0){
                Picasso.with(mContext).load(response.getSubmission()).into(holder.mAttachmentPhotoIV);
                holder.mAttachmentPhotoPlaceholderIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.mAttachmentPhotoPlaceholderIV.setVisibility(View.GONE);
            }
        }
        else if(response.getType().equalsIgnoreCase("document")){
            holder.mAttachmentAudioView.setVisibility(View.GONE);
            holder.mAttachmentView.setVisibility(View.GONE);
            holder.mAttachmentDocument.setVisibility(View.VISIBLE);
            // For documents, the submission is rendered as HTML text in place, not loaded from a
            // URL.
            holder.mAttachmentDocument.setHtml(response.getSubmission());

            holder.mAttachmentDocDescriptionTV.setVisibility(View.VISIBLE);
            holder.mAttachmentDocDescriptionTV.setText(response.getDescription());
        }
        else if (response.getType().equalsIgnoreCase("video")){
            holder.mAttachmentAudioView.setVisibility(View.GONE);
            holder.mAttachmentView.setVisibility(View.VISIBLE);
            holder.mAttachmentDocument.setVisibility(View.GONE);
            holder.mAttachmentPhotoIV.setVisibility(View.VISIBLE);

            // This branch never makes the play overlay visible itself; only the onSuccess callback
            // of the preview load does.
            if(response.getPreview() != null && !response.getPreview().equalsIgnoreCase("")){
                Picasso.with(mContext).load(response.getPreview()).into(holder.mAttachmentPhotoIV, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                        holder.mAttachmentPhotoIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.mTXTxCloudVideoView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            holder.mAttachmentPhotoPlaceholderIV.setVisibility(View.GONE);
            holder.mTXTxCloudVideoView.setImageResource(R.drawable.play_start);
            holder.mTXTxCloudVideoView.setScaleType(ImageView.ScaleType.CENTER);
            // Removes the full-screen listener a recycled image row may carry, so only the overlay
            // reacts to taps.
            holder.mAttachmentPhotoIV.setOnClickListener(null);
            holder.mTXTxCloudVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    // The submission is passed as the event payload for whatever handles
                    // SHOW_VIDEO_SCREEN.
                    EventBus.getDefault().post(new MessageEvent(Messages.SHOW_VIDEO_SCREEN, response.getSubmission()));
                }
            });
        }
        else if(response.getType().equalsIgnoreCase("audio")){
            holder.mTXTxCloudVideoView.setVisibility(View.INVISIBLE);
            holder.mAttachmentPhotoIV.setVisibility(View.INVISIBLE);
            holder.mAttachmentAudioView.setVisibility(View.VISIBLE);
            holder.mAttachmentDocument.setVisibility(View.GONE);
            holder.mAudioDescription.setText(response.getDescription());
            holder.mPlayPauseAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses only when the tapped row is the one the player was started for. Every
                    // other case, including resuming a paused track, resets the player and starts
                    // that row's source from the beginning.
                    if(mMediaPlayer.isPlaying() && mPlayingId == response.getId()){
                        mMediaPlayer.pause();
                        holder.mPlayPauseAudio.setImageResource(R.drawable.play_start);
                    }
                    else {
                        // reset returns the player to its idle state, which setDataSource needs
                        // after any earlier track.
                        mMediaPlayer.reset();
                        mPlayingId = response.getId();
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            mMediaPlayer.setDataSource(response.getSubmission());
                            // prepareAsync() buffers a remote URL off the calling thread; playback
                            // starts once the source is ready.
                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mMediaPlayer.start();
                                    holder.mPlayPauseAudio.setImageResource(R.drawable.play_pause);
                                    int mediaFileLengthInMilliseconds = mMediaPlayer.getDuration(); // this will give total song time
                                    mMediaPlayer.getCurrentPosition();
                                    // Starts the once-per-second SeekBar updates for this row,
                                    // using the track length read after preparation.
                                    primarySeekBarProgressUpdater(holder.mAudioProgress, mediaFileLengthInMilliseconds);
                                }
                            });
                            mMediaPlayer.prepareAsync();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The pause image is shown right away, before onPrepared has run.
                        holder.mPlayPauseAudio.setImageResource(R.drawable.play_pause);
                    }
                }
            });
            // stop and reset leave the player idle, so the next tap takes the else branch and
            // prepares the source afresh.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.reset();
                    holder.mPlayPauseAudio.setImageResource(R.drawable.play_start);
                }
            });

            // A no-op listener replaces any full-screen listener left over from an image row.
            holder.mAttachmentPhotoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }

        // Заголовок
        holder.mAttachmentTitleTV.setText(response.getDescription());


        // Лайки
        holder.mFavoriteButton.setVisibility((bySponsor == 0)? View.VISIBLE : View.GONE);
        holder.mLikesCountTV.setVisibility((bySponsor == 0)? View.VISIBLE : View.GONE);
        if(response.isLiked()){
            holder.mFavoriteButton.setImageResource(R.drawable.ic_thumb_up);
        }
        else{
            holder.mFavoriteButton.setImageResource(R.drawable.ic_thumb_up_passive);
        }
        // Disabled buttons ignore taps, so a finished contest takes no likes even when a listener
        // is attached.
        holder.mFavoriteButton.setEnabled(!isFinished);
        // The like event carries the contest id and response id under the same keys that the
        // comment events use.
        if(isActive == 1){
            holder.mFavoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public  void onClick(View v) {
                    LLog.e(TAG, "onFavoriteBtnClick");
                    Bundle args = new Bundle();
                    args.putLong("key_contest_id", response.getOffline_contest_id());
                    args.putLong("key_response_id", response.getId());
                    EventBus.getDefault().post(new MessageEvent(Messages.SEND_LIKE, args));

                }
            });
        }

        // Комменты
        // A recycled row closes the comment box and its text, which belonged to its last response.
        holder.mCommentView.setVisibility(View.GONE);
        holder.mCommentET.setText("");
        if(isActive == 1){
            holder.mCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public  void onClick(View v) {
                    LLog.e(TAG, "onCommentBtnClick");
                    holder.mCommentView.setVisibility(View.VISIBLE);
                    holder.mCommentET.performClick();
                }
            });
        }
        // Both texts come from format resources. The comment count is the size of the comment list
        // loaded with the response.
        holder.mLikesCountTV.setText(String.format(mContext.getString(R.string.likes_count), response.getLikeCount()));
        holder.mCommentsCountTV.setText(String.format(mContext.getString(R.string.all_comments_count), response.getComments().size()));
        holder.mCommentsCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The whole response is passed as its string form. isActive is read when the tap
                // happens, not when the row is bound.
                args.putString("response", response.toString());
                args.putInt("is_active", isActive);
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_ALL_COMMENTS, args));
            }
        });
        // Only the first comment is previewed. With none, the comment text is hidden and the
        // member label is emptied but left visible.
        if(response.getComments().size() > 0){
            holder.mFirstCommentTV.setVisibility(View.VISIBLE);
            holder.mFirstCommentTV.setText(response.getComments().get(0).getText());
            holder.mFirstCommentMemberTV.setText(response.getComments().get(0).getMember().toString());

        }
        else{
            holder.mFirstCommentTV.setVisibility(View.GONE);
            holder.mFirstCommentMemberTV.setText("");
        }

        holder.mCommentET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEND is consumed; returning false for other actions leaves them
                // to the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    LLog.e(TAG, "SendAction");
                    // Прячем клавиатуру ввода
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Отсылаем коммент
                    if(holder.mCommentET.getText().length() > 0) {
                        holder.mCommentView.setVisibility(View.GONE);

                        Bundle args = new Bundle();
                        args.putLong("key_contest_id", response.getOffline_contest_id());
                        args.putLong("key_response_id", response.getId());
                        args.putString("key_comment", holder.mCommentET.getText().toString());
                        EventBus.getDefault().post(new MessageEvent(Messages.SEND_COMMENT, args));
                    }
                    handled = true;
                }
                return handled;
            }
        });
        holder.mCommentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button follows the text length, enabled only above zero. The helper
                // text shows the length against 25, so 7 characters give "7/25"; the length is
                // shown, not limited, here.
                holder.mSendCommentBtn.setEnabled(s.length() > 0);
                holder.mCommentET.setHelperText(String.format("%d/25", s.length()));
            }
        });
        // This path has no empty-text check of its own; the TextWatcher above disables the button
        // when the text becomes empty.
        holder.mSendCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Прячем клавиатуру ввода
                InputMethodManager imm = (InputMethodManager) holder.mCommentET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.mCommentET.getWindowToken(), 0);

                // Отсылаем коммент
                holder.mCommentView.setVisibility(View.GONE);
                Bundle args = new Bundle();
                args.putLong("key_contest_id", response.getOffline_contest_id());
                args.putLong("key_response_id", response.getId());
                args.putString("key_comment", holder.mCommentET.getText().toString());
                EventBus.getDefault().post(new MessageEvent(Messages.SEND_COMMENT, args));
            }
        });

        // An empty listener makes the row clickable, so taps on bare parts of the row are consumed
        // without effect.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * Возвращает размер набора данных (вызывается Менеджером компоновки)
     */
    @Override
    public int getItemCount() {
        // Counts the shared list directly.
        return mResponsesList.size();
    }

    /**
     * The winner icon blinks forever, so the shared listener never clears the transient state that
     * a bind set. A row that leaves the list clears it here and is recycled instead of dropped.
     */
    @Override
    public boolean onFailedToRecycleView(ViewHolder holder) {
        holder.mWinnerIcon.setHasTransientState(false);
        return true;
    }

    /**
     * Read on each bind and again when the comment count is tapped.
     */
    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /**
     * Read only on bind, so rows already shown keep their like visibility until they are rebound.
     */
    public void setBySponsor(int bySponsor) {
        this.bySponsor = bySponsor;
    }

    /**
     * Read only on bind, to set the like button's enabled state.
     */
    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    /**
     * Used only on bind, and only while isActive is 0.
     */
    public void setWinner(long winner){
        this.winner = winner;
    }


    /**
     * Distance between the first two pointers of a touch event, so the event must carry at least
     * two. Example: pointers at (0,0) and (3,4) give sqrt(9+16) = 5.
     */
    private float spacing(MotionEvent event){
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x*x + y*y);
    }

    /**
     * Writes the midpoint of the first two pointers into the caller's point object. For (0,0) and
     * (3,4) it sets (1.5, 2).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x/2, y/2);
    }

    /**
     * Truncates tv to maxLine lines and appends expandText as a link; with maxLine -1 it shows the
     * full text followed by the link. The untruncated text is saved in the view's tag on the first
     * call and restored from there when the link is tapped.
     */
    public void makeTextViewResizable(final HtmlTextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // The work waits for the next layout pass because line ends are known only once tv has a
        // Layout. The listener removes itself, so it runs once per call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Shortens the first line by expandText.length() - 1 characters to make room
                    // for a space and expandText. Example: if the first line ends at index 40 and
                    // expandText has 4 characters, the text up to index 37 is kept before " " +
                    // expandText.
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setHtml(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The HTML is set first, then parsed again from the plain text so the
                    // clickable span can be added. LinkMovementMethod lets the span receive taps.
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Makes the same cut at the end of the maxLine-th line. A text with fewer
                    // lines than maxLine falls through to the last branch.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setHtml(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Handles negative maxLine and texts shorter than maxLine: the whole text is
                    // kept and expandText appended. lineEndIndex is passed in the maxLine slot,
                    // which addClickablePartTextViewResizable does not read.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setHtml(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }
    /**
     * Puts a click span over the first occurrence of spanableText. If the text does not contain
     * it, the text is returned without a span.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final HtmlTextView tv,
                                                                     final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(true) {
                @Override
                public void onClick(View widget) {
                    // A "more" link restores the saved text and truncates again with maxLine -1
                    // and the less string. A "less" link restores it and truncates to 5 lines with
                    // the more string, so each tap flips between the two states.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, mContext.getString(R.string.less), false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 5, mContext.getString(R.string.more), true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }
    /**
     * Click span drawn in a fixed color and underlined when the constructor flag is set. Its own
     * onClick does nothing, so callers subclass it to act on taps.
     */
    private class MySpannable extends ClickableSpan{

        private boolean isUnderline = false;

        public MySpannable(boolean isUnderline) {
            this.isUnderline = isUnderline;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            ds.setColor(Color.parseColor("#343434"));
        }

        @Override
        public void onClick(View widget) {

        }
    }


}
