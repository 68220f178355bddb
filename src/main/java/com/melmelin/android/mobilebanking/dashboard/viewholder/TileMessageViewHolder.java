package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard;
import com.melmelin.android.mobilebanking.features.msi.AMsiNewMessage;
import com.melmelin.android.mobilebanking.utils.Singleton;

/**
 * Messaging tile. Shows the unread count, or a button that reads either "configure" or
 * "unavailable" depending on the messaging state.
 */
public class TileMessageViewHolder extends AbstractTileViewHolder implements View.OnClickListener {

    private TextView messageButton, messageCount, configureButton;
    private RelativeLayout parentLayout;
    private View smallView, mediumView, largeView;
    private Typeface typeface;
    private HomeActivityListener listener;

    private Resources resources;

    /**
     * -1 means not yet read from the listener.
     */
    private int unreadCount = -1, messagingStatus = -1;
    private boolean messagingAvailable = false, fromDashboard;

    /**
     * Updates the message count and the configure button according to the messaging state.
     */
    private void refreshMessageState() {

        // Logged out with isAldStatusOn() false: neither the count nor the configure button is
        // shown. This is the same test as offE in bind.
        if (Singleton.getInstance().getAuthent().getSessionID() == null && !isAldStatusOn()) {
            messageCount.setVisibility(View.GONE);
            configureButton.setVisibility(View.GONE);
        } else {
            if (messagingAvailable) {
                // Status 0 while messaging is available shows the configure prompt. onClick opens
                // the configuration dialog in exactly this case.
                if (messagingStatus == 0) {

                    messageCount.setVisibility(View.GONE);
                    messageButton.setVisibility(View.GONE);

                    configureButton.setVisibility(View.VISIBLE);
                    configureButton.setOnClickListener(this);
                    configureButton.setText(R.string.configurer_votre_messagerie);

                } else {

                    // The count is shown as is, e.g. 3 becomes "3". On this path,
                    // layoutWithMessages only gets here when the count is not -1.
                    messageCount.setText(Integer.toString(unreadCount));
                    messageCount.setVisibility(View.VISIBLE);
                    configureButton.setVisibility(View.GONE);
                }

            } else {

                // When messaging is unavailable, clicking this button opens nothing: onClick only
                // acts on message buttons and on status 0.
                messageCount.setVisibility(View.GONE);
                messageButton.setVisibility(View.GONE);

                configureButton.setVisibility(View.VISIBLE);
                configureButton.setOnClickListener(this);
                configureButton.setText(R.string.messagerie_indisponible);

            }
        }
    }

    /**
     * A ViewStub can be inflated only once. The inflated view is kept and only shown or hidden on
     * later binds.
     */
    private void showLargeLayout() {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_medium).hide();

        if (parentLayout == null)
            parentLayout = (RelativeLayout) getWrapper(R.id.parent).getView();
        if (mediumView != null)
            mediumView.setVisibility(View.GONE);
        if (largeView == null) {
            largeView = parentLayout.findViewById(R.id.view_stub_large);
            largeView = ((ViewStub) largeView).inflate();
        } else
            largeView.setVisibility(View.VISIBLE);

        // The "_on" background is used when there is no session.
        if (Singleton.getInstance().getAuthent().getSessionID() == null) {
            largeView.setBackgroundResource(R.drawable.bg_block_tuile_messagerie_big_on);
        } else {
            largeView.setBackgroundResource(R.drawable.bg_block_tuile_messagerie_big);
        }

        // The three views are looked up again for each size, because every size has its own set.
        messageButton = (TextView) getWrapper(R.id.text_view_message_button_large).getView();
        messageButton.setOnClickListener(this);

        messageCount = (TextView) getWrapper(R.id.text_view_nb_message_large).getView();
        messageCount.setTypeface(typeface);

        configureButton = (TextView) getWrapper(R.id.text_view_configure_message_large).getView();

        // Must come after the three views are assigned, since refreshMessageState uses all of
        // them.
        refreshMessageState();
    }

    /**
     * Same steps as showLargeLayout, using the medium stub and views.
     */
    private void showMediumLayout() {
        getWrapper(R.id.view_stub_small).hide();
        getWrapper(R.id.view_stub_large).hide();

        if (parentLayout == null)
            parentLayout = (RelativeLayout) getWrapper(R.id.parent).getView();

        if (smallView != null)
            smallView.setVisibility(View.GONE);

        if (mediumView == null) {
            mediumView = parentLayout.findViewById(R.id.view_stub_medium);
            mediumView = ((ViewStub) mediumView).inflate();
        } else
            mediumView.setVisibility(View.VISIBLE);

        if (Singleton.getInstance().getAuthent().getSessionID() == null) {
            mediumView.setBackgroundResource(R.drawable.bg_block_tuile_messagerie_medium_on);
        } else {
            mediumView.setBackgroundResource(R.drawable.bg_block_tuile_messagerie_medium);
        }

        messageButton = (TextView) getWrapper(R.id.text_view_message_button_medium).getView();
        messageButton.setOnClickListener(this);

        messageCount = (TextView) getWrapper(R.id.text_view_nb_message_medium).getView();
        messageCount.setTypeface(typeface);

        configureButton = (TextView) getWrapper(R.id.text_view_configure_message_medium).getView();

        refreshMessageState();
    }

    /**
     * Same steps as showLargeLayout, using the small stub and views.
     */
    private void showSmallLayout() {
        getWrapper(R.id.view_stub_medium).hide();
        getWrapper(R.id.view_stub_large).hide();

        if (parentLayout == null)
            parentLayout = (RelativeLayout) getWrapper(R.id.parent).getView();

        if (largeView != null)
            largeView.setVisibility(View.GONE);

        if (smallView == null) {
            smallView = parentLayout.findViewById(R.id.view_stub_small);
            smallView = ((ViewStub) smallView).inflate();
        } else
            smallView.setVisibility(View.VISIBLE);

        if (Singleton.getInstance().getAuthent().getSessionID() == null) {
            smallView.setBackgroundResource(R.drawable.bg_block_tuile_messagerie_little_on);
        } else {
            smallView.setBackgroundResource(R.drawable.bg_block_tuile_messagerie_little);
        }

        messageButton = (TextView) getWrapper(R.id.text_view_message_button_small).getView();
        messageButton.setOnClickListener(this);

        messageCount = (TextView) getWrapper(R.id.text_view_nb_message_small).getView();
        messageCount.setTypeface(typeface);

        configureButton = (TextView) getWrapper(R.id.text_view_configure_message_small).getView();

        refreshMessageState();
    }

    @Override
    public void onClick(View view) {
        // All clicks are ignored when the parent dashboard reported true.
        if (!fromDashboard) {
            if (view.getId() == R.id.text_view_message_button_small
                    || view.getId() == R.id.text_view_message_button_medium
                    || view.getId() == R.id.text_view_message_button_large) {
                Intent nextActivity = new Intent(getContext(), AMsiNewMessage.class);
                nextActivity.putExtra("KGetMSIMessageContentCopy", false);
                nextActivity.putExtra("IWANT_RED_ARROW_BACK", true);
                getContext().startActivity(nextActivity);
            }
            // Checked on every click, including the message buttons. A message button click can
            // therefore also open this dialog.
            if (messagingAvailable && messagingStatus == 0) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Configurer ma messagerie");
                builder.setMessage(resources.getString(R.string.msi_user_notInitialized)).setCancelable(true).setPositiveButton("Aller sur le site", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.msi_user_notInitialized_url)));
                        getContext().startActivity(browserIntent);
                    }
                }).setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                // An exception from show() is logged instead of propagated.
                try {
                    alert.show();
                } catch (Exception e) {
                    Log.e("NewsTileViewHolder", e.getMessage());
                }
            }
        }
    }

    /**
     * Resources, listener and typeface are captured on the first bind and reused afterwards.
     */
    @Override
    public void bind(Resources pResources, int pPosition, TileSmart pTileSmart) {

        super.bind(pResources, pPosition, pTileSmart);

        if (resources == null) {
            resources = pResources;
        }

        if (listener == null && getContext() instanceof HomeActivityListener)
            listener = (HomeActivityListener) getContext();

        if (typeface == null) {
            typeface = ResourcesCompat.getFont(getContext(), R.font.helvetica_neue_ltstd_th);
        }

        // Reset on every bind, so a holder reused outside a tiled dashboard falls back to false.
        fromDashboard = false;

        if (getView().getParent() instanceof ITCETiledDashboard) {
            fromDashboard = ((ITCETiledDashboard) getView().getParent()).updateSquareSize();
        }

        unreadCount = listener.getDashboardState();

        Log.d("NewsTileViewHolder", "=====> NB MSG: " + unreadCount);
        boolean hasUnread = true;
        // -1 from the listener means no count is available.
        if (unreadCount == -1) {
            hasUnread = false;
        }

        messagingStatus = listener.getMsiStatus();
        messagingAvailable = listener.hasDashboardResult();

        // True when logged out and isAldStatusOn() is false.
        boolean offE = Singleton.getInstance().getAuthent().getSessionID() == null && !isAldStatusOn();

        if (offE) {
            layoutWithoutMessages(pTileSmart);
        } else {
            layoutWithMessages(pTileSmart, hasUnread);
        }
    }

    /**
     * Without a count, only the loader is shown and no size layout is built. A later bind with a
     * count replaces it.
     */
    private void layoutWithMessages(TileSmart pTileSmart, boolean hasUnread) {
        getWrapper(R.id.layout_loader).show();
        if (hasUnread) {
            if (pTileSmart.getSize() == BlocSize.MEDIUM) {
                showMediumLayout();
            } else if (pTileSmart.getSize() == BlocSize.LARGE) {
                showLargeLayout();
            } else {
                showSmallLayout();
            }
            getWrapper(R.id.layout_loader).hide();
        }
    }

    /**
     * Logged-out tiles need no count, so the layout is built right away and the loader is hidden.
     */
    private void layoutWithoutMessages(TileSmart pTileSmart) {
        getWrapper(R.id.layout_loader).hide();
        if (pTileSmart.getSize() == BlocSize.MEDIUM) {
            showMediumLayout();
        } else if (pTileSmart.getSize() == BlocSize.LARGE) {
            showLargeLayout();
        } else {
            showSmallLayout();
        }
    }

}
