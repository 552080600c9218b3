/*
 * Edits the user's profile. init fills the form from a User passed as JSON under "key_user". The
 * birthday comes from a date picker, and mBirthdayDate is shared by init, setCurrentDate, the
 * picker listener and the save step. The photo comes from the gallery or the camera after
 * permission checks; onActivityResult stores it in mPhotoBitmap and shows it as a preview. Save
 * copies the fields into a RegisterUserRequestBody, shows the progress bar and sends the request
 * through RequestsFactory. Of the responses, only a server error is handled here, and it hides the
 * progress bar.
 */
package ch.privotix.privotix.fragments.profile;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;
import ch.privotix.privotix.fragments.MainBaseFragment;
import ch.privotix.privotix.model.User;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.RegisterUserRequestBody;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.Utils;
import ch.privotix.privotix.utils.debug.LLog;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

import org.apache.commons.lang.WordUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class ProfileEditFragment extends MainBaseFragment {

    private static final String TAG = "ProfileEditFragment";

    /**
     * Request codes for requestPermissions; RC_GALLERY and RC_CAMERA below are the ones
     * onActivityResult matches.
     */
    private static final int RC_REQUEST_PERMISSION_FOR_CAMERA = 100;
    private static final int RC_REQUEST_PERMISSION_READ_EXTERNAL_STORAGE_FOR_GALLERY = 101;
    private static final int RC_REQUEST_PERMISSION_READ_EXTERNAL_STORAGE_FOR_CAMERA = 101;
    private static final int RC_GALLERY = 102;
    private static final int RC_CAMERA = 103;

    @BindView(R.id.fep_user_photo) CircleImageView mUserPhotoIV;
    @BindView(R.id.fep_user_photo_placeholder) TextView mPhotoPlaceholderIV;
    @BindView(R.id.fep_first_name) MaterialEditText mFirstNameET;
    @BindView(R.id.fep_gender_male) RadioButton mMaleRB;
    @BindView(R.id.fep_gender_female) RadioButton mFemaleRB;
    @BindView(R.id.fep_year_of_birthday) MaterialEditText mDateOfBirthET;
    @BindView(R.id.fep_profession) MaterialEditText mProfessionET;
    @BindView(R.id.fep_city) MaterialEditText mCityET;
    @BindView(R.id.fep_alipay) MaterialEditText mAlipayET;
    @BindView(R.id.fep_alipay_name) MaterialEditText mAlipayNameET;
    @BindView(R.id.fep_save_btn) AppCompatButton mSaveBtn;
    @BindView(R.id.fep_photo_bg_image) ImageView mPhotoBgIV;
    @BindView(R.id.fep_user_photo_view) View mPhotoView;

    /**
     * Labels for the photo dialog; the handler treats index 0 as gallery and any other index as
     * camera.
     */
    private String[] mActionList;
    /**
     * Stays null when the fragment has no arguments.
     */
    private User mUser;
    /**
     * Stays null until a photo is picked or taken; only then does save send a photo.
     */
    private Bitmap mPhotoBitmap;
    /**
     * Null until init parses a stored birthday or setCurrentDate sets a default; it holds the date
     * that save sends.
     */
    private DateTime mBirthdayDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Binding has to come before init, because init writes into the bound views.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");

        super.onResume();

        mMainActivity.setTitle(R.string.edit_profile);
    }

    @Override
    protected void init() {
        LLog.e(TAG, "init");

        mActionList = getResources().getStringArray(R.array.type_photo_action);

        // Without arguments, no fields are prefilled and mUser stays null. Every field that save
        // sends is prefilled, so an untouched field keeps its stored value.
        if (getArguments() != null) {

            // Gson builds the User from the JSON string stored under "key_user".
            mUser = new Gson().fromJson(getArguments().getString("key_user"), User.class);

            // The next line checks the female button for gender 0 and the male button for any
            // other value, for example 1.
            mFirstNameET.setText(mUser.getFirstName());
            (mUser.getGender() == 0 ? mFemaleRB : mMaleRB).setChecked(true);
            // A null or empty birthday leaves the field blank and mBirthdayDate null.
            if (mUser.getBirthday() != null && !mUser.getBirthday().isEmpty()) {
                // The stored text must match yyyy-MM-dd, for example 1990-03-15; Joda throws
                // IllegalArgumentException for any other form. The parsed time is midnight in the
                // default zone.
                mBirthdayDate = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(mUser.getBirthday());
                mDateOfBirthET.setText(mBirthdayDate.toString("yyyy-MM-dd"));
            }
            mProfessionET.setText(mUser.getProfession());
            mCityET.setText(mUser.getCity());
            mAlipayET.setText(mUser.getAliPay());
            mAlipayNameET.setText(mUser.getAlipayName());

            if (mUser.getPhoto() != null) {

                // The same photo is loaded twice, into the round avatar and into the background
                // image.
                Picasso.with(mMainActivity)
                        .load(mUser.getPhoto())
                        .into(mUserPhotoIV);

                mPhotoPlaceholderIV.setVisibility(View.GONE);

                Picasso.with(mMainActivity)
                        .load(mUser.getPhoto())
                        .into(mPhotoBgIV);

            } else {
                mPhotoPlaceholderIV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LLog.e(TAG, "onActivityResult");

        // Request codes other than these two are ignored, and resultCode is never read.
        switch (requestCode) {
            case RC_GALLERY: {

                if (data == null)
                    return;

                try {

                    Uri selectedImage = data.getData();

                    String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};

                    // The query asks only for the file path column of the chosen image.
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    boolean found = cursor.moveToFirst();

                    // A row or column that is missing gives no path.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    // Closed before decoding, since only the path string is needed.
                    cursor.close();

                    // Decoded with a 300 by 300 target, so a large gallery image is not held at
                    // full size for the preview and the upload.
                    mPhotoBitmap = Utils.decodeSampledBitmapFromResource(picturePath, 300, 300);
                    // Without a readable file behind the path it is read through the resolver.
                    if (mPhotoBitmap == null) {
                        mPhotoBitmap = Utils.decodeSampledBitmapFromUri(getActivity().getContentResolver(), selectedImage, 300, 300);
                    }
                    // Shown only as a preview; nothing is sent until save.
                    mUserPhotoIV.setImageBitmap(mPhotoBitmap);
                    mPhotoPlaceholderIV.setVisibility(View.GONE);

                } catch (Exception e) {

                }
            }
            break;

            case RC_CAMERA: {

                if (data == null)
                    return;

                // showCameraAction sets no output URI, so the camera returns a small bitmap in the
                // "data" extra.
                mPhotoBitmap = (Bitmap) data.getExtras().get("data");
                mUserPhotoIV.setImageBitmap(mPhotoBitmap);
                mPhotoPlaceholderIV.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Opens the date picker at the stored birthday, or at 1970-01-01 if none is set. The default
     * is written into mBirthdayDate itself, so it stays even if the dialog is dismissed, and a
     * later save then sends 1970-01-01.
     */
    private void setCurrentDate() {
        LLog.e(TAG, "setCurrentDate");

        Calendar calendar = Calendar.getInstance();
        if (mBirthdayDate == null)
            mBirthdayDate = new DateTime("1970-01-01");
        // Calendar months are zero-based, which is the form the picker expects, so 1970-01-01
        // opens the picker at year 1970, month 0, day 1.
        calendar.setTime(mBirthdayDate.toDate());

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new CustomDatePickerListener(),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Limits the choice to today or earlier, so no future birthday can be picked.
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.show(mMainActivity.getFragmentManager(), DatePickerDialog.class.getSimpleName());
    }

    private void showCameraAction() {
        LLog.e(TAG, "showCameraAction");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The result comes back to onActivityResult under RC_CAMERA.
        startActivityForResult(cameraIntent, RC_CAMERA);
    }

    /**
     * Writes the picked date into the fragment's mBirthdayDate and date field.
     */
    private class CustomDatePickerListener implements DatePickerDialog.OnDateSetListener {

        private final String TAG = CustomDatePickerListener.class.getSimpleName();

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            LLog.e(TAG, "onDateSet - " + year + ", " + monthOfYear + ", " + dayOfMonth);

            // The picker's month is zero-based and Joda's is one-based, so March arrives as 2 and
            // becomes 3. The time of day is copied from the previous value, which is non-null
            // because setCurrentDate set it before showing the dialog.
            mBirthdayDate = new DateTime(year,
                    monthOfYear+1,
                    dayOfMonth,
                    mBirthdayDate.getHourOfDay(),
                    mBirthdayDate.getMinuteOfHour(),
                    mBirthdayDate.getSecondOfMinute());
            // The text holds only digits and dashes, so capitalize leaves it unchanged, for
            // example 1990-03-15.
            mDateOfBirthET.setText(WordUtils.capitalize(mBirthdayDate.toString("yyyy-MM-dd")));
        }
    }

    /**
     * Sends the current contents of every field as they stand, with no checks. Fields that init
     * prefilled send their stored values unless edited.
     */
    private void sendSaveUserDataRequest() {
        LLog.e(TAG, "sendSaveUserDataRequest");

        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));

        RegisterUserRequestBody requestBody = new RegisterUserRequestBody();
        requestBody.setFirstName(mFirstNameET.getText().toString());
        // The last name is always sent as an empty string.
        requestBody.setLastName("");
        // Female maps to 0 and everything else to 1, including the case where neither button is
        // checked.
        requestBody.setGender(mFemaleRB.isChecked() ? 0 : 1);
        // The birthday is sent as yyyy-MM-dd, for example 1990-03-15, and left out while none is set.
        requestBody.setBirthday(mBirthdayDate == null ? null : DateTimeFormat.forPattern("yyyy-MM-dd").print(mBirthdayDate));
        requestBody.setProfession(mProfessionET.getText().toString());
        requestBody.setCity(mCityET.getText().toString());
        requestBody.setAliPay(mAlipayET.getText().toString());
        requestBody.setAlipayName(mAlipayNameET.getText().toString());
        // The push token is read from shared preferences, not from the form.
        requestBody.setPush_token(SharedPreferencesHelper.getPushChannelId());
        // Without a photo picked on this screen, no photo is sent.
        if (mPhotoBitmap != null)
            requestBody.setPhoto(Utils.imageToBase64String(mPhotoBitmap));

        RequestsFactory.requestSaveChangeProfile(requestBody);
    }

    // ****************************************************************
    // Butter Knife Actions
    // ****************************************************************

    @OnClick(R.id.fep_year_of_birthday)
    public void onBirthdayViewClick() {
        LLog.e(TAG, "onBirthdayViewClick");

        // Opens the date picker whenever the birthday field is clicked.
        setCurrentDate();
    }

    @OnClick(R.id.fep_user_photo_view)
    public void onUserPhotoViewClick() {
        LLog.e(TAG, "onUserPhotoViewClick");

        // Offers the mActionList choices; the tapped index decides between gallery and camera.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.do_it_with)
                .setItems(mActionList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0: // Gallery
                            {
                                // Without read-storage permission, this tap only requests it; the
                                // picker opens on a later tap made while permission is held.
                                if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RC_REQUEST_PERMISSION_READ_EXTERNAL_STORAGE_FOR_GALLERY);
                                } else {
                                    // The pick intent is limited to images in external storage.
                                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, RC_GALLERY);
                                }

                            }
                            break;

                            default: // Camera
                            {
                                // The camera permission is checked first, then storage.
                                if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_REQUEST_PERMISSION_FOR_CAMERA);
                                } else {
                                    // Storage permission is requested only when both write and
                                    // read are missing. If either is held, the camera opens; for
                                    // example, with read granted and write denied, the camera
                                    // still opens.
                                    if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                            && ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                        LLog.e(TAG, "onCreate. No permission");
                                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RC_REQUEST_PERMISSION_READ_EXTERNAL_STORAGE_FOR_CAMERA);
                                    } else {
                                        showCameraAction();
                                    }
                                }
                            }
                            break;
                        }
                    }
                });

        builder.create();
        builder.show();
    }

    @OnClick(R.id.fep_save_btn)
    public void onSaveBtnClick() {
        LLog.e(TAG, "onSaveBtnClick");

        // Saving starts on every tap, so repeated taps send repeated requests.
        sendSaveUserDataRequest();
    }

    // ****************************************************************
    // Events Actions
    // ****************************************************************


    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LLog.e(TAG, "onMessageEvent");

        // Only the server error message is handled here; the switch ignores every other message.
        switch (event.message) {

            // **********************************************************
            // ERROR
            // **********************************************************

            case RESPONSE_SERVER_ERROR: {
                // Hides the progress bar that sendSaveUserDataRequest showed.
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
            } break;
        }
    }
}
