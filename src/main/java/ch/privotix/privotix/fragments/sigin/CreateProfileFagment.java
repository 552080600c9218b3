/*
 * Runs the registration screen where a user fills in a profile and sends it to the server. The
 * form holds a first name, gender, birthday, profession, city, two Alipay fields and an optional
 * photo. A photo comes from the gallery or the camera: onUserPhotoClick checks permissions and
 * starts the picker, and onActivityResult decodes the result into mPhotoBitmap. The date picker
 * listener fills mBirthdayDate. sendRegistrationRequest then copies every field and the shared
 * state into a RegisterUserRequestBody, turning the photo into a JPEG data URI, and shows the
 * progress bar. onMessageEvent hides the progress bar again and either moves to the home screen or
 * shows an error.
 */
package ch.privotix.privotix.fragments.sigin;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.privotix.privotix.App;
import ch.privotix.privotix.R;
import ch.privotix.privotix.customviews.materialedittext.MaterialEditText;
import ch.privotix.privotix.network.RequestsFactory;
import ch.privotix.privotix.network.requestbody.RegisterUserRequestBody;
import ch.privotix.privotix.network.responsebody.CreateProfileResponse;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.SharedPreferencesHelper;
import ch.privotix.privotix.utils.Utils;
import ch.privotix.privotix.utils.debug.LLog;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.apache.commons.lang.WordUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class CreateProfileFagment extends SignInBaseFragment {
    private static final String TAG = CreateProfileFagment.class.getSimpleName();

    @BindView(R.id.cpf_user_photo)
    CircleImageView mPhotoIV;
    @BindView(R.id.cpf_user_photo_view)
    View mUserPhotoView;
    @BindView(R.id.cpf_user_photo_placeholder)
    TextView mPhotoPlaceholder;
    @BindView(R.id.cpf_first_name)
    MaterialEditText mFirstNameET;
    @BindView(R.id.cpf_gender_group)
    RadioGroup mGenderGroup;
    @BindView(R.id.cpf_gender_female)
    RadioButton mFemaleBtn;
    @BindView(R.id.cpf_gender_male)
    RadioButton mMaleBtn;
    @BindView(R.id.cpf_year_of_birthday)
    MaterialEditText mYearOfBithdayET;
    @BindView(R.id.cpf_profession)
    MaterialEditText mProfessionET;
    @BindView(R.id.cpf_city)
    MaterialEditText mCityET;
    @BindView(R.id.cpf_alipay_name)
    MaterialEditText mAlipayNameET;
    @BindView(R.id.cpf_alipay)
    MaterialEditText mAlipayET;
    @BindView(R.id.cpf_reg_btn)
    AppCompatButton mRegistrationBtn;

    /**
     * Labels for the photo source dialog: index 0 opens the gallery and any other index opens the
     * camera.
     */
    private String[] mActionList;
    /**
     * The picked or captured photo; while it is null, no photo field is put in the request.
     */
    private Bitmap mPhotoBitmap;
    /**
     * Null until the date picker is first opened, when setCurrentDate fills in 1970-01-01;
     * sendRegistrationRequest sends whatever non-null value it then holds.
     */
    private DateTime mBirthdayDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LLog.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_create_profile, container, false);

        // Binding has to come before init, because init uses mFirstNameET and mRegistrationBtn.
        ButterKnife.bind(this, view);
        init();
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onStop() {
        // Ends EventBus delivery to onMessageEvent once the fragment stops.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        LLog.e(TAG, "onResume");
        super.onResume();
        mMainActivity.setTitle(R.string.registration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than the two handled here are ignored; a null Intent returns at once
        // and keeps any earlier photo.
        Cursor cursor;
        Uri uri;

        LLog.e(TAG, "onActivityResult");
        switch (requestCode) {
            case Consts.RESULT_LOAD_IMAGE:
                if (data == null) {
                    return;
                }

                try {
                    uri = data.getData();
                    // Asks the media provider for the DATA column, which holds a file path that
                    // decodeSampledBitmapFromResource can read directly.
                    String[] filePath = {MediaStore.Images.Media.DATA};

                    cursor = getActivity().getContentResolver().query(uri, filePath, null, null, null);
                    // Only the first row is read, because the query targets a single item URI. A
                    // row or column that is missing gives no path.
                    boolean found = cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();

                    // Decodes at reduced size, close to 300x300, so a full camera image is not
                    // loaded into memory.
                    mPhotoBitmap = decodeSampledBitmapFromResource(picturePath, 300, 300);
                    // Without a readable file behind the path it is read through the resolver.
                    if (mPhotoBitmap == null) {
                        mPhotoBitmap = Utils.decodeSampledBitmapFromUri(getActivity().getContentResolver(), uri, 300, 300);
                    }
                    mPhotoIV.setImageBitmap(mPhotoBitmap);
                    // Hides the placeholder text once a photo is shown in its place.
                    mPhotoPlaceholder.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                break;
            case Consts.CAMERA_PIC_REQUEST:
                if (data == null) {
                    return;
                }
                // A capture Intent sent with no output location returns a small thumbnail Bitmap
                // in the "data" extra, which is used as is without resampling.
                mPhotoBitmap = (Bitmap) data.getExtras().get("data");
                mPhotoIV.setImageBitmap(mPhotoBitmap);
                mPhotoPlaceholder.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads the photo action labels and links the registration button's enabled state to the first
     * name field.
     */
    private void init() {
        LLog.e(TAG, "init");

        mActionList = getResources().getStringArray(R.array.type_photo_action);
        mFirstNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the first name enables the button when the field has text and
                // disables it when the field is empty.
                if (s.length() == 0) {
                    mRegistrationBtn.setEnabled(false);
                } else {
                    mRegistrationBtn.setEnabled(true);
                }
            }
        });
    }

    /**
     * Opens the date picker preset to the stored birthday, or to 1970-01-01 when there is none,
     * and allows no day later than today.
     */
    private void setCurrentDate() {
        Calendar now;
        DatePickerDialog datePickerDialog;

        LLog.e(TAG, "setCurrentDate");
        now = Calendar.getInstance();

        if (mBirthdayDate == null) {
            mBirthdayDate = new DateTime("1970-01-01");
        }
        // Goes through Calendar to split the date into year, zero-based month and day, the form
        // the picker takes.
        now.setTime(mBirthdayDate.toDate());

        datePickerDialog = DatePickerDialog.newInstance(new CustomDatePickerListener(), now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DATE));
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.show(mMainActivity.getFragmentManager(), DatePickerDialog.class.getSimpleName());
    }

    /**
     * Compresses at JPEG quality 100 and adds a data URI prefix; Base64.DEFAULT breaks the encoded
     * text into lines.
     */
    private String imageToBase64String(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream;

        LLog.e(TAG, "imageToBase64String");
        byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        return "data:image/jpeg;base64," + Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    private void showCameraAction() {
        Intent cameraIntent;

        LLog.e(TAG, "showCameraAction");
        cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, Consts.CAMERA_PIC_REQUEST);
    }

    /**
     * Decodes in two passes: the first only reads the size into options, then the second decodes
     * pixels with the sample size from calculateInSampleSize. RGB_565 uses 2 bytes per pixel
     * instead of 4. A null or unreadable path gives null, and onActivityResult then reads through
     * the content resolver.
     */
    private Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Finds the largest power of two that still leaves both halved sides above the requested size.
     * For 4000x3000 with 300x300, the halves 2000 and 1500 divided by 8 give 250 and 187, which
     * stops the loop at 8, so the image decodes to 500x375. An image that already fits, such as
     * 300x200, gives 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // A failed bounds read leaves negative sizes, so this check fails and the result is 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private void sendRegistrationRequest() {
        RegisterUserRequestBody requestBody;

        LLog.e(TAG, "sendRegistrationRequest");
        // The progress bar shown here is hidden again in onMessageEvent on RESPONSE_CREATE_PROFILE
        // or RESPONSE_SERVER_ERROR.
        EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, true));

        requestBody = new RegisterUserRequestBody();
        // The phone number is read from stored preferences; an empty string is sent when none is
        // stored.
        requestBody.setPhoneNumber(App.getPreferences().getString("pref_phone", ""));
        requestBody.setFirstName(mFirstNameET.getText().toString());
        requestBody.setLastName("");
        // Female is 0; a checked male button or no checked button gives 1.
        requestBody.setGender(mFemaleBtn.isChecked() ? 0 : 1);
        // Birthday is sent as yyyy-MM-dd, and left out when none was picked.
        requestBody.setBirthday(mBirthdayDate == null ? null : DateTimeFormat.forPattern("yyyy-MM-dd").print(mBirthdayDate));
        requestBody.setProfession(mProfessionET.getText().toString());
        requestBody.setCity(mCityET.getText().toString());
        requestBody.setAliPay(mAlipayET.getText().toString());
        requestBody.setAlipayName(mAlipayNameET.getText().toString());
        requestBody.setPush_token(SharedPreferencesHelper.getPushChannelId());
        // Without a photo the photo field is left unset and no encoding is done.
        if (mPhotoBitmap != null) {
            requestBody.setPhoto(imageToBase64String(mPhotoBitmap));
        }
        RequestsFactory.requestCreateProfile(requestBody);
    }

    @OnClick(R.id.cpf_year_of_birthday)
    public void onBirthdayViewClick() {
        LLog.e(TAG, "onBirthdayViewClick");
        setCurrentDate();
    }

    /**
     * Offers gallery or camera. Each choice first checks the permission it needs, and when the
     * permission is missing it only asks for it and does not open the picker in the same tap.
     */
    @OnClick(R.id.cpf_user_photo_view)
    public void onUserPhotoClick() {
        AlertDialog.Builder builder;

        LLog.e(TAG, "onUserPhotoClick");
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.do_it_with)
                .setItems(mActionList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent galleryIntent;

                        if (which == 0) {
                            if (ActivityCompat.checkSelfPermission(mMainActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, Consts.REQUEST_READ);
                            } else {
                                galleryIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                galleryIntent.setType("image/*");
                                startActivityForResult(galleryIntent, Consts.RESULT_LOAD_IMAGE);
                            }
                        } else {
                            if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, Consts.REQUEST_CAMERA);
                            } else {
                                // The camera opens when at least one of the two storage
                                // permissions is held; only when both are missing is read access
                                // asked for.
                                if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED &&
                                        ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                    LLog.e(TAG, "onCreate. No permission");
                                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, Consts.REQUEST_READ);
                                } else {
                                    showCameraAction();
                                }
                            }
                        }
                    }
                });

        builder.create();
        builder.show();
    }

    @OnClick(R.id.cpf_reg_btn)
    public void onRegistrationBtnClick() {
        LLog.e(TAG, "onRegistrationBtnClick");
        sendRegistrationRequest();
    }

    /**
     * Handles the server's reply to the profile request: on success it posts SHOW_HOME_SCREEN, and
     * otherwise it shows an error snackbar anchored to the button. Other messages are ignored.
     */
    @Subscribe
    public void onMessageEvent(final MessageEvent msg) {
        LLog.e(TAG, "onMessageEvent");
        switch (msg.message) {
            case RESPONSE_CREATE_PROFILE:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                // For this message, msg.link must hold a CreateProfileResponse, or the cast fails.
                if (((CreateProfileResponse) msg.link).getSuccess()) {
                    EventBus.getDefault().post(new MessageEvent(Messages.SHOW_HOME_SCREEN, null));
                } else {
                    Snackbar.make(mRegistrationBtn, R.string.error_register, Snackbar.LENGTH_LONG).show();
                }
                break;
            case RESPONSE_SERVER_ERROR:
                EventBus.getDefault().post(new MessageEvent(Messages.SHOW_PROGRESSBAR, false));
                break;
        }
    }

    /**
     * Stores the chosen date and shows it in the birthday field. The picker gives a zero-based
     * month, so 5 March 1990 arrives as 1990, 2, 5 and becomes DateTime(1990, 3, 5), shown as
     * "1990-03-05". setCurrentDate sets mBirthdayDate before showing the dialog, so the earlier
     * time of day can be copied from it here.
     */
    private class CustomDatePickerListener implements com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {
        private final String TAG = CustomDatePickerListener.class.getSimpleName();

        @Override
        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
            LLog.e(TAG, "onDateSet - " + year + ", " + monthOfYear + ", " + dayOfMonth);
            mBirthdayDate = new DateTime(year, monthOfYear + 1, dayOfMonth, mBirthdayDate.getHourOfDay(), mBirthdayDate.getMinuteOfHour(),
                    mBirthdayDate.getSecondOfMinute());
            mYearOfBithdayET.setText(WordUtils.capitalize(mBirthdayDate.toString("yyyy-MM-dd")));
        }
    }
}
