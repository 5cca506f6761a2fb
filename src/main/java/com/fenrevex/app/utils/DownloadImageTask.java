/*
 * Downloads an image on a background thread through Glide's cache. On the main thread it then
 * copies the file into a fenrevex folder on external storage and opens EffectPreviewActivity with
 * the copy's path. The extension recorded in doInBackground is reused in onPostExecute to name the
 * copy, so both must run in that order on the same instance. A failure in either step shows the
 * server_error toast.
 */
package com.fenrevex.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrevex.app.R;
import com.fenrevex.app.activities.EffectPreviewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;

import org.apache.commons.io.FilenameUtils;

public class DownloadImageTask extends AsyncTask<String, Integer, File> {
    /**
     * Set in doInBackground from the URL path, so "/img/a.png" gives "png". It stays "" if the URL
     * cannot be parsed.
     */
    String imageFileExtensionName = "";
    private String TAG = "DownloadImageTask";
    final Context context;
    public DownloadImageTask( Context context ) {
        this.context = context;
    }
    @Override
    protected File doInBackground(String... params) {
        String url = params[0];
        File file = null;
        try {
            URL urlObj = new URL(url);
            imageFileExtensionName = FilenameUtils.getExtension(urlObj.getPath());
            // Integer.MIN_VALUE for both sizes asks Glide for the original size. get() blocks
            // until the download finishes, which is allowed here because this runs off the main
            // thread.
            file = Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Copies the file with FileChannel.transferTo. The nested finally blocks close the output
     * stream and then the input stream, even if the transfer throws.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    @Override
    protected void onPostExecute(File result) {
        if(result == null) {
            Toast toast = Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/fenrevex");
            // mkdirs creates the folder if it is missing and does nothing if it already exists.
            myDir.mkdirs();


            // The current time in milliseconds keeps names distinct across saves, giving names
            // such as fenrevex_com_<millis>.png.
            File dstFile = new File(myDir, "fenrevex_com_" +  System.currentTimeMillis() + "." + imageFileExtensionName);
            this.copy(result, dstFile);
            Log.i(TAG, result.getPath());
            Log.i(TAG, dstFile.getPath());

            Intent intent = new Intent(context, EffectPreviewActivity.class);
            // The preview receives the path of the copied file, not Glide's cached file.
            intent.putExtra("imagePath", dstFile.getPath());

            context.startActivity(intent);
        } catch (Exception e) {
            Toast toast = Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT);
            toast.show();
        }


    }
}
