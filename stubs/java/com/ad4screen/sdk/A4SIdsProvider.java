/*
 * Stand-in for the Accengage SDK (com.ad4screen.sdk), which no registry serves: supplies the
 * partner id and private key of the app's Accengage account.
 */
package com.ad4screen.sdk;

import android.content.Context;

public interface A4SIdsProvider {
    String getPartnerId(Context context);

    String getPrivateKey(Context context);
}
