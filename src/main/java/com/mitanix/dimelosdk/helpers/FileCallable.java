package com.mitanix.dimelosdk.helpers;

import android.net.Uri;

/**
 * Told when a file has been written and can be shared.
 */
public interface FileCallable {
    void onCompleted(Uri uri);
}
