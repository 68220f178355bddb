/*
 * Checks, in a Robolectric run with a plain Application and no session, that the contact screen's
 * title bar shows the contact title string and that its telephone button starts a dial intent for
 * the contact number.
 */
package com.melmelin.android.mobilebanking.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The contact page without a session: it names itself and its button dials the bank.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AContactTest {

    @Test
    public void theButtonDialsTheBank() {
        AContact activity = Robolectric.buildActivity(AContact.class).setup().get();
        assertEquals(activity.getString(R.string.contact_title), ((TextView) activity.findViewById(R.id.titlebar)).getText().toString());

        // The click only records the intent it starts, and the activity's shadow hands that intent
        // back for inspection.
        activity.findViewById(R.id.button_contact_tel).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data is the tel: scheme followed by the number string exactly as stored in
        // resources.
        assertEquals("tel:" + activity.getString(R.string.contact_number), dial.getDataString());
    }
}
