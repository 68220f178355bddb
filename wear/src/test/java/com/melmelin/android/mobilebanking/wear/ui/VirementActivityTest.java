/*
 * Walks a favourite transfer across three activities with no phone peer connected.
 * VirementActivity starts with debit and credit accounts as extras, and the third row of its list
 * is tapped with synthetic touch events. Each intent the current screen starts is replayed into
 * the next activity. The recap's amount and destination are checked and its validate button is
 * clicked. The end screen is then polled in real time until its progress layout is gone, and its
 * error layout must be visible.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.OpTypeEnum;
import com.melmelin.android.mobilebanking.common.model.Operation;
import com.melmelin.android.mobilebanking.wear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VirementActivityTest {

    /**
     * The favourite transfer: an amount picked in VirementActivity, the recap, then the end screen
     * that hands the transfer to the link; with no phone connected it shows its error layout.
     */
    @Test
    public void favouriteTransferGoesFromTheListToTheEndScreen() {
        Account debit = new Account("C", 125000, "1 250,00", "Compte courant", "...1234", null, "Compte courant", "FR761", OpTypeEnum.values()[0], new ArrayList<Operation>());
        Account credit = new Account("C", 830000, "8 300,00", "Livret A", "...5678", null, "Livret A", "FR762", OpTypeEnum.values()[0], new ArrayList<Operation>());
        // Both accounts travel as Intent extras under VirementActivity's own keys, the same way
        // the screen receives them outside tests.
        Intent start = new Intent().putExtra(VirementActivity.EXTRA_CPT_DEBIT, debit).putExtra(VirementActivity.EXTRA_CPT_CREDIT, credit);
        VirementActivity list = Robolectric.buildActivity(VirementActivity.class, start).setup().get();

        // getChildAt counts visible rows only, so index 2 is the third row shown; the test relies
        // on that row being the 60 amount the recap later shows.
        View sixty = list.mListView.getChildAt(2);
        // The tap point is the row's centre in the list's own coordinates, taken from the row's
        // left and top plus half its width and height.
        float x = sixty.getLeft() + sixty.getWidth() / 2f, y = sixty.getTop() + sixty.getHeight() / 2f;
        // A DOWN at time 0 and an UP at 10 ms on the same point go through the list's real touch
        // handling as a tap, not a direct click call.
        list.mListView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.mListView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Returns the intent the tap passed to startActivity, or null if the tap started nothing.
        Intent toRecap = shadowOf(list).getNextStartedActivity();
        VirementRecapActivity recap = Robolectric.buildActivity(VirementRecapActivity.class, toRecap).setup().get();
        assertEquals("+ 60 Euro", ((TextView) recap.findViewById(R.id.virement_recap_montant)).getText().toString());
        // The recap text is "VERS" followed by the credit account's label.
        assertEquals("VERS Livret A", ((TextView) recap.findViewById(R.id.virement_recap_debit_credit)).getText().toString());

        recap.findViewById(R.id.virement_recap_valid).performClick();
        // The validate click must start the end screen; its intent is replayed below.
        Intent toEnd = shadowOf(recap).getNextStartedActivity();
        VirementEndActivity end = Robolectric.buildActivity(VirementEndActivity.class, toEnd).setup().get();
        // the link answers on its own thread: wait (real time) for the result to reach the screen
        for (int i = 0; i < 800 && end.findViewById(R.id.progressLayout).getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        // With no peer connected, the end screen is expected to show its error layout once the
        // wait is over.
        assertEquals(View.VISIBLE, end.findViewById(R.id.error_layout).getVisibility());
    }
}
