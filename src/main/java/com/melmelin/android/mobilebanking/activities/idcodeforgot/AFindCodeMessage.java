package com.melmelin.android.mobilebanking.activities.idcodeforgot;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;

/**
 * First screen of the forgotten identifier ("Id_Lost") or forgotten code ("Code_Forgot") tunnel,
 * given in the "Type_Tunnel" extra: it tells what comes next and asks whether the user is a
 * private customer ("PAR") or a professional ("PRO"), then opens the personal data screen.
 */
public class AFindCodeMessage extends AbstractSimpleActivity {

    private String tunnelType;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_find_code_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tunnelType = getIntent().getStringExtra("Type_Tunnel");
        boolean codeForgot = "Code_Forgot".equals(tunnelType);

        titleBar.setText(codeForgot ? R.string.codeforgot_title : R.string.idlost_title);
        ((TextView) findViewById(R.id.findCodeMessage)).setText(codeForgot
                ? R.string.find_code_message_code_forgot : R.string.find_code_message_id_lost);

        ((Button) findViewById(R.id.findCodePrivate)).setOnClickListener(v -> openPersonalData("PAR"));
        ((Button) findViewById(R.id.findCodeProfessional)).setOnClickListener(v -> openPersonalData("PRO"));
    }

    private void openPersonalData(String serviceLevel) {
        Intent intent = new Intent(this, ADonneesPerso.class);
        intent.putExtra("Type_Tunnel", tunnelType);
        intent.putExtra("Niveau_Service", serviceLevel);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tunnel_menu, menu);
        return true;
    }

    /**
     * Closing the tunnel goes back to the sign-in, removing the tunnel's screens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_close) {
            Intent intent = new Intent(this, AAuthent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
