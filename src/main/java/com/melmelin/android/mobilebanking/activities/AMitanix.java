package com.melmelin.android.mobilebanking.activities;

import android.os.Bundle;

import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.mitanix.dimelosdk.main.ChatActivity;
import com.mitanix.dimelosdk.main.Mitanix;

/**
 * Chat with the adviser: the chat SDK's screen, set up with the chat server of the app's settings
 * and the customer's identifier.
 */
public class AMitanix extends ChatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PreferencesManager preferences = PreferencesManager.getInstance(this);
        Mitanix mitanix = Mitanix.setup(this);
        mitanix.setHostname(preferences.getMitanixHostname());
        mitanix.setUserIdentifier(preferences.getUserIdent());
        mitanix.setUserName(preferences.getUserIdent());
        super.onCreate(savedInstanceState);
    }
}
