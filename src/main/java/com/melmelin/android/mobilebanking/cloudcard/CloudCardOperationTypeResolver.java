/*
 * Reports whether the in-band cloud card ID value read from PrefsManager contains the given
 * operation type.
 */
package com.melmelin.android.mobilebanking.cloudcard;

import android.content.Context;

import com.melmelin.android.mobilebanking.utils.PrefsManager;

public class CloudCardOperationTypeResolver {
    public CloudCardOperationTypeResolver() {
    }

    public boolean isStoredInPrefs(Context context, String type) {
        return PrefsManager.getInstance(context).getCloudcardIdInband().contains(type);
    }
}
