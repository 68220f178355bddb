/*
 * Downloads a URL into a local file on whatever thread runs thread_getInfos. It installs a trust
 * policy, may switch the scheme to https, then copies the body in 1024-byte chunks. Any failure is
 * logged and swallowed, so the caller is never told of it, and the finally block closes the
 * streams and disconnects on every path.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade;

import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.FileOutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Download {

    public static class thread_getInfos implements Runnable {
        private String url;
        private String destinationFile;

        public thread_getInfos(String p_url, String p_destinationFile) {
            this.url = p_url;
            this.destinationFile = p_destinationFile;
        }

        @Override
        public void run() {
            HttpsURLConnection connection = null;
            BufferedInputStream in = null;
            FileOutputStream fout = null;
            try {
                TrustManagerManipulator.installTrustPolicy();
                if (!this.url.startsWith("https") && !this.url.contains("126")) {
                    this.url = this.url.replaceFirst("http", "https");
                }
                // Wraps the connection for Firebase Performance network tracing before connecting.
                connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(this.url).openConnection());
                connection.connect();
                in = new BufferedInputStream(connection.getInputStream(), 8192);
                fout = new FileOutputStream(this.destinationFile);
                byte[] data = new byte[1024];
                while (true) {
                    // read returns -1 at end of stream; each chunk writes only its count of bytes.
                    int count = in.read(data);
                    if (count != -1) {
                        fout.write(data, 0, count);
                    } else {
                        fout.flush();
                        fout.close();
                        in.close();
                        return;
                    }
                }
            } catch (Exception e) {
                Logger.logWarning("Error: ", e.getMessage());
                e.printStackTrace();
            } finally {
                closeQuietly(fout);
                closeQuietly(in);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Skips null and ignores a failing close, so the finally block may also close streams
         * already closed at end of stream.
         */
        private static void closeQuietly(Closeable c) {
            if (c == null) {
                return;
            }
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
