/*
 * Checks ImageFilePath.getPath under Robolectric for three URIs. A file URI is percent-decoded, an
 * external-storage document id keeps the colon inside its file name, and a content URI that no
 * provider answers maps to null.
 */
package com.fenrevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.fenrevex.app.utils.ImageFilePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageFilePathTest {

    @Test
    public void pickerUrisBecomeFilePaths() {
        Context context = RuntimeEnvironment.getApplication();
        // %20 comes back as a space because getPath returns the decoded path.
        assertEquals("/sdcard/a b.png", ImageFilePath.getPath(context, Uri.parse("file:///sdcard/a%20b.png")));
        assertEquals(Environment.getExternalStorageDirectory() + "/Pictures/a:b.jpg", ImageFilePath.getPath(context,
                Uri.parse("content://com.android.externalstorage.documents/document/primary%3APictures%2Fa%3Ab.jpg")));
        // no provider answers: no path
        assertNull(ImageFilePath.getPath(context, Uri.parse("content://media/external/images/media/7")));
    }
}
