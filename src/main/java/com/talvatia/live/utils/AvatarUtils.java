package com.talvatia.live.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.talvatia.live.MyApplication;

import java.io.File;

/**
 * Avatar picking: camera (request 100), gallery (102) and crop (101); results come back to the
 * activity's onActivityResult.
 */
public class AvatarUtils {

    /** Where the camera writes its photo. */
    public static String headPath = new File(MyApplication.getApplication().getExternalCacheDir(), "head_camera.jpg").getPath();

    /**
     * The authority comes from MyProvider. getUriForFile throws IllegalArgumentException for a
     * file outside the provider's configured paths.
     */
    public static Uri getUriFormFile(Context context, File file) {
        return FileProvider.getUriForFile(context, MyProvider.getProvider(), file);
    }

    public static void startImageCapture(Activity activity) {
        // Picks an existing image from the gallery. The camera path is startCamera.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 102);
    }

    public static void startCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFormFile(activity, new File(headPath)));
        // Without this grant the camera app cannot write to the provider uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Square crop of input written to output, size pixels wide.
     */
    public static void startPhotoZoom(Uri output, Uri input, int size, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A size of 300 asks for a 300x300 image. The 1:1 aspect above keeps it square.
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // The cropped image goes to output instead of coming back in the result extras.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The clip data carries the write grant for the output uri to the crop app.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 101);
    }
}
