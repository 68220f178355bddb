/*
 * Drives ADidacticiel under a plain Application. With no extra, it shows three pages and keeps the
 * exit button hidden until the last page; there the button shows the quit label, and clicking it
 * finishes the activity. With the KDidacticiel extra naming a page prefix, three pages load as
 * well and the button's label is empty.
 */
package com.melmelin.android.mobilebanking.didacticiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melmelin.android.mobilebanking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ADidacticielTest {

    @Test
    public void pagesThroughTheTutorialAndLeavesFromTheLastPage() {
        ActivityController<ADidacticiel> controller = Robolectric.buildActivity(ADidacticiel.class).setup();
        ADidacticiel activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.didacticiel_viewPager);
        Button exit = activity.findViewById(R.id.didacticiel_exit_button);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, exit.getVisibility());
        // The pager's first child is the first page's layout, and that layout's first child holds
        // the page text, read before any paging.
        TextView firstPage = (TextView) ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.didacticiel_page_1), firstPage.getText().toString());

        // Index 2 is the last of the three pages, and reaching it is what makes the exit button
        // visible.
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(activity.getString(R.string.didacticiel_button_quit_empty_sting), exit.getText().toString());
        exit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNamedTutorialLoadsItsPagesWithAnEmptyExitLabel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADidacticiel.class)
                .putExtra("KDidacticiel", "didacticiel_page");
        ADidacticiel activity = Robolectric.buildActivity(ADidacticiel.class, intent).setup().get();
        Button exit = activity.findViewById(R.id.didacticiel_exit_button);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.didacticiel_viewPager)).getAdapter().getCount());
        // In this case the label comes out empty, while the run without the extra shows the quit
        // string.
        assertEquals("", exit.getText().toString());
    }
}
