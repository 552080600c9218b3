/*
 * Image and unit helpers: they encode a bitmap or a file as Base64 text, decode images downsampled
 * to save memory, convert dp to pixels and compress a bitmap to PNG bytes. Both decode methods
 * make two passes: first they read only the bounds, then calculateInSampleSize picks a
 * power-of-two sample size, then they decode the pixels with that size.
 */
package ch.privotix.privotix.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;

import ch.privotix.privotix.utils.debug.LLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    private static final String TAG = "Utils";


    /* преобразование изображения в строку Base64 */
    public static String imageToBase64String(Bitmap bitmap) {
        LLog.e(TAG, "imageToBase64String");

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 of 100 trades detail for a smaller payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        // The data URI header lets the string be used directly as an image source; DEFAULT flags
        // insert line breaks into the Base64 output.
        return "data:image/jpeg;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /* преобразование файла в строку Base64 */
    public static String fileToBase64String(String path){
        LLog.e(TAG, "fileToBase64String");

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file returns an empty string instead of throwing.
            return "";
        }

        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output64.write(buffer, 0, bytesRead);
            }
            // Closing the Base64 stream flushes the final partial group and its padding; reading
            // output before this would lose the tail.
            output64.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
        }

        return output.toString();
    }

    /**
     * Decodes the image file at path, downsampled toward the requested size.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int requiredWidth, int requiredHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
        options.inJustDecodeBounds = false;

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /* the same sampling for an image read through the resolver, e.g. a picked one without a file */
    public static Bitmap decodeSampledBitmapFromUri(ContentResolver resolver, Uri uri, int requiredWidth, int requiredHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass consumes it, and a resolver stream
        // cannot be rewound.
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Doubles the sample size while the next doubling would still leave both dimensions above the
     * request. For 4000x3000 with 1000x750 required, halves are 2000x1500: at size 1, 1500>750 and
     * 2000>1000, so size 2; then 750 is not above 750, so it returns 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > requiredHeight || width > requiredWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > requiredHeight && (halfWidth / inSampleSize) > requiredWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /* перевод dp в px */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // This uses the system display metrics: at density 2.0, 16 dp gives 32 px.
        return Math.round(dp * displayMetrics.density);
    }

    /* получаем byteArray PNG изображение из Bitmap */
    public static byte[] bmpToByteArray(final Bitmap b, final boolean shallRecycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // The bytes are already written, so recycling here is safe for the result, but the
        // caller's bitmap can no longer be drawn.
        if (shallRecycle) b.recycle();
        byte[] result = stream.toByteArray();
        try { stream.close(); } catch (Exception e) { e.printStackTrace(); }
        return result;
    }
}
