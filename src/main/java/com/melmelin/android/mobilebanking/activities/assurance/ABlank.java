/*
 * Placeholder activity that only shows the blank layout; AAssuranceDetails uses it as the content
 * of both tabs until the details arrive.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.Activity;
import android.os.Bundle;

import com.caisse.epargne.R;

public class ABlank extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Mise en place de la vue
        setContentView(R.layout.blank);
    }
}
