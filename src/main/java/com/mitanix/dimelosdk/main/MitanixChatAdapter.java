/*
 * Binds a list of chat messages to RecyclerView rows and picks each row type from the sender and
 * from whether the message carries a location. getItemViewType and onCreateViewHolder agree on
 * those types. onBindViewHolder hands each message to its holder's bindViewHolder, then sets the
 * row's top spacing from the previous message. The user, agent and system holders share a base
 * holder that shows the text bubble, the attachments and the date header, and each then restyles
 * them from the shared Chat.Customization. Attachment previews load asynchronously through the
 * data manager, so each result callback first checks that the holder still shows the same message.
 */
package com.mitanix.dimelosdk.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.dimelosdk.Image.ImageProc;
import com.mitanix.dimelosdk.Models.Attachment;
import com.mitanix.dimelosdk.Models.Location;
import com.mitanix.dimelosdk.Models.Message;
import com.mitanix.dimelosdk.R;
import com.mitanix.dimelosdk.helpers.Image.ImageData;
import com.mitanix.dimelosdk.helpers.attachments.GmsHelper;
import com.mitanix.dimelosdk.utilities.MapUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows are recycled, so binds reset the visibility of the views they use, such as the date header,
 * name label and attachment layout, instead of relying on inflated defaults.
 */
@SuppressWarnings("SameParameterValue")
public class MitanixChatAdapter extends RecyclerView.Adapter<MitanixChatAdapter.MitanixViewHolder> {

    //the offset added to the row type of a message that has a location
    private static final int MESSAGE_ROW_TO_LOCATION_ROW = 10;

    // These constants indexes correspond to the layout files, row_*.xml
    private static final int USER_ROW = 0;
    private static final int AGENT_ROW = 1;
    private static final int SYSTEM_ROW = 2;
    /**
     * Compared with differences of message.date, which toggleDate treats as seconds, so 300 means
     * five minutes.
     */
    private static final int DATE_TIME_BETWEEN_MESSAGES = 300; //5min
    /**
     * Divisors for the attachment size label: lengths of at least BYTE_TO_MO bytes are shown in
     * Mo, smaller ones in Ko.
     */
    private static final int BYTE_TO_KO = 1024;
    private static final int BYTE_TO_MO = 1048576;

    /**
     * Styling values read on every bind; the text sizes are applied as pixels and the paddings go
     * straight to setPadding, which also takes pixels.
     */
    private final Chat.Customization mCustomization;
    /**
     * Its dataManager loads the attachment previews for image, PDF and video attachments.
     */
    private final Mitanix.MitanixInternal mApiInstance;
    /**
     * Optional callback, may be null; it runs whenever the first row is bound while the list holds
     * more than one message.
     */
    private final Runnable mRefreshLayout;
    /**
     * The list given by the caller, read on every call; the user holder also writes message.text
     * back into it for location messages.
     */
    private final List<Message> mDataset;
    /**
     * Receives taps on attachments so they can be shown full screen.
     */
    private final Chat mChat;

    private boolean isNextMessageFromDifferentSender(Message currentMessage, int position) {
        Message nextMessage = (position >= mDataset.size() - 1) ? null : mDataset.get(position + 1);
        return (nextMessage != null &&
                ((currentMessage.isSenderUser() && !nextMessage.isSenderUser()) ||
                        (!currentMessage.isSenderUser() && nextMessage.isSenderUser())));
    }

    /**
     * Only user versus non-user counts as a change, so an agent message after a system message is
     * treated as the same side. The first row has no predecessor and returns false.
     */
    private boolean isPreviousMessageFromDifferentSender(Message currentMessage, int position) {
        Message previousMessage = position == 0 ? null : mDataset.get(position - 1);
        return (previousMessage != null &&
                ((currentMessage.isSenderUser() && !previousMessage.isSenderUser()) ||
                        (!currentMessage.isSenderUser() && previousMessage.isSenderUser())));
    }

    public MitanixChatAdapter(Chat chat, Mitanix.MitanixInternal apiInstance, Chat.Customization customization, List<Message> dataset, Runnable refreshLayout) {
        mChat = chat;
        mApiInstance = apiInstance;
        mCustomization = customization;
        mDataset = dataset;
        mRefreshLayout = refreshLayout;
    }

    /**
     * Unknown sender strings fall to the default and render as user rows, since 0 equals USER_ROW;
     * a null sender would throw, as a Java string switch does on null.
     */
    private int senderToRowType(String sender) {
        switch (sender) {
            case "user":
                return USER_ROW;
            case "agent":
                return AGENT_ROW;
            case "system":
                return SYSTEM_ROW;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    //MESSAGE ROW + MESSAGE_ROW_TO_LOCATION_ROW = LOCATION ROW
    @Override
    public int getItemViewType(int position) {
        Message message = mDataset.get(position);
        int messageType = senderToRowType(message.sender);
        // Example: an agent message with a location gives 1 + 10 = 11, which onCreateViewHolder
        // sends to its default branch, as it does 10 and 12.
        return message.hasLocation() ? messageType + MESSAGE_ROW_TO_LOCATION_ROW : messageType;
    }

    /**
     * Shows the date header on the first row and whenever this message is more than
     * DATE_TIME_BETWEEN_MESSAGES after the previous one, otherwise hides it. Dates are in seconds,
     * hence the factor of 1000 for Date. Example: previous at 1000 and this at 1301 differ by 301,
     * so the header shows; at 1300 the gap is exactly 300 and it is hidden.
     */
    void toggleDate(Message message, TextView dateTextView, int position) {
        if ((position == 0) ||
                (message.date - mDataset.get(position - 1).date > DATE_TIME_BETWEEN_MESSAGES)) {
            String dateString = DateFormat.getDateTimeInstance().format(new Date(message.date * 1000));
            dateTextView.setText(dateString);
            // Comparing typefaces first skips setTypeface when the recycled view already uses the
            // custom font.
            if(mCustomization.dateFont != null && dateTextView.getTypeface() != mCustomization.dateFont) {
                dateTextView.setTypeface(mCustomization.dateFont);
            }
            dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomization.dateTextSize);
            dateTextView.setTextColor(mCustomization.dateTextColor);
            dateTextView.setVisibility(View.VISIBLE);
        } else {
            dateTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public MitanixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Plain sender types map to their own layouts. Location types reach the default branch,
        // which uses the map layout only when maps are available and otherwise a user text row,
        // whose holder then shows the location as text.
        switch (viewType) {
            case USER_ROW:
                return new UserMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_message, parent, false));
            case AGENT_ROW:
                return new AgentMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_agent_message, parent, false));
            case SYSTEM_ROW:
                return new SystemMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_system_message, parent, false));
            default:
                if(GmsHelper.mapViewEnabled()) {
                    return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_location, parent, false));
                } else {
                    return new UserMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_message, parent, false));
                }
        }
    }

    @Override
    public void onBindViewHolder(MitanixViewHolder holder, int position) {
        Message message = mDataset.get(position);
        holder.bindViewHolder(message, position);

        View itemView = holder.itemView;
        // A change of side gets the larger top gap; left, right and bottom padding are kept.
        // Position 0 always gets the small gap because it has no predecessor.
        if (isPreviousMessageFromDifferentSender(message, position)) {
            itemView.setPadding(itemView.getPaddingLeft(),
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.mitanix_list_row_huge_separation),
                    itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        } else {
            itemView.setPadding(itemView.getPaddingLeft(),
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.mitanix_list_row_small_separation),
                    itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        }
        // Lets the owner react when the top of the list is bound; skipped for a single message or
        // when no callback was given.
        if (position == 0 && mDataset.size() > 1 && mRefreshLayout != null) {
            mRefreshLayout.run();
        }
    }

    @Override
    public void onViewRecycled(MitanixViewHolder holder) {
        // Each updateMap adds a marker, so the map is cleared on recycling and old markers are not
        // carried into the next bind.
        if(holder instanceof LocationViewHolder){
            GoogleMap mGMap = ((LocationViewHolder) holder).mGMap;
            if(mGMap != null){
                mGMap.clear();
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Base for all rows; subclasses receive the message and its adapter position through
     * bindViewHolder.
     */
    public abstract static class MitanixViewHolder extends RecyclerView.ViewHolder {
        public MitanixViewHolder(View itemView) {
            super(itemView);
        }

        protected void applyBackground(View view, Drawable backgroundImage) {
            // setBackground exists only from API 16, so older devices use the deprecated call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                view.setBackgroundDrawable(backgroundImage);
            } else {
                view.setBackground(backgroundImage);
            }
        }

        protected abstract void bindViewHolder(Message message, int position);
    }

    /**
     * Runs the shared bind first, then replaces bubble backgrounds, paddings, text size, colors
     * and font with the system values. Paddings left null in the customization keep whatever the
     * view already had.
     */
    private class SystemMessageViewHolder extends MessageViewHolder {

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViewHolder(Message message, int position) {
            super.bindViewHolder(message, position);

            applyBackground(mMessageTextViewPlaceholder, mCustomization.getSystemMessageBubbleDrawable(itemView.getContext()));

            if (message.hasAttachments()) {
                applyBackground(mAttachmentBackgroundLayout, mCustomization.getSystemAttachmentBubbleDrawable(itemView.getContext()));
                if (mCustomization.systemAttachmentBubblePadding != null) {
                    mAttachmentBackgroundLayout.setPadding(mCustomization.systemAttachmentBubblePadding.left,
                            mCustomization.systemAttachmentBubblePadding.top,
                            mCustomization.systemAttachmentBubblePadding.right,
                            mCustomization.systemAttachmentBubblePadding.bottom);
                }
            }

            if(mCustomization.systemMessageBubblePadding != null) {
                mMessageTextViewPlaceholder.setPadding(mCustomization.systemMessageBubblePadding.left,
                        mCustomization.systemMessageBubblePadding.top,
                        mCustomization.systemMessageBubblePadding.right,
                        mCustomization.systemMessageBubblePadding.bottom);
            }

            // Links use the same color as the text, so URLs do not stand out in a different color.
            mMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomization.systemMessageTextSize);
            mMessageTextView.setTextColor(mCustomization.systemMessageTextColor);
            mMessageTextView.setLinkTextColor(mCustomization.systemMessageTextColor);
            if(mCustomization.systemMessageFont != null && mMessageTextView.getTypeface() != mCustomization.systemMessageFont) {
                mMessageTextView.setTypeface(mCustomization.systemMessageFont);
            }
        }
    }

    /**
     * Adds the agent's name above the bubble when the message carries one.
     */
    private class AgentMessageViewHolder extends MessageViewHolder {
        public final TextView mUserName;

        public AgentMessageViewHolder(View itemView) {
            super(itemView);
            mUserName = (TextView) itemView.findViewById(R.id.agent_name);
        }

        @Override
        protected void bindViewHolder(Message message, int position) {
            super.bindViewHolder(message, position);

            // A null or empty name hides the label, so a recycled row does not keep the previous
            // agent's name.
            if (message.userName != null && !message.userName.equals("")) {
                mUserName.setVisibility(View.VISIBLE);
                mUserName.setText(message.userName);
                mUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomization.agentNameTextSize);
                mUserName.setTextColor(mCustomization.agentNameColor);
            } else {
                mUserName.setVisibility(View.GONE);
            }
            if(mCustomization.agentNamePadding != null) {
                mUserName.setPadding(mCustomization.agentNamePadding.left,
                        mCustomization.agentNamePadding.top,
                        mCustomization.agentNamePadding.right,
                        mCustomization.agentNamePadding.bottom);
            }

            if (message.hasAttachments()) {
                applyBackground(mAttachmentBackgroundLayout, mCustomization.getAgentAttachmentBubbleDrawable(itemView.getContext()));
                if (mCustomization.agentAttachmentBubblePadding != null) {
                    mAttachmentBackgroundLayout.setPadding(mCustomization.agentAttachmentBubblePadding.left,
                            mCustomization.agentAttachmentBubblePadding.top,
                            mCustomization.agentAttachmentBubblePadding.right,
                            mCustomization.agentAttachmentBubblePadding.bottom);
                }
            }

            applyBackground(mMessageTextViewPlaceholder, mCustomization.getAgentMessageBubbleDrawable(itemView.getContext()));
            if (mCustomization.agentMessageBubblePadding != null) {
                mMessageTextViewPlaceholder.setPadding(mCustomization.agentMessageBubblePadding.left,
                        mCustomization.agentMessageBubblePadding.top,
                        mCustomization.agentMessageBubblePadding.right,
                        mCustomization.agentMessageBubblePadding.bottom);
            }
            // Agent text uses the shared messageTextSize and messageFont, as user text does; only
            // the colors are agent-specific.
            mMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomization.messageTextSize);
            mMessageTextView.setTextColor(mCustomization.agentMessageTextColor);
            mMessageTextView.setLinkTextColor(mCustomization.agentMessageTextColor);

            if(mCustomization.agentNameFont != null && mUserName.getTypeface() != mCustomization.agentNameFont) {
                mUserName.setTypeface(mCustomization.agentNameFont);
            }

            if( mCustomization.messageFont != null && mMessageTextView.getTypeface() != mCustomization.messageFont) {
                mMessageTextView.setTypeface(mCustomization.messageFont);
            }
            // A 4 dp gap separates attachments from text only when both are present; otherwise the
            // padding goes back to zero, since the holder may be reused.
            if(message.hasAttachments() && !message.text.isEmpty()) {
                mAttachmentLayout.setPadding(0, dpToPx(4), 0, 0);
            }
            else
                mAttachmentLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Adds a sync spinner for text that is not yet on the server. For location messages shown
     * without a map, it also makes the text tappable so it opens a maps app.
     */
    private class UserMessageViewHolder extends MessageViewHolder implements View.OnTouchListener {
        /**
         * Visible while a text message is not yet synced with the server.
         */
        final View mSpinner;

        public UserMessageViewHolder(View itemView) {
            super(itemView);
            mSpinner = itemView.findViewById(R.id.mitanix_user_row_spinner);
        }

        private void display_attachment(Message message) {
            applyBackground(mAttachmentBackgroundLayout, mCustomization.getUserAttachmentBubbleDrawable(itemView.getContext()));
            if (mCustomization.userAttachmentBubblePadding != null) {
                mAttachmentBackgroundLayout.setPadding(mCustomization.userAttachmentBubblePadding.left,
                        mCustomization.userAttachmentBubblePadding.top,
                        mCustomization.userAttachmentBubblePadding.right,
                        mCustomization.userAttachmentBubblePadding.bottom);
            }
        }

        private void display_text(Message message) {
            applyBackground(mMessageTextViewPlaceholder, mCustomization.getUserMessageBubbleDrawable(itemView.getContext()));
            if(mCustomization.messageFont != null && mMessageTextView.getTypeface() != mCustomization.messageFont) {
                mMessageTextView.setTypeface(mCustomization.messageFont);
            }

            if (mCustomization.userMessageBubblePadding != null) {
                mMessageTextViewPlaceholder.setPadding(mCustomization.userMessageBubblePadding.left,
                        mCustomization.userMessageBubblePadding.top,
                        mCustomization.userMessageBubblePadding.right,
                        mCustomization.userMessageBubblePadding.bottom);
            }

            mMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomization.messageTextSize);
            mMessageTextView.setTextColor(mCustomization.userMessageTextColor);
            mMessageTextView.setLinkTextColor(mCustomization.userMessageTextColor);
        }

        @Override
        protected void bindViewHolder(Message message, int position) {
            super.bindViewHolder(message, position);

            if(message.hasLocation()) {
                // Writes the location's string form into the message itself, so the text check
                // below, and later binds, see non-empty text. The placeholder is shown again
                // because the shared bind may have hidden it for empty text.
                message.text = message.location.toString();
                mMessageTextViewPlaceholder.setVisibility(View.VISIBLE);
                mMessageTextView.setText(message.text);
                mMessageTextView.setOnTouchListener(this);
            } else {
                // Cleared for other messages because recycled rows keep their listeners.
                mMessageTextView.setOnTouchListener(null);
            }

            if (message.hasAttachments()) {
                display_attachment(message);
            }
            // The spinner belongs to the text bubble, so a message with only attachments hides it.
            if (!message.text.isEmpty()) {
                mSpinner.setVisibility(message.syncedWithServer ? View.GONE : View.VISIBLE);
                display_text(message);
            } else {
                mSpinner.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch event is consumed so the TextView does not handle it; only the release
            // launches the map.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            // Builds a geo URI with the coordinates and the address in parentheses as the label.
            // mMessage is the message stored by the shared bind.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + mMessage.location.lat + "," + mMessage.location.lng + "(" + mMessage.location.address + ")");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Starts the activity only when some app can handle the intent, so the tap does
            // nothing on devices without one.
            if (mapIntent.resolveActivity(mMessageTextView.getContext().getPackageManager()) != null) {
                mMessageTextView.getContext().startActivity(mapIntent);
            }

            return true;
        }
    }

    private class EmptyViewHolder extends MitanixViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViewHolder(Message message, int position) {
        }
    }

    /**
     * Shows a message's location on an embedded map with a marker, using the user attachment
     * bubble as background.
     */
    private class LocationViewHolder extends MitanixViewHolder {

        protected final MapView mMapView;
        protected final View mMapViewLayoutBackground;
        protected final TextView mDateTextView;

        /**
         * Null until getMapAsync delivers the map; once set, later binds update it directly.
         */
        protected GoogleMap mGMap;
        /**
         * True until MapView.onCreate has been called for this holder.
         */
        private boolean isMapInitNeeded;
        /**
         * Coordinates and radius of the latest bound message. updateMap reads them when it runs,
         * so a map callback that arrives after a rebind draws the newest location.
         */
        double lat;
        double lng;
        float radius;

        public LocationViewHolder(View itemView) {
            super(itemView);
            mMapViewLayoutBackground = itemView.findViewById(R.id.map_view_bubble_background);

            if(GmsHelper.mapViewEnabled()) {
                FrameLayout mapContainer = (FrameLayout) itemView.findViewById(R.id.map_container);
                // The container may already hold a map view, which is reused instead of adding a
                // second one.
                if(mapContainer.getChildCount() == 0) {
                    // Sizes are converted from dp to pixels: a 4 dp margin and a 265 by 300 dp
                    // map. At density 2 that gives 8, 530 and 600 pixels.
                    int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, itemView.getResources().getDisplayMetrics());
                    int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 265, itemView.getResources().getDisplayMetrics());
                    int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, itemView.getResources().getDisplayMetrics());
                    mMapView = GmsHelper.createMapView(itemView.getContext(), mapContainer, margin, width, height);
                    // Kept invisible until updateMap has placed the camera.
                    mMapView.setVisibility(View.INVISIBLE);
                    mMapView.setForegroundGravity(Gravity.CENTER);
                }
                else {
                    mMapView = (MapView)mapContainer.getChildAt(0);
                }
            }
            else {
                // Without maps the holder still binds the background and date, but returns before
                // touching the map.
                mMapView = null;
            }
            mDateTextView = (TextView) itemView.findViewById(R.id.date);

            isMapInitNeeded = true;
        }

        @Override
        protected void bindViewHolder(Message message, int position) {
            // Non-null here, because the location row types are only produced for messages whose
            // hasLocation is true.
            Location location = message.location;
            lat = location.lat;
            lng = location.lng;
            radius = location.d;
            applyBackground(mMapViewLayoutBackground, mCustomization.getUserAttachmentBubbleDrawable(itemView.getContext()));
            toggleDate(message, mDateTextView, position);

            if(mMapView == null)
                return;

            //Map Init
            if(isMapInitNeeded){
                // The MapView lifecycle needs onCreate before getMapAsync; null means there is no
                // saved state.
                mMapView.onCreate(null);
                isMapInitNeeded = false;
            }
            if(mGMap == null) {
                // The callback may run after this method returns, so it reads the fields rather
                // than this bind's message.
                mMapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        mGMap = googleMap;
                        updateMap();
                    }
                });
            }
            else {
                updateMap();
            }
        }

        void updateMap(){

            mMapView.setVisibility(View.VISIBLE);
            // The four values are read as two corners: latitude and longitude of one at indices 0
            // and 1, the other at 2 and 3. The camera is fitted to both.
            double[] box = MapUtil.getBoundingBox(lat, lng, radius);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(box[0], box[1]));
            builder.include(new LatLng(box[2], box[3]));

            // The bounds are fitted with a padding of 1 pixel around them.
            mGMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),1));
            // Adds a marker at the exact point; onViewRecycled removes it.
            mGMap.addMarker(new MarkerOptions().position(new LatLng(lat,lng)));
        }
    }

    /**
     * Shared holder for text rows. It looks up the bubble, attachment and date views once, then
     * binds the text, the attachments and the date header.
     */
    private abstract class MessageViewHolder extends MitanixViewHolder {

        protected final View mMessageTextViewPlaceholder;
        protected final TextView mMessageTextView;
        protected final ViewFlipper mAttachmentLayout;
        protected final View big_cell_view;
        protected final View small_cell_view;
        protected final View mAttachmentBackgroundLayout;
        protected final ImageView mAttachmentImageView;
        protected final View mProgressSpinner;
        protected final TextView mDateTextView;
        protected final TextView fileNameTextView;
        protected final LinearLayout gifView;
        protected final TextView gifLabel;
        protected final TextView secondFileNameTextView;
        protected final TextView sizeTextView;
        protected final LinearLayout footerView;
        protected final ImageView iconImageView;
        protected final ImageView second_icon;
        /**
         * Bitmap this holder must recycle itself before showing the next one; null when the
         * current image is owned elsewhere.
         */
        protected Bitmap bitmapToRecycle;
        /**
         * The message currently bound. Async preview callbacks compare against it to drop results
         * meant for an earlier message.
         */
        protected Message mMessage = null;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mMessageTextViewPlaceholder = itemView.findViewById(R.id.text_placeholder);
            mMessageTextView = (TextView) itemView.findViewById(R.id.text);
            mAttachmentLayout = (ViewFlipper) itemView.findViewById(R.id.attachment_layout);
            big_cell_view = itemView.findViewById(R.id.big_cell_view);
            small_cell_view = itemView.findViewById(R.id.small_cell_view);
            mAttachmentBackgroundLayout = itemView.findViewById(R.id.image_bubble_background);
            mAttachmentImageView = (ImageView) itemView.findViewById(R.id.image);
            mProgressSpinner = itemView.findViewById(R.id.progress_spinner);
            mDateTextView = (TextView) itemView.findViewById(R.id.date);
            fileNameTextView = (TextView) itemView.findViewById(R.id.file_name);
            gifView = (LinearLayout) itemView.findViewById(R.id.gif_view);

            gifLabel = (TextView) itemView.findViewById(R.id.gif_label);
            // The font is loaded from the app assets each time a holder is created.
            gifLabel.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "TrebuchetBold.ttf"));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gifLabel.getLayoutParams();
            // Expects agentMessageBubblePadding to be set when holders are created, since it is
            // read here without a null check. Example: a bottom padding of 20 px gives a bottom
            // margin of 12 px.
            layoutParams.setMargins(0, 0, 0, mCustomization.agentMessageBubblePadding.bottom - 8);

            gifLabel.setLayoutParams(layoutParams);

            secondFileNameTextView = (TextView) itemView.findViewById(R.id.second_file_name);
            sizeTextView = (TextView) itemView.findViewById(R.id.size);
            footerView = (LinearLayout) itemView.findViewById(R.id.footerView);
            iconImageView = (ImageView) itemView.findViewById(R.id.icon);
            second_icon = (ImageView) itemView.findViewById(R.id.second_icon);

            mMessage = null;
        }

        private Bitmap RGB565toARGB888(Bitmap img) {
            int numPixels = img.getWidth() * img.getHeight();
            int[] pixels = new int[numPixels];

            //Get pixels.  Each int is the color values for one pixel.
            img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

            //Create a Bitmap of the appropriate format.
            Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

            //Set RGB pixels.
            result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
            return (result);
        }

        private void manageAttachmentDisplay(final Message message) {
            // The footer is shown by default and hidden below for image attachments.
            footerView.setVisibility(View.VISIBLE);

            NumberFormat formatter;

            // The row has one set of attachment views, so with several attachments each pass
            // overwrites them and the last attachment's synchronous settings remain.
            for (final Attachment attachment : message.attachments.getList()) {
                //file size
                formatter = NumberFormat.getInstance();
                formatter.setMaximumFractionDigits(2);
                String fileSize;
                if (attachment.length >= BYTE_TO_MO)
                    fileSize = formatter.format((double) attachment.length / BYTE_TO_MO) + " Mo";
                else
                    fileSize = formatter.format((double) attachment.length / BYTE_TO_KO) + " Ko";

                secondFileNameTextView.setText(attachment.fileName);
                sizeTextView.setText(fileSize);
                fileNameTextView.setText(attachment.fileName + " - " + fileSize);
                fileNameTextView.setVisibility(View.VISIBLE);
                iconImageView.setImageResource(attachment.icon);
                // Set before loading so a tap works even before the preview arrives; the success
                // path sets an equivalent listener.
                mAttachmentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChat.displayAttachementFullScreen(v, attachment);
                    }
                });


                // Images show in the large cell as the picture alone, with no file name or footer;
                // GIFs also show the gif badge.
                if (attachment.isImage()) {
                    if (attachment.isGif()) {
                        gifView.setVisibility(View.VISIBLE);
                    } else {
                        gifView.setVisibility(View.GONE);
                    }
                    fileNameTextView.setVisibility(View.GONE);
                    big_cell_view.setVisibility(View.VISIBLE);
                    small_cell_view.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    // Fetched asynchronously; any callback may arrive after the row has been
                    // rebound.
                    mApiInstance.dataManager.getAttachmentPreview(message, attachment, itemView.getContext(), new DataManager.AttachmentViewUpdaterCallback() {
                        @Override
                        public void onSuccess(ImageData imageData, boolean isManuallyManaged) {
                            // Ignores results for a message this holder no longer shows, so a late
                            // load cannot overwrite another row.
                            if (mMessage != message) {
                                return;
                            }
                            resizeLayoutIfNeeded(attachment);
                            // Unsynced messages show the preview blurred, with a spinner on top,
                            // until the server confirms them.
                            setBitmap(imageData.bitmap, mAttachmentImageView, isManuallyManaged, !message.syncedWithServer);
                            // Child 1 of the flipper holds the image and child 0 the loading state
                            // that onPreExecute shows.
                            mAttachmentLayout.setDisplayedChild(1);
                            mProgressSpinner.setVisibility(message.syncedWithServer ? View.GONE : View.VISIBLE);
                            mAttachmentImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mChat.displayAttachementFullScreen(v, attachment);
                                }
                            });
                        }

                        @Override
                        public void onError(MitanixConnection.MitanixError error) {
                            if (mMessage != message) {
                                return;
                            }
                            // The placeholder is decoded fresh and marked as manually managed, so
                            // it is recycled when the next bitmap replaces it.
                            Bitmap placeholderImage = BitmapFactory.decodeResource(MessageViewHolder.this.itemView.getContext().getResources(), R.drawable.placeholder);
                            setBitmap(placeholderImage, mAttachmentImageView, true, false);
                            mAttachmentLayout.setDisplayedChild(1);
                            mProgressSpinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPreExecute() {
                            mAttachmentLayout.setDisplayedChild(0);
                        }

                        @Override
                        public void onTaskStartWaiting() {

                        }
                    });
                    //not image -> icon
                } else {
                    // PDFs and videos that have a preview URL get a large cell with a thumbnail;
                    // other files get the small cell with a black icon.
                    if (attachment.previewURL != null && (attachment.isPdf() || attachment.isVideo())) {
                        mApiInstance.dataManager.getAttachmentPreview(message, attachment, itemView.getContext(), new DataManager.AttachmentViewUpdaterCallback() {
                            @Override
                            public void onSuccess(ImageData imageData, boolean isManuallyManaged) {
                                if (mMessage != message) {
                                    return;
                                }
                                mAttachmentLayout.setDisplayedChild(1);
                                mProgressSpinner.setVisibility(message.syncedWithServer ? View.GONE : View.VISIBLE);
                                big_cell_view.setVisibility(View.VISIBLE);
                                small_cell_view.setVisibility(View.GONE);
                                resizePreviewImageIfNeeded(imageData.bitmap, isManuallyManaged, !message.syncedWithServer);
                            }

                            @Override
                            public void onError(MitanixConnection.MitanixError error) {
                                if (mMessage != message) {
                                    return;
                                }
                                big_cell_view.setVisibility(View.VISIBLE);
                                small_cell_view.setVisibility(View.GONE);
                                Bitmap placeholderImage = BitmapFactory.decodeResource(MessageViewHolder.this.itemView.getContext().getResources(), R.drawable.placeholder);
                                // The placeholder is passed as manually managed and blurred, the
                                // same as during loading.
                                resizePreviewImageIfNeeded(placeholderImage, true, true);
                            }

                            @Override
                            public void onPreExecute() {
                                big_cell_view.setVisibility(View.VISIBLE);
                                small_cell_view.setVisibility(View.GONE);
                                Bitmap placeholderImage = BitmapFactory.decodeResource(MessageViewHolder.this.itemView.getContext().getResources(), R.drawable.placeholder);
                                resizePreviewImageIfNeeded(placeholderImage, true, true);
                            }

                            @Override
                            public void onTaskStartWaiting() {

                            }
                        });
                    } else {
                        // With no preview, the small cell with the file icon shows at once and
                        // taps open the attachment.
                        big_cell_view.setVisibility(View.GONE);
                        small_cell_view.setVisibility(View.VISIBLE);
                        setBlackIcon(attachment.icon);
                        mAttachmentLayout.setDisplayedChild(1);
                        mProgressSpinner.setVisibility(View.GONE);
                        small_cell_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mChat.displayAttachementFullScreen(v, attachment);
                            }
                        });

                    }
                }
            }
        }

        /**
         * Sizes the image from the dimensions the attachment declares, width at index 0 and height
         * at 1, before the bitmap is set. Without them it falls back to a 300 dp height, and the
         * bubble then wraps the image.
         */
        private void resizeLayoutIfNeeded(Attachment attachment) {
            ViewGroup.LayoutParams imageLayoutParams = mAttachmentImageView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = mAttachmentBackgroundLayout.getLayoutParams();
            if (attachment.imageSize != null) {
                resizeThumbnailImage(imageLayoutParams, attachment.imageSize[0], attachment.imageSize[1], true);
            }
            else {
                imageLayoutParams.height = dpToPx(300);
            }

            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAttachmentImageView.setLayoutParams(imageLayoutParams);
            mAttachmentBackgroundLayout.setLayoutParams(layoutParams);
        }

        /**
         * Shows a preview bitmap and sizes the image and footer from its real dimensions. A null
         * bitmap leaves those sizes unchanged, but the image child is still shown and the spinner
         * hidden.
         */
        private void resizePreviewImageIfNeeded(Bitmap bitmap, boolean isManuallyManaged, boolean disableHardwareAcceleration) {
            ViewGroup.LayoutParams imageLayoutParams = mAttachmentImageView.getLayoutParams();
            ViewGroup.LayoutParams footerLayoutParams = footerView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = mAttachmentBackgroundLayout.getLayoutParams();
            if (bitmap != null) {
                setBitmap(bitmap, mAttachmentImageView, isManuallyManaged, disableHardwareAcceleration);
                resizeThumbnailImage(imageLayoutParams, bitmap.getWidth(), bitmap.getHeight(), true);
                resizeThumbnailImage(footerLayoutParams, bitmap.getWidth(), bitmap.getHeight(), false);
            }
            mAttachmentImageView.setLayoutParams(imageLayoutParams);
            // Center crop fills the fixed side without distorting the thumbnail.
            mAttachmentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            footerView.setLayoutParams(footerLayoutParams);
            mAttachmentLayout.setDisplayedChild(1); //Image
            mProgressSpinner.setVisibility(View.GONE);

            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mAttachmentBackgroundLayout.setLayoutParams(layoutParams);
        }

        /**
         * Landscape or square images get a fixed 280 dp width and portrait ones a fixed 300 dp
         * height, the other side wrapping. Example: 800 by 600 gives a width of 280 dp, which is
         * 560 px at density 2; 600 by 800 gives a height of 300 dp.
         */
        private void resizeThumbnailImage(ViewGroup.LayoutParams layoutParams, int width, int height, boolean isRegular) {
            if (width >= height) {
                layoutParams.width = dpToPx(280);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (width < height) {
                layoutParams.height = dpToPx(300);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }



        private Bitmap scaleDownIfNeeded(Bitmap image) {
            // Scale down bitmap
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth() / 2, image.getHeight() / 2, true);
            if (scaledImage != image) {
                image.recycle();
            }
            return (scaledImage);
        }

        /**
         * First recycles the bitmap this holder kept earlier, then optionally passes the new one
         * through ImageProc.blur. It keeps the new bitmap for later recycling only when
         * isManuallyManaged is set; unflagged bitmaps are not recycled by this method.
         */
        private void setBitmap(Bitmap bitmap, ImageView imageView, boolean isManuallyManaged, boolean disableHardwareAcceleration) {
            if (bitmapToRecycle != null) {
                bitmapToRecycle.recycle();
                bitmapToRecycle = null;
            }
            if (disableHardwareAcceleration) {
                bitmap = ImageProc.blur(bitmap, 8.0f, 2);
            }
            if (isManuallyManaged) {
                // When blurred, the bitmap kept is the one blur returned, which is also the one
                // displayed.
                bitmapToRecycle = bitmap;
            }
            imageView.setImageBitmap(bitmap);
        }

        /**
         * LightingColorFilter multiplies each color channel by the first color and adds the
         * second. Both have zero red, green and blue, so every pixel turns black, while alpha,
         * which the filter leaves alone, keeps the icon's shape.
         */
        private void setBlackIcon(int icon) {
            int transparentColor = 0xFF000000;
            LightingColorFilter lightingColorFilter = new LightingColorFilter(transparentColor, transparentColor);

            second_icon.setColorFilter(lightingColorFilter);
            second_icon.setImageResource(icon);
        }

        /**
         * Stores the message first so callbacks started during this bind treat it as current.
         * Empty text hides the bubble; message.text must be non-null because isEmpty is called on
         * it.
         */
        @Override
        protected void bindViewHolder(Message message, int position) {
            mMessage = message;
            if (message.text.isEmpty()) {
                mMessageTextViewPlaceholder.setVisibility(View.GONE);
            } else {
                mMessageTextViewPlaceholder.setVisibility(View.VISIBLE);
                mMessageTextView.setText(message.text);
            }
            // Attachments are rebuilt on every bind, and rows without any hide the flipper so a
            // recycled row does not show old previews.
            if (message.hasAttachments()) {
                mAttachmentLayout.setVisibility(View.VISIBLE);
                manageAttachmentDisplay(message);
            } else {
                mAttachmentLayout.setVisibility(View.GONE);
            }
            toggleDate(message, mDateTextView, position);
        }

        public int dpToPx(int dp) {
            DisplayMetrics displayMetrics = itemView.getContext().getResources().getDisplayMetrics();
            // Uses the logical density. For example, with a density of 2.0, 4 dp becomes 8 px,
            // rounded to the nearest pixel.
            return Math.round(dp * displayMetrics.density);
        }
    }
}
