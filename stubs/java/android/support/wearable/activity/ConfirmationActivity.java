/*
 * Stand-in for the Wear OS support library (com.google.android.support:wearable), which no
 * registry serves: the screen that confirms an action for a moment (done, opened on the phone,
 * failed), here as a word in place of the animation, then closes.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    private static final long DISPLAY_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(type == FAILURE_ANIMATION ? Color.rgb(0xB0, 0x20, 0x20) : Color.rgb(0x20, 0x80, 0x40));
        text.setText(type == OPEN_ON_PHONE_ANIMATION ? "Open on phone" : type == FAILURE_ANIMATION ? "Failed" : "Done");
        setContentView(text);
        text.postDelayed(this::finish, DISPLAY_MILLIS);
    }
}
