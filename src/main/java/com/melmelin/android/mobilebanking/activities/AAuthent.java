package com.melmelin.android.mobilebanking.activities;

import com.melmelin.android.mobilebanking.activities.abstracts.BanqueA4SActivity;

/**
 * The sign-in screen. Its callers start it with a "KToXxx" extra naming the screen to open once
 * signed in ("KFromDashboard" when the dashboard starts it in ALD mode). The sign-in form and the
 * navigation after sign-in come with the sign-in part (pulsar/login); this is the class that the
 * dashboard, the menu and the tiles start.
 */
public class AAuthent extends BanqueA4SActivity {
}
