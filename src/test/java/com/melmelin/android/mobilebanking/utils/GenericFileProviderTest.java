/*
 * Checks the app's FileProvider setup. A file written in the cache directory gets a content URI
 * under the authority made of the package name plus .fileprovider, and reading that URI back
 * through the content resolver returns the bytes written.
 */
package com.melmelin.android.mobilebanking.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenericFileProviderTest {

    @Test
    public void aSharedFileIsReadBackThroughItsContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pdf = new File(app.getCacheDir(), "releve.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 releve".getBytes(StandardCharsets.UTF_8));
        }

        // getUriForFile throws IllegalArgumentException when the file's directory is not among the
        // provider's declared paths, so reaching the assertions already shows that the cache
        // directory is shared.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", pdf);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("%PDF-1.4 releve", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
