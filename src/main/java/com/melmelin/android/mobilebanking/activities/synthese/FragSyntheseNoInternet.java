package com.melmelin.android.mobilebanking.activities.synthese;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.utils.Tag;

/**
 * Fragment that will show an offline message
 *
 */
public class FragSyntheseNoInternet extends Fragment {

    private View mView = null;

    /**
     * Create the Fragment for offline page view
     * @param inflater   LayoutInflater
     * @param container  ViewGroup
     * @param savedInstanceState Bundle
     * @return View (The page to be displayed)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This tag is sent every time the view is created.
        Tag.instance.sendTag("Affichage_Comptes_Pas_Internet", getContext());
        mView = inflater.inflate(R.layout.synthese_no_internet, container, false);
        Button reessayer = mView.findViewById(R.id.reessayer);
        reessayer.setText(R.string.synthese_button_reessayer);

        /**
         * Sends the retry tag and restarts the synthese activity
         */
        reessayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tag.instance.sendTag("Click_Comptes_Reesayer", getContext());
                // Retry starts a new ASynthese and finishes the host, so the network check in
                // onCreate runs again. The fragment must still be attached when the button is
                // tapped.
                Intent i = new Intent(getContext(), ASynthese.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        return mView;
    }
}
