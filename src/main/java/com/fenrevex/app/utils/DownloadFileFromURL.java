/*
 * AsyncTask that downloads the URL given as execute's first argument into external storage's
 * fenrevex folder, then asks the system to install the file as an APK. onPreExecute shows a
 * progress dialog that runs from 0 to 100 and can't be cancelled. doInBackground copies the stream
 * on a worker thread and publishes percentages to onProgressUpdate. onPostExecute dismisses the
 * dialog, then either toasts network_error for a null result or starts ACTION_VIEW on the file.
 * The three main-thread steps share the dialog field that onPreExecute sets.
 */
package com.fenrevex.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.fenrevex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.FilenameUtils;

/**
 * Downloads the new APK with a progress dialog, then hands the file to the package installer.
 */
public class DownloadFileFromURL extends AsyncTask<String, Integer, File> {
    private static final String TAG = "DownloadFileFromURL";
    final Context context;
    private ProgressDialog mProgressDialog;

    public DownloadFileFromURL(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            URLConnection connection = url.openConnection();
            int length = connection.getContentLength();
            File dir = new File(Environment.getExternalStorageDirectory(), "fenrevex");
            dir.mkdirs();
            // The file is named after the last segment of the URL path, so /files/fenrevex-1.1.apk
            // gives fenrevex-1.1.apk; FileOutputStream overwrites any earlier file of that name.
            File file = new File(dir, FilenameUtils.getName(url.getPath()));
            InputStream input = connection.getInputStream();
            try {
                OutputStream output = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                        total += count;
                        // getContentLength gives -1 when the server sends no length, and progress
                        // is then skipped rather than divided by it. For example, 4096 of 8192
                        // bytes publishes 50. Because total is a long, total * 100 can't overflow
                        // int.
                        if (length > 0) {
                            publishProgress((int) (total * 100 / length));
                        }
                    }
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        mProgressDialog.dismiss();
        if (file == null) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
