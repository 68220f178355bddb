/*
 * Fills the dashboard tile that shows the client's counselor or agency contact, in a small, medium
 * or large layout chosen from the tile size. On each call, bind pulls the Dashboard from the
 * hosting activity through HomeActivityListener. One bindXLayout method then hides the other size
 * stubs, picks between a standard stub and its _ald twin according to the session, and writes
 * labels, names, phone and email. The contact type decides between counselor and agency content.
 * Phone and email views that get this holder as click listener are handled in onClick, which opens
 * the dialer or a mail chooser using the dashboard's current values.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard;
import com.melmelin.android.mobilebanking.utils.Singleton;

/**
 * Holder for the "My counselor" widget.
 */
public class TileMyCounselorViewHolder extends AbstractTileViewHolder implements View.OnClickListener{

    /**
     * Taken from the context on the first bind where the context implements HomeActivityListener,
     * then kept; it stays null if the context never does.
     */
    private HomeActivityListener listener;
    /**
     * Cached from the first bind call and used for label strings; later bind calls do not replace
     * it.
     */
    private Resources resources;
    /**
     * Refreshed from the listener on each bind when a listener exists; when null, each layout
     * binder skips the contact content.
     */
    private Dashboard dashboard;

    /**
     * Writes the email only when it is non-empty, otherwise leaving the view as it was. Inside a
     * tiled dashboard the click listener is cleared so the text cannot be tapped; elsewhere taps
     * reach onClick and open a mail chooser.
     */
    private void bindEmail(final boolean isTiledDashboard) {
        if (isNotEmpty(dashboard.getInfosConsClient().getEmail())) {
            getWrapper(R.id.text_view_email_medium).setText2(dashboard.getInfosConsClient().getEmail());
            if(!isTiledDashboard)
                getWrapper(R.id.text_view_email_medium).setOnClickListener(this);
            else
                getWrapper(R.id.text_view_email_medium).setOnClickListener(null);
        }
    }

    /**
     * Same rule as bindEmail, for the phone number: it is clickable toward the dialer only outside
     * a tiled dashboard.
     */
    private void bindPhone(final boolean isTiledDashboard) {
        if (isNotEmpty(dashboard.getInfosConsClient().getTel())){
            getWrapper(R.id.text_view_phone_number_medium).setText2(dashboard.getInfosConsClient().getTel());
            if(!isTiledDashboard)
                getWrapper(R.id.text_view_phone_number_medium).setOnClickListener(this);
            else
                getWrapper(R.id.text_view_phone_number_medium).setOnClickListener(null);
        }

    }

    /**
     * Writes formatLabel(last name, first name) into the given view id only when both parts are
     * non-empty; if either is missing the view keeps its previous text.
     */
    private void bindCounselorName(int cnsName) {
        if (isNotEmpty(dashboard.getInfosConsClient().getNomCons()) && isNotEmpty(dashboard.getInfosConsClient().getPrenomCons()))
            getWrapper(cnsName).setText2(formatLabel(dashboard.getInfosConsClient().getNomCons(), dashboard.getInfosConsClient().getPrenomCons()));
    }

    /**
     * The small size shows no contact details, only a counselor or agency heading. The loader is
     * shown and hidden around the label update, so it always ends hidden.
     */
    private void bindSmallLayout(){
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).hide();
        getWrapper(R.id.view_stub_medium_ald).hide();
        getWrapper(R.id.view_stub_large_ald).hide();
        // 8 is View.GONE, so with no session the standard small stub is hidden and the _ald one
        // shown; with a session the two are swapped.
        setStubVisibility(R.id.view_stub_small,8,R.id.view_stub_small_ald,View.VISIBLE);
        getWrapper(R.id.text_view_counselor_button).setVisibility(View.GONE);
        getWrapper(R.id.layout_loader).show();
        if(dashboard!=null && dashboard.getInfosConsClient()!=null) {
            // Only TypeConseiller gives the counselor label; a null or any other contact type
            // falls back to the agency label.
            if (dashboard.getInfosConsClient().getTypeContact() != null && dashboard.getInfosConsClient().getTypeContact().equals(InfoClient.TypeContact.TypeConseiller))
                getWrapper(R.id.text_view_counselor_label_small).setText2(resources.getString(R.string.tile_my_conselor_label));
            else
                getWrapper(R.id.text_view_counselor_label_small).setText2(resources.getString(R.string.tile_my_agency_label));

        }
        getWrapper(R.id.layout_loader).hide();
        // The not-connected text is hidden once there is a session.
        if(Singleton.getInstance().getAuthent().getSessionID()!=null)
            getWrapper(R.id.my_conselor_not_connected_text).setVisibility(View.GONE);
    }

    /**
     * Agency variant of the large layout: shows the agency block, hides the counselor block, and
     * fills agency name, address, phone and email, each only when non-empty. Phone and email are
     * clickable here even inside a tiled dashboard.
     */
    private void bindLargeAgency(){
        getWrapper(R.id.text_view_counselor_label_large).setText2(resources.getString(R.string.tile_my_agency_label));
        getWrapper(R.id.layout_large_my_agency).show();
        getWrapper(R.id.layout_large_my_counselor).hide();
        if (isNotEmpty(dashboard.getInfosConsClient().getNomAgence()))
            getWrapper(R.id.text_view_agence_name_large).setText2(dashboard.getInfosConsClient().getNomAgence());
        if (isNotEmpty(dashboard.getInfosConsClient().getAdresseAgence()))
            getWrapper(R.id.text_view_agence_address_large).setText2(dashboard.getInfosConsClient().getAdresseAgence());
        if (isNotEmpty(dashboard.getInfosConsClient().getTel())) {
            getWrapper(R.id.text_view_agence_phone_number_large).setText2(dashboard.getInfosConsClient().getTel());
            getWrapper(R.id.text_view_agence_phone_number_large).setOnClickListener(this);
        }
        if (isNotEmpty(dashboard.getInfosConsClient().getEmail())) {
            getWrapper(R.id.text_view_agence_email_large).setText2(dashboard.getInfosConsClient().getEmail());
            getWrapper(R.id.text_view_agence_email_large).setOnClickListener(this);
        }
    }

    /**
     * Counselor variant of the large layout: shows the counselor block with name, phone, email,
     * agency name and address, each written only when non-empty; phone and email are always
     * clickable.
     */
    private void bindLargeCounselor(){
        getWrapper(R.id.layout_large_my_counselor).show();
        getWrapper(R.id.layout_large_my_agency).hide();
        getWrapper(R.id.text_view_counselor_label_large).setText2(resources.getString(R.string.tile_my_conselor_label));
        bindCounselorName(R.id.text_view_counselor_name_large);
        if (isNotEmpty(dashboard.getInfosConsClient().getTel())) {
            getWrapper(R.id.text_view_phone_number_large).setText2(dashboard.getInfosConsClient().getTel());
            getWrapper(R.id.text_view_phone_number_large).setOnClickListener(this);
        }
        if (isNotEmpty(dashboard.getInfosConsClient().getEmail())) {
            getWrapper(R.id.text_view_email_large).setText2(dashboard.getInfosConsClient().getEmail());
            getWrapper(R.id.text_view_email_large).setOnClickListener(this);
        }
        if (isNotEmpty(dashboard.getInfosConsClient().getNomAgence()))
            getWrapper(R.id.text_view_agence_large).setText2(dashboard.getInfosConsClient().getNomAgence());
        if (isNotEmpty(dashboard.getInfosConsClient().getAdresseAgence()))
            getWrapper(R.id.text_view_address_large).setText2(dashboard.getInfosConsClient().getAdresseAgence());
    }

    /**
     * Any of the three phone views opens the dialer with a tel: URI built from the trimmed number;
     * ACTION_DIAL only pre-fills the number and does not place the call. The number and address
     * are read from the dashboard at click time, not from the view text.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.text_view_phone_number_medium || v.getId() == R.id.text_view_phone_number_large || v.getId() == R.id.text_view_agence_phone_number_large){
            String uri = "tel:" + dashboard.getInfosConsClient().getTel().trim() ;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            getContext().startActivity(intent);
        }
        else if(v.getId() == R.id.text_view_email_medium || v.getId() == R.id.text_view_agence_email_large || v.getId() == R.id.text_view_email_large){
            // Any of the three email views opens a chooser for an ACTION_SEND plain-text message
            // addressed to the dashboard email, with a fixed subject and body.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, new String[] { dashboard.getInfosConsClient().getEmail() });
            email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            email.putExtra(Intent.EXTRA_TEXT, "Text");
            getContext().startActivity(Intent.createChooser(email, "Send mail..."));
        }
    }

    /**
     * The medium size lists contact details; isTiledDashboard only decides whether phone and email
     * are clickable. Without a dashboard, contact info or contact type, only the stubs and loader
     * change.
     */
    private void bindMediumLayout(boolean isTiledDashboard) {
        getWrapper(R.id.view_stub_large).hide();
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_small_ald).hide();
        getWrapper(R.id.view_stub_large_ald).hide();
        setStubVisibility(R.id.view_stub_medium,View.GONE,R.id.view_stub_medium_ald,View.VISIBLE);
        getWrapper(R.id.text_view_counselor_button).setVisibility(View.GONE);
        getWrapper(R.id.layout_loader).show();
        if(dashboard!=null){
            if(dashboard.getInfosConsClient()!=null && dashboard.getInfosConsClient().getTypeContact()!=null) {
                // A counselor contact shows the counselor block and name; any other type puts the
                // agency name in the same name view, under the agency label.
                if (dashboard.getInfosConsClient().getTypeContact().equals(InfoClient.TypeContact.TypeConseiller)) {
                    getWrapper(R.id.layout_medium_my_counselor).show();
                    getWrapper(R.id.text_view_counselor_label_medium).setText2(resources.getString(R.string.tile_my_conselor_label));
                    bindCounselorName(R.id.text_view_counselor_name_medium);
                    bindPhone(isTiledDashboard);
                    bindEmail(isTiledDashboard);
                }
                else{
                    getWrapper(R.id.text_view_counselor_label_medium).setText2(resources.getString(R.string.tile_my_agency_label));
                    if (isNotEmpty(dashboard.getInfosConsClient().getNomAgence()))
                        getWrapper(R.id.text_view_counselor_name_medium).setText2(dashboard.getInfosConsClient().getNomAgence());
                    bindPhone(isTiledDashboard);
                    bindEmail(isTiledDashboard);
                }

            }
        }
        getWrapper(R.id.layout_loader).hide();
    }

    /**
     * The large size picks counselor or agency content by contact type. A null type goes to the
     * agency branch, because equals is called on the constant.
     */
    private void bindLargeLayout(){
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_small_ald).hide();
        getWrapper(R.id.view_stub_medium_ald).hide();
        setStubVisibility(R.id.view_stub_large_ald,View.VISIBLE,R.id.view_stub_large,View.GONE);
        getWrapper(R.id.text_view_counselor_button).setVisibility(View.GONE);
        getWrapper(R.id.layout_loader).show();
        if(dashboard!=null) {
            if (InfoClient.TypeContact.TypeConseiller.equals(dashboard.getInfosConsClient().getTypeContact())) {
                bindLargeCounselor();
            } else {
                bindLargeAgency();
            }
            // After binding, the standard large stub is set visible and the small and medium stubs
            // hidden, whichever of the large pair setStubVisibility chose above.
            getWrapper(R.id.view_stub_small).hide();
            getWrapper(R.id.view_stub_medium).hide();
            getWrapper(R.id.view_stub_large).setVisibility(View.VISIBLE);
        }
        getWrapper(R.id.layout_loader).hide();
    }

    /**
     * Sets two stubs to complementary visibilities, and only the session ID decides how. With no
     * session ID, the first stub gets firstVisibility and the second gets secondVisibility; with a
     * session, the values are swapped. Example: for medium with no session, view_stub_medium is
     * GONE and view_stub_medium_ald VISIBLE; with a session it is the reverse.
     */
    private void setStubVisibility(int firstWrapper,int firstVisibility,int secondWrapper,int secondVisibility) {
        if(isAldStatusOn() && Singleton.getInstance().getAuthent().getSessionID() == null || Singleton.getInstance().getAuthent().getSessionID() == null) {
            getWrapper(firstWrapper).setVisibility(firstVisibility);
            getWrapper(secondWrapper).setVisibility(secondVisibility);
        }
        else {
            getWrapper(firstWrapper).setVisibility(secondVisibility);
            getWrapper(secondWrapper).setVisibility(firstVisibility);
        }
    }

    /**
     * Treats null and the empty string alike; text made only of spaces counts as not empty.
     */
    private boolean isNotEmpty(String val){
        return val != null && !val.equals("");
    }

    /**
     * Listener and resources must be set and the dashboard fetched before any bindXLayout, since
     * all of them read these fields. The parent's updateSquareSize result marks a tiled dashboard;
     * any other parent leaves the flag false. MEDIUM and LARGE get their own layouts; every other
     * size falls to the small one.
     */
    @Override
    public void bind(Resources resources, int backgroundTileDrawable, TileSmart tile) {
        super.bind(resources, backgroundTileDrawable, tile);
        if ((listener == null) && (getContext() instanceof HomeActivityListener)) {
            listener = (HomeActivityListener) getContext();
        }
        if (this.resources==null)
            this.resources = resources;
        if (listener != null)
            dashboard = listener.getDashboard();
        if (dashboard == null)
            getWrapper(R.id.layout_loader).show();

        boolean isTiledDashboard=false;
        if (getView().getParent() instanceof ITCETiledDashboard)
            isTiledDashboard=((ITCETiledDashboard) getView().getParent()).updateSquareSize();

        if (tile.getSize()==TileSize.BlocSize.MEDIUM)
            bindMediumLayout(isTiledDashboard);
        else if(tile.getSize()==TileSize.BlocSize.LARGE)
            bindLargeLayout();
        else
            bindSmallLayout();
    }

}
