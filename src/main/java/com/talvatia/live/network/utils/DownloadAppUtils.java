/*
 * Queues one download with the system DownloadManager and returns at once; the file lands in the
 * app's own external Downloads folder under fileName.
 */
package com.talvatia.live.network.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new build through the system DownloadManager; tapping the finished notification
 * opens the installer.
 */
public class DownloadAppUtils {

    public static void downloadForAutoInstall(Context context, String url, String fileName, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id that enqueue returns is dropped, so nothing here can later query or
        // remove this download.
        manager.enqueue(request);
    }
}
