/*
 * Hosts the Mitanix chat fragment as a full-screen activity with an optional, host-styled toolbar.
 * onCreate bumps a static live-instance counter, obtains the Mitanix instance through a tagged
 * data fragment, then finds or creates the chat fragment by tag so a recreated activity does not
 * add a second one, and applies the chat customization. Back presses go to the chat fragment
 * first, and onDestroy lowers the counter again.
 */
package com.mitanix.dimelosdk.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitanix.dimelosdk.R;
import com.mitanix.dimelosdk.helpers.RetainedFragment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plug and play Mitanix chat activity.
 */
public class ChatActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Static and shared by all instances: each onCreate adds one and each onDestroy removes one,
     * so it holds the number of chat activities created and not yet destroyed.
     */
    public static final AtomicInteger refCount = new AtomicInteger(0);
    private Chat mitanixChat;
    Mitanix mApiInstance;

    /**
     * Customize the apparence of the toolbar if toolbar is present
     *
     * @param toolbar the toolbar in question
     */
    private void customizeToolbar(Toolbar toolbar) {
        // Each name is looked up in the host app's package and gives 0 when the resource is
        // undefined.
        int intColor = getResources().getIdentifier("mitanix_toolbar_background_color", "color", getPackageName());
        int intTintColor = getResources().getIdentifier("mitanix_toolbar_background_drawable_tint", "color", getPackageName());
        int intDrawable = getResources().getIdentifier("mitanix_toolbar_background_drawable",  "drawable", getPackageName());
        Drawable myIcon = null;

        if (intDrawable != 0 && getSupportActionBar() != null) {
            if (intTintColor != 0) {
                myIcon = DrawableCompat.wrap(ContextCompat.getDrawable(ChatActivity.this, intDrawable));
                DrawableCompat.setTint(myIcon, ContextCompat.getColor(ChatActivity.this, intTintColor));
            } else {
                myIcon = ContextCompat.getDrawable(ChatActivity.this, intDrawable);
            }

            final ImageView myToolbarBackground = (ImageView) toolbar.findViewById(R.id.myToolbarBackground);
            myToolbarBackground.setImageDrawable(myIcon);
        }

        if (intColor != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, intColor));
        }

        // With no custom color or drawable the theme's colorPrimary is used, and blue_500 is the
        // fallback, so the toolbar always gets an explicit color in this case.
        if (intColor == 0 && intDrawable == 0) {
            TypedValue typedValue = new TypedValue();
            if (getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
                toolbar.setBackgroundColor(typedValue.data);
            } else {
                toolbar.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.blue_500));
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a parent activity declared in the manifest the arrow behaves like
                    // back; with one, it navigates up to that parent in the same task.
                    if (NavUtils.getParentActivityIntent(ChatActivity.this) == null)
                        ChatActivity.this.onBackPressed();
                    else
                        NavUtils.navigateUpFromSameTask(ChatActivity.this);
                }
            });

            int navigationIcon = getResources().getIdentifier("mitanix_navigation_icon", "drawable", getPackageName());
            if (navigationIcon != 0) {
                toolbar.setNavigationIcon(navigationIcon);
            }
        }

        int displayTitle = getResources().getIdentifier("mitanix_toolbar_display_title", "bool", getPackageName());
        // A missing mitanix_toolbar_display_title resource counts as true, so the title shows
        // unless the host sets it to false; a defined mitanix_toolbar_title replaces the text.
        if (displayTitle == 0 || getResources().getBoolean(displayTitle)) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            int id = getResources().getIdentifier("mitanix_toolbar_title", "string", getPackageName());
            if (id != 0) {
                getSupportActionBar().setTitle(getString(id));
            }
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void dealWithRetainedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The data fragment is found by tag, so a recreated activity can pick up the same fragment
        // and the Mitanix instance stored in it.
        RetainedFragment dataFragment = (RetainedFragment)fm.findFragmentByTag("mitanix_chat_activity_retained_fragment");

        // Manage Mitanix instantiation and configuration change
        if (dataFragment == null) {
            // No retainedFragment or retainedFragment detached
            dataFragment = new RetainedFragment();

            // commit is asynchronous, but the local reference is used right away below, so the
            // instance is stored on the new fragment without waiting.
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dataFragment, "mitanix_chat_activity_retained_fragment");
            ft.commit();

        }

        // Mitanix is fetched only the first time. After recreation the retained instance is reused.
        if (dataFragment.getData() == null) {
            dataFragment.setData(Mitanix.getInstancePrivate(this));
        }
        // Whichever path was taken, the activity uses the instance kept in the fragment.
        mApiInstance = (Mitanix)dataFragment.getData();
    }

    private void initCustomization() {
        // The customization is first initialized with the app's context and resources, then passed
        // to Mitanix to set the activity appearance, and only then applied.
        Chat.Customization customization = mitanixChat.getCustomization();
        customization.init(getApplicationContext(), getResources());
        Mitanix.getInstance().setupActivityAppearance(customization);
        customization.apply();
    }


    /**
     * Counts the chat activities currently alive.
     */
    private void registerToMitanix() {
        refCount.incrementAndGet();
    }

    private void unRegisterFromMitanix() {
        refCount.decrementAndGet();
    }

    @Override
    public void onBackPressed() {
        // When the chat fragment consumes back by returning true, the activity stays open.
        if(mitanixChat.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        registerToMitanix();

        setContentView(R.layout.full_screen_chat);
        // Must run before the lookup below, because creating the chat fragment calls
        // newChatFragment on mApiInstance.
        dealWithRetainedFragment();

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the existing chat fragment is found by tag and kept instead of adding a
        // duplicate to chat_container.
        mitanixChat = (Chat) fm.findFragmentByTag("mitanix_activity_chat_fragment");
        if (mitanixChat == null) {
            mitanixChat = mApiInstance.newChatFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.chat_container, mitanixChat, "mitanix_activity_chat_fragment");
            ft.commit();
        }
        initCustomization();

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Only an explicit addActionBar extra set to false hides the toolbar; without extras or
        // without the key it is installed and styled.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("addActionBar")
                && !getIntent().getExtras().getBoolean("addActionBar")) {
            toolbar.setVisibility(View.GONE);
        } else {
            setSupportActionBar(toolbar);
            customizeToolbar(toolbar);
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the increment in onCreate, keeping refCount balanced over each activity's
        // lifetime.
        unRegisterFromMitanix();
        this.mitanixChat = null;
        super.onDestroy();
    }
}
