/*
 * Gathers static helpers for device identity, hashing, JPEG encoding, dialogs and package checks.
 * Helpers that need a Context but take none use the application context. hmacSha256 builds its key
 * from calculateMd5's output, so both rely on that method's 32-character lowercase hex form.
 */
package com.seltatia.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seltatia.PrismaApplication;
import com.seltatia.R;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.libjpegturbo.turbojpeg.TJ;
import org.libjpegturbo.turbojpeg.TJCompressor;

public class AppUtils {
    /**
     * Reads Settings.Secure.ANDROID_ID through the application content resolver, so it can be
     * called without an Activity.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(PrismaApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Digests the whole array and returns the result as lowercase hex padded to exactly 32
     * characters.
     */
    public static String calculateMd5(byte[] data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(AppUtils.class.getName(), "Error calculating md5", e);
        }
        md.update(data, 0, data.length);
        // BigInteger with signum 1 treats the 16 digest bytes as unsigned, but toString(16) drops
        // leading zero digits; a digest starting with byte 0x0a gives 31 characters, so the loop
        // below adds one '0'.
        String formattedMd5 = new BigInteger(1, md.digest()).toString(16);
        while (formattedMd5.length() < 32) {
            formattedMd5 = "0" + formattedMd5;
        }
        return formattedMd5;
    }

    /**
     * Copies the bitmap's raw pixels into a heap array and wraps them in a TurboJPEG compressor
     * already set to quality 80 and 4:2:0; the caller runs the compression.
     */
    public static TJCompressor encodeJpeg(Bitmap bitmap) throws Exception {
        ByteBuffer destBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(destBuffer);
        // Pitch 0 makes TurboJPEG use width times 4 as the row stride, so this relies on rowBytes
        // equalling that, e.g. 400 bytes per row at 100 pixels wide, and on RGBA byte order.
        TJCompressor jpegCompressor = new TJCompressor(destBuffer.array(), bitmap.getWidth(), 0, bitmap.getHeight(), TJ.PF_RGBA);
        jpegCompressor.setJPEGQuality(80);
        // With 4:2:0 subsampling, colour is stored at half width and half height, which keeps
        // files smaller than 4:4:4.
        jpegCompressor.setSubsamp(TJ.SAMP_420);
        return jpegCompressor;
    }

    /**
     * The context must be able to host a dialog; the only button is a close button with no
     * callback, so the dialog just informs the user.
     */
    public static void showErrorDialog(Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.error_dialog_title)
                .content(R.string.error_dialog_message)
                .negativeText(R.string.error_dialog_close)
                .negativeColorRes(R.color.dialog_button_color)
                .build()
                .show();
    }

    /**
     * Has the same single close button as showErrorDialog but different title and message
     * resources.
     */
    public static void showNoInternetDialog(Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.error_no_internet_title)
                .content(R.string.error_no_internet_message)
                .negativeText(R.string.error_dialog_close)
                .negativeColorRes(R.color.dialog_button_color)
                .build()
                .show();
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package with that name is found, and
     * that case becomes false.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns the 32-byte HMAC-SHA256 of data. The secret is the Base64 text of a 32-character hex
     * MD5 string: 44 characters plus the trailing newline that Base64 flag 0 adds, which trim
     * removes.
     */
    public static byte[] hmacSha256(byte[] data, String key) throws Exception {
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        // The HMAC secret is derived from the MD5 of a color resource value
        String secret = Base64.encodeToString(calculateMd5(Integer.toString(ContextCompat.getColor(PrismaApplication.getAppContext(), R.color.settings_blue_text_background)).getBytes()).getBytes(), 0).trim();
        key.getBytes();
        // The trimmed Base64 text is not decoded; its 44 UTF-8 bytes are the key itself.
        SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256");
        sha256_HMAC.init(secret_key);
        return sha256_HMAC.doFinal(data);
    }
}
