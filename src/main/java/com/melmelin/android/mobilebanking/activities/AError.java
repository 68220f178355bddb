/*
 * Shows a full-screen error with an image, a title, text, an optional subtext and one confirm
 * button. The content comes either from an ErrorType or from resource ids carried in the launching
 * Intent. Callers build that Intent with createIntent or createIntentWithResources. onCreate reads
 * the extras, fills the views bound through @Bind and keeps the type in errorType, which onClick
 * then acts on. Back and the toolbar's close button both end with RESULT_CANCELED.
 */
package com.melmelin.android.mobilebanking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

/**
 * Activité d'affichage du texte "Erreur Générique"
 */
public class AError extends AbstractSimpleActivity {

    /**
     * Extra keys shared by the factory methods and onCreate; the type travels as a Serializable
     * enum.
     */
    private static String imgKeyExtra = "AError_IMG_KEY";
    private static String titleKeyExtra = "AError_TITLE_KEY";
    private static String textKeyExtra = "AError_TEXT_KEY";
    private static String textConfirmKeyExtra = "AError_TEXT_CONFIRM_KEY";
    private static String typeExtra = "AError_TYPE";
    @Bind(R.id.error_img)
    ImageView img;
    @Bind(R.id.error_title)
    TextView title;
    @Bind(R.id.error_text)
    TextView text;
    @Bind(R.id.error_subtext)
    TextView subtext;
    @Bind(R.id.error_confirm)
    Button confirmButton;
    private ErrorType errorType;

    /**
     * CLEAR_TOP removes activities above an existing AError in the task, and NEW_TASK lets a
     * non-Activity context start it.
     */
    public static Intent createIntent(Context context, ErrorType type) {
        Intent myIntent = new Intent(context, AError.class);
        myIntent.putExtra(typeExtra, type);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return myIntent;
    }

    /**
     * The three ints are resource ids (a drawable, then two strings), and onCreate reads them back
     * only because the type is set to UNKNOWN.
     */
    public static Intent createIntentWithResources(Context context, int img, int title, int text) {
        Intent myIntent = new Intent(context, AError.class);
        myIntent.putExtra(imgKeyExtra, img);
        myIntent.putExtra(titleKeyExtra, title);
        myIntent.putExtra(textKeyExtra, text);
        myIntent.putExtra(typeExtra, ErrorType.UNKNOWN);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return myIntent;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Uses the errorType read in onCreate. For ENROLL_CLOUD_CARD, setFlags overwrites any flags
     * newIntent added, and FORWARD_RESULT passes the result that enrolment sets on to whoever
     * started this screen. Every other type returns RESULT_OK.
     */
    @OnClick(R.id.error_confirm)
    public void onClick() {
        switch (errorType) {
            case NETWORK:
                setResult(RESULT_OK);
                finish();
                break;
            case ENROLL_CLOUD_CARD:
                Intent intent = ACloudCardEnrollCard.newIntent(this, Constantes.topEnrollement.Creation);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
                break;
            default:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideKeyboard();
        applyWindowBackground();
        Bundle b = getIntent().getExtras();
        // Without a type extra no view is filled, and the layout's own content stays.
        if (b.containsKey(typeExtra)) {
            //Câble les Resources de l'Intent sur les textes et l'image de la vue
            errorType = (ErrorType) b.getSerializable(typeExtra);
            int imgRes;
            int titleRes;
            int textRes;
            int buttonRes;
            imgRes = R.drawable.ic_alerte;
            img.setImageResource(imgRes); //Commun à tous
            // Starts from the generic action label; ENROLL_CLOUD_CARD,
            // UNAUTHORIZED_STATE_CLOUD_CARD and UNKNOWN replace it before it reaches the button.
            String defaultButtonText = getString(R.string.error_reseau_action);
            switch (errorType) {
                case NETWORK:
                    title.setText(R.string.error_default_title);
                    text.setText(R.string.error_reseau_text);
                    break;
                case ENROLL_CLOUD_CARD:
                    text.setText(R.string.cc_error_registration_text);
                    defaultButtonText = getString(R.string.cc_error_registration_action);
                    break;
                case DEFAULT:
                    text.setText(R.string.error_default_text);
                    subtext.setText(R.string.error_default_subtext);
                    break;
                case UNAUTHORIZED_STATE_CLOUD_CARD:
                    title.setText(R.string.error_default_title);
                    text.setText(R.string.cc_error_unauthorized_state);
                    defaultButtonText = getString(R.string.error_unauthorized_state_action);
                    break;
                case UNKNOWN:
                // Reads the three ids from the extras; getInt returns 0 for any that is absent.
                // The button label falls back to error_reseau_action when no confirm-text id was
                // put in the Intent.
                default:
                    imgRes = b.getInt(imgKeyExtra);
                    img.setImageResource(imgRes);
                    titleRes = b.getInt(titleKeyExtra);
                    title.setText(titleRes);
                    textRes = b.getInt(textKeyExtra);
                    text.setText(textRes);
                    buttonRes = b.getInt(textConfirmKeyExtra, R.string.error_reseau_action);
                    defaultButtonText = getString(buttonRes);
                    break;
            }
            // ENROLL_CLOUD_CARD and DEFAULT never set a title, so the layout's title text stays,
            // and the view is removed from the layout when that text is empty.
            if (title.getText().length() == 0) {
                title.setVisibility(View.GONE);
            }
            confirmButton.setText(defaultButtonText);
        }
    }

    /**
     * Every menu item, including the close icon set in onPostCreate, is treated as back, so it
     * always cancels.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(R.drawable.icon_close_red);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        delegate.lockDrawer();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.generic_error;
    }

    public enum ErrorType {
        NETWORK, ENROLL_CLOUD_CARD, UNAUTHORIZED_STATE_CLOUD_CARD, DEFAULT, UNKNOWN
    }
}
