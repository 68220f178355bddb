/*
 * Supplies the partner ID and private key that the ad4screen SDK requests through A4SIdsProvider,
 * returning fixed strings whatever the context.
 */
package com.melmelin.android.mobilebanking.service;

import android.content.Context;

import com.ad4screen.sdk.A4SIdsProvider;

public class BanqueA4SIdsProvider implements A4SIdsProvider{

    @Override
    public String getPartnerId(Context context) {
        return "YOUR_PARTNER_ID";
    }

    @Override
    public String getPrivateKey(Context context) {
        return "YOUR_PRIVATE_KEY";
    }

}
