/*
 * Finds files and cameras for the app. Internal files go in an app-named folder under getFilesDir
 * and external ones in an app-named folder at the external storage root; both paths go through
 * getFileInDirectory, which creates the folder when needed and returns null if it cannot. Names
 * default to a timestamped IMG_ JPEG name, and styled images are named by appending a style id.
 * The camera helpers scan the legacy Camera API by facing, and getLastCameraImagePath picks the
 * newest image in DCIM/Camera.
 */
package com.seltatia.data;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.seltatia.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFiles {
    /**
     * Columns for MediaStore image queries: id, file path, bucket name, date taken and MIME type;
     * package-private so other classes in this package can pass it as a projection.
     */
    static String[] mediaProjection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.MIME_TYPE
    };

    /**
     * Returns the index of the first camera with the requested facing, or -1 when none has it or
     * the device has no cameras.
     */
    public static int findCameraIdByFacing(int facing) {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    public static File getAppFilesDir(Context context) {
        return new File(context.getFilesDir(), context.getString(R.string.app_name));
    }

    public static File getAppFile(Context context, String fileName) {
        return getFileInDirectory(getAppFilesDir(context), fileName);
    }

    /**
     * Creates the directory and any missing parents; if mkdirs fails it logs and returns null.
     * Only a File path is built, no file is created, and a null fileName falls back to
     * generateFileName.
     */
    public static File getFileInDirectory(File directory, String fileName) {
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.e(MediaFiles.class.getName(), "Failed to create directory for media output: " + directory.toString());
                return null;
            }
        }
        String name = fileName == null ? generateFileName() : fileName;
        return new File(directory.getPath() + File.separator + name);
    }

    public static String generateFileName() {
        // Timestamps have one-second resolution and Locale.US keeps the digits ASCII, so two calls
        // within the same second produce the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return "IMG_" + timeStamp + ".jpg";
    }

    public static String findExistingFilePath(Context context, String rawFileName, String styleId) {
        // Looks in the internal app folder and returns the absolute path only if that file already
        // exists, otherwise null.
        File imageFile = getAppFile(context, buildImageFileName(rawFileName, styleId));
        return imageFile.exists() ? imageFile.getAbsolutePath() : null;
    }

    public static String buildImageFileName(String rawFileName, String styleId) {
        // Simple concatenation with no separator: raw "photo" and style "12" give photo12.jpg, so
        // rawFileName should not already end in .jpg.
        return rawFileName + styleId + ".jpg";
    }

    public static File getExternalAppDir(Context c) {
        // The external app folder sits at the root of shared storage, not in an app-specific
        // external directory.
        return new File(Environment.getExternalStorageDirectory(), c.getString(R.string.app_name));
    }

    public static File getExternalFile(Context c, String filename) {
        return getFileInDirectory(getExternalAppDir(c), filename);
    }

    /**
     * True only when both lookups return an index, i.e. neither is -1.
     */
    public static boolean hasFrontAndBackCamera() {
        int frontCamera = findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        int backCamera = findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        return frontCamera != -1 && backCamera != -1;
    }

    /**
     * Can return null when the app folder cannot be created; the file itself is not created here.
     */
    public static File createInternalImageFile(Context context) {
        return MediaFiles.getFileInDirectory(MediaFiles.getAppFilesDir(context), MediaFiles.generateFileName());
    }

    /**
     * Returns the newest image file in DCIM/Camera by lastModified, or null. Any exception,
     * including a null listFiles result for a missing folder, is logged and also gives null.
     */
    public static String getLastCameraImagePath() {
        try {
            File imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");
            File[] images = imagesFolder.listFiles(new ImageFileFilter());
            File lastModified = null;
            for (File file : images) {
                // The strict comparison keeps the file listed first when modification times are
                // equal.
                if (lastModified == null || lastModified.lastModified() < file.lastModified()) {
                    lastModified = file;
                }
            }
            if (lastModified != null) {
                return lastModified.getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e(MediaFiles.class.getName(), "Error getting last image from gallery", e);
        }
        return null;
    }

    /**
     * Can return null when the external folder cannot be created; the file itself is not created.
     */
    public static File createExternalImageFile(Context c) {
        return MediaFiles.getFileInDirectory(MediaFiles.getExternalAppDir(c), MediaFiles.generateFileName());
    }
}
