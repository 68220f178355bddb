/*
 * Fragment that shows a chat conversation: a message list bound to the data manager's message
 * list, an input bar for text, and an attachment footer with a gallery strip, camera and location
 * pickers, plus a nested Customization class that carries the look. onCreate obtains the shared
 * internal API object through a retained headless fragment and builds the polling delayer.
 * onViewCreated wires the views and merges the customization, and onResume and onPause register
 * and unregister the data observers and restart or stop polling. Data manager changes reach
 * messageObservable, which wraps each adapter notification in run() so it executes on the main
 * thread, informs the host listener and schedules a debounced mark-as-read. Request callbacks
 * restart the delayed poll after each fetch, and the send callback blocks polling while a send is
 * in flight.
 */
package com.mitanix.dimelosdk.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.dimelosdk.Models.Attachment;
import com.mitanix.dimelosdk.Models.Location;
import com.mitanix.dimelosdk.Models.Message;
import com.mitanix.dimelosdk.Models.SourceInfo;
import com.mitanix.dimelosdk.R;
import com.mitanix.dimelosdk.helpers.AnimationHelpers.MitanixChatAnimatorHelper;
import com.mitanix.dimelosdk.helpers.BitmapHelper;
import com.mitanix.dimelosdk.helpers.DimeLog;
import com.mitanix.dimelosdk.helpers.FileCallable;
import com.mitanix.dimelosdk.helpers.Image.ImageData;
import com.mitanix.dimelosdk.helpers.RetainedFragment;
import com.mitanix.dimelosdk.helpers.attachments.AttachmentsState;
import com.mitanix.dimelosdk.utilities.CameraIntentHelper;
import com.mitanix.dimelosdk.utilities.CursorRecyclerViewAdapter;
import com.mitanix.dimelosdk.utilities.MitanixTaskDelayer;
import com.mitanix.dimelosdk.utilities.DividerItemDecoration;
import com.mitanix.dimelosdk.utilities.DrawableGenerator;
import com.mitanix.dimelosdk.utilities.GalleryCursorAdapter;
import com.mitanix.dimelosdk.utilities.GalleryLoader;
import com.mitanix.dimelosdk.utilities.ShareDocTask;
import com.google.android.gms.maps.MapsInitializer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FileCallable so ShareDocTask, built with this fragment in
 * displayAttachementFullScreen, can hand the downloaded file back through onCompleted.
 */
public class Chat extends Fragment implements FileCallable {

    public static final String FILE_NAME_ARG = "fileName";
    /**
     * Page size for every message request made here: the newest page on first load, missed
     * messages while polling, older messages on pull-to-refresh, and the gap fill in
     * requestMessagesBetween.
     */
    private static final int MESSAGE_LIMIT = 20;
    /**
     * Request codes let onActivityResult tell the picker results apart; they go through
     * startActivityForResultTakingCareOfParent, so a parent fragment issues the request when this
     * one is nested.
     */
    private static final int GALLERY_ACTIVITY_REQUEST = 2;
    private static final int PLACE_PICKER_REQUEST = 3;
    private static final int PHOTO_CAMERA_ACTIVITY_REQUEST = 4;
    /**
     * Used for the share chooser started in onCompleted; a non-OK result for this code dismisses
     * the shared progress dialog in onActivityResult.
     */
    private static final int DIALOG_REQUEST = 5;
    /**
     * Footer height read from the layout the first time toggleGalleryView runs; being static, it
     * is captured once per process and used to restore full height whenever the gallery strip is
     * shown again.
     */
    private static Integer m_original_layout_height;
    /**
     * Static progress dialog shown while ShareDocTask downloads a document;
     * displayAttachementFullScreen rebuilds it when its owner activity is not the current one.
     */
    private static ProgressDialog dialog;
    /**
     * Handler and pending runnable used by run() to debounce mark-as-read: each update cancels the
     * pending runnable and posts a new one 500 ms later.
     */
    Handler markMessagesHandler;
    Runnable markMessagesRunnable;
    private GalleryLoader mGalleryLoader;
    /**
     * True while the send button shows the enabled tint; toggleSendButtonImageViewColor compares
     * against it so the swap animation plays only when the state flips, not on every keystroke.
     */
    private boolean isColored = false;
    private EditText mMessageField;
    private RecyclerView mMessagesRecyclerView;
    private RecyclerView mGalleryRecyclerView;
    private RecyclerView.Adapter mMessagesAdapter;
    private LinearLayoutManager mMessagesLayoutManager;
    /**
     * Delayed task that drives polling; onDestroy sets it to null, which is why several callbacks
     * test it before use.
     */
    private MitanixTaskDelayer polling;
    /**
     * List layout state saved in onPause and applied once by restoreChatState, which then clears
     * it.
     */
    private Parcelable messageListState;
    /**
     * File paths of the images currently selected in the gallery strip, kept without duplicates;
     * the send button sends only the first one. Recreated in onViewCreated and nulled in
     * onDestroyView.
     */
    private ArrayList<String> mSelectedGalleryImages;
    private Customization mCustomization;
    /**
     * Internal API object shared through the retained fragment; its dataManager owns the message
     * list, source info and user data read throughout this class.
     */
    private Mitanix.MitanixInternal mApiInstance;
    /**
     * Set when a saved scroll position is restored in onViewCreated, so the next full refresh in
     * messageObservable.onChanged skips the jump to the newest message; onChanged resets it
     * afterwards in every case.
     */
    private boolean mKeepMessageListPosition;

    /**
     * Hides the soft keyboard using the message field's window token; the getView() check ensures
     * the field belongs to a live view.
     */
    private void closeKeyboard() {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) mMessageField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mMessageField.getWindowToken(), 0);
        }
    }

    /**
     * Finds or adds a headless fragment under a fixed tag and keeps the internal API object in it.
     * The data is set only when the fragment holds none, so every Chat that finds this fragment
     * gets the object stored first rather than a fresh one from getInstancePrivate.
     */
    private void dealWithRetainedFragment() {
        FragmentManager fragMgr = getActivity().getSupportFragmentManager();
        RetainedFragment retainedFragment =
            (RetainedFragment) fragMgr.findFragmentByTag("mitanix_internal_retained_fragment");
        // Create the fragment and data the first time
        if (retainedFragment == null) {
            // add the fragment
            retainedFragment = new RetainedFragment();
            FragmentTransaction fragTrans = fragMgr.beginTransaction();
            fragTrans.add(retainedFragment, "mitanix_internal_retained_fragment");
            // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
            // has saved its state; the commit runs asynchronously, so the code below uses the
            // local reference instead of looking the fragment up again.
            fragTrans.commitAllowingStateLoss();
        }

        if (retainedFragment.getData() == null) {
            retainedFragment.setData(Mitanix.getInstancePrivate(getActivity()).mMitanixInternal);
        }

        mApiInstance = (Mitanix.MitanixInternal) retainedFragment.getData();
    }

    /**
     * The footer is hidden for every result, including cancelled pickers and the share chooser.
     * Only RESULT_OK adds a message; a non-OK result for DIALOG_REQUEST closes the progress
     * dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getView() != null) {
            View footer = getView().findViewById(R.id.footer);
            hideFooter(footer);
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_ACTIVITY_REQUEST || requestCode == PHOTO_CAMERA_ACTIVITY_REQUEST) {
                if (requestCode == GALLERY_ACTIVITY_REQUEST) {
                    // The selected image comes from a static on
                    // StartAndValidateAttachmentProvider, while its file path is derived from the
                    // returned intent's data URI through getImagePath, so data must be non-null
                    // here.
                    ImageData uploadedImage = StartAndValidateAttachmentProvider.getSelectedImage();
                    String imagePath = getImagePath(data.getData());
                    uploadImage(uploadedImage, imagePath);
                } else if (requestCode == PHOTO_CAMERA_ACTIVITY_REQUEST) {
                    Bitmap imageData = CameraIntentHelper.getCurrentImageBitmap();
                    String currentImagePath = CameraIntentHelper.getCurrentImagePath();
                    // The new photo is added to the device gallery and the strip is reloaded so it
                    // shows up there; ImageData gets no byte array on this path, unlike the
                    // strip's send path in sendMessageListener.
                    CameraIntentHelper.galleryAddPic(getActivity());
                    initOrRefreshGallery();
                    ImageData uploadedImage = new ImageData(imageData, null);
                    uploadImage(uploadedImage, currentImagePath);
                }
            } else if (requestCode == PLACE_PICKER_REQUEST) {
                Location location = StartAndValidateAttachmentProvider.getSelectedLocation();
                // Location messages go straight to the data manager with the same send callback as
                // text and images, so polling pauses while they are sent.
                mApiInstance.dataManager.addMessage(location, sendMessageCallback);
            }
        } else if (requestCode == DIALOG_REQUEST) {
            dialog.dismiss();
        }
    }

    /**
     * Lets the host activity consume the back press: returns true only when the attachment footer
     * was open and has just been hidden.
     */
    public boolean onBackPressed() {
        return hideFooterIfNeeded();
    }

    @Override
    public void onCompleted(Uri uri) {
        // another app reads the downloaded file through the app's FileProvider: from Android 7 on, a file URI stops the app
        uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(uri.getPath()));
        // EXTRA_STREAM carries the content URI to the share target and the read-grant flag lets
        // that app open it; starting with DIALOG_REQUEST means a non-OK return dismisses the
        // progress dialog in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResultTakingCareOfParent(intent, DIALOG_REQUEST);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: the polling runnable and the sync step below both go through
        // mApiInstance.
        dealWithRetainedFragment();

        if (polling == null) {
            // Each tick either asks for missed messages when the chat is visible, and that
            // request's callback restarts the delay, or, when hidden, just starts the delay again
            // without a network request.
            polling = new MitanixTaskDelayer(new Runnable() {
                @Override
                public void run() {
                    // Once the activity is gone the fragment unregisters itself from the
                    // singleton; isChatVisible then reads false because a fragment that is not
                    // added is never visible, so the tick only reschedules.
                    if (getActivity() == null) {
                        Mitanix.getInstance().unRegisterChat(Chat.this, "onCreate");
                    }

                    if (isChatVisible()) {
                        requestMissedMessages();
                    } else {
                        startRefreshMessageTask();
                    }
                }
            });
        }

        // Messages left waiting for sync are handed back to the data manager before any view
        // exists.
        if (mApiInstance != null && mApiInstance.dataManager != null) {
            mApiInstance.dataManager.takeCareOfMessagesWaitingForSync();
        }

        // Auto select default attachment icon
        if (mCustomization != null && mCustomization.attachmentIcon == 0) {
            mCustomization.setAttachmentIcon(R.drawable.ic_attachment_black_24dp);
        }
    }

    /**
     * The host listener gets onOpen on every view creation, so a fragment whose view is rebuilt
     * reports it again; the layout is inflated without attaching, as Fragment requires.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Mitanix.MitanixListener listener = Mitanix.getInstance().getMitanixListener();
        if (listener != null) {
            listener.onOpen(Mitanix.getInstance());
        }

        return inflater.inflate(R.layout.chat_view, container, false);
    }

    /**
     * Mirrors onCreateView's onOpen with onClose, then drops the API, polling, field and
     * customization references; callbacks that still arrive afterwards see polling or mApiInstance
     * as null.
     */
    @Override
    public void onDestroy() {
        Mitanix.MitanixListener listener = Mitanix.getInstance().getMitanixListener();
        if (listener != null) {
            listener.onClose(Mitanix.getInstance());
        }
        mApiInstance = null;
        polling = null;
        mMessageField = null;
        mCustomization = null;

        super.onDestroy();
    }

    /**
     * Detaching the adapters makes each RecyclerView release its adapter before the view-bound
     * fields are cleared; onViewCreated rebuilds all of them, including the selection list.
     */
    @Override
    public void onDestroyView() {
        if (Mitanix.getInstance() != null) {
            Mitanix.getInstance().unRegisterChat(this, "onDestroyView");
        }

        mMessagesRecyclerView.setAdapter(null);
        if (mGalleryRecyclerView != null) {
            mGalleryRecyclerView.setAdapter(null);
            mGalleryRecyclerView = null;
        }

        mMessagesRecyclerView = null;
        mMessagesAdapter = null;
        mMessagesLayoutManager = null;
        mGalleryLoader = null;
        mSelectedGalleryImages = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Mitanix.getInstance().unRegisterChat(this, "onDetach");
    }

    /**
     * Registration with the singleton follows visibility: a hidden fragment is unregistered and a
     * shown one registered again. The second argument names the calling hook, as in the other
     * lifecycle methods.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            Mitanix.getInstance().unRegisterChat(this, "onHiddenChanged");
        } else {
            Mitanix.getInstance().registerChat(this, "onHiddenChanged");
        }
    }

    /**
     * Polling stops and the chat unregisters before the observers are removed, the scroll state is
     * captured while the layout manager still exists, and data is saved last.
     */
    @Override
    public void onPause() {
        if (getActivity() != null) {
            Mitanix.getInstance().stopConnectionStateReceiver(getActivity().getApplicationContext());
        }
        stopRefreshMessageTask();
        Mitanix.getInstance().unRegisterChat(this, "onPause");
        // Captured here rather than only in onSaveInstanceState so onResume and the picker
        // listeners can put the list back where it was.
        this.messageListState = mMessagesLayoutManager.onSaveInstanceState();
        mApiInstance.dataManager.getMessages().unRegisterForDataChanges(messageObservable);
        mApiInstance.dataManager.getSourceInfo().unregisterForDataChanges(sourceInfoObserver);
        mApiInstance.dataManager.forceSaveData();

        super.onPause();
    }

    /**
     * The request code is read as an index into Permission.values(), and only the first grant
     * result counts; a denial does nothing. On grant, the storage case rebuilds the footer buttons
     * and the location and camera cases replay the click, whose listeners ignore the null view.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MitanixPermission.Permission permission = MitanixPermission.Permission.values()[requestCode];
        Boolean hasGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (!hasGranted) {
            return;
        }

        switch (permission) {
            case WRITE_EXTERNAL_STORAGE:
                setupAttachmentSelectionToolbarButtons(getView());
                break;

            case LOCATION:
                openMyLocationListener.onClick(null);
                break;

            case CAMERA:
                openPhotoCameraListener.onClick(null);
                break;
        }
    }

    /**
     * Mirrors onPause in reverse: the connection receiver, registration and observers come back
     * before any request, so updates from the request reach the list.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            Mitanix.getInstance().startConnectionStateReceiver(getActivity().getApplicationContext());
        }
        Mitanix.getInstance().registerChat(this, "onResume");
        mApiInstance.dataManager.getMessages().registerForDataChanges(messageObservable);
        mApiInstance.dataManager.getSourceInfo().registerForDataChanges(sourceInfoObserver);

        //Poll new messages
        if (polling.isFutureTaskAllowed()) {
            // Reached only when polling allows future tasks; a send calls preventFutureTasks when
            // it starts, and both its outcomes call allowFutureTasks and request missed messages
            // themselves. An empty list loads the newest MESSAGE_LIMIT messages; otherwise only
            // messages missed while paused are fetched.
            if (mApiInstance.dataManager.getMessagesList().size() == 0) {
                requestNewMessages(MESSAGE_LIMIT);
            } else {
                requestMissedMessages();
            }
        }
        // Applies the layout state captured in onPause, if any, after the list is registered
        // again.
        restoreChatState();
    }

    /**
     * The scroll position is saved only when the newest message is off screen: with 30 items and
     * last visible index 29 nothing is saved, so the rebuilt list starts at the newest message;
     * with last visible index 25 the position is saved and onViewCreated restores it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save position
        if (mMessagesLayoutManager != null && mMessagesAdapter != null
            && mMessagesLayoutManager.findLastVisibleItemPosition() != mMessagesAdapter.getItemCount() - 1) {
            outState.putParcelable("mitanix_chat_scroll_position", mMessagesLayoutManager.onSaveInstanceState());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize maps only when location attachments are enabled
        if (AttachmentsState.isLocationAttachmentEnabled(view.getContext().getApplicationContext())) {
            MapsInitializer.initialize(view.getContext().getApplicationContext());
        }

        //InputBar Send Button
        view.findViewById(R.id.mitanix_send_button).setOnClickListener(sendMessageListener);

        //Attachment button
        setupSendAttachment(view);
        // setting attachment button when attachment are enabled
        setupAttachmentSelectionToolbar(view);
        // Created before the text watcher can fire, because toggleSendButtonImageViewColor reads
        // its size.
        mSelectedGalleryImages = new ArrayList<>();

        //InputBar message field
        mMessageField = view.findViewById(R.id.mitanix_message_field);
        // Every text change recomputes the send button tint; isColored keeps repeated changes from
        // replaying the animation.
        mMessageField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                toggleSendButtonImageViewColor();
            }
        });


        mMessagesRecyclerView = view.findViewById(R.id.message_list);
        mMessagesRecyclerView.setHasFixedSize(false);
        mMessagesLayoutManager = new LinearLayoutManager(getActivity());
        mMessagesRecyclerView.setLayoutManager(mMessagesLayoutManager);

        // Becomes the customization's update runnable, so Customization.apply() repaints the chat
        // through updateView.
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        };

        // If a customization was found set
        if (mCustomization != null) {
            // Init applicationContext with a default customization
            Customization applicationCustomization = new Customization(updateRunnable);
            applicationCustomization.init(getContext(), getResources());
            // Apply some customization if found
            applicationCustomization.setCustomization(mCustomization);
            // Don't forget to apply the activity context customization
            mCustomization.setCustomization(applicationCustomization);

            // After the two setCustomization calls, mCustomization holds the resource defaults
            // wherever it had an unset marker and its own values elsewhere; for example a
            // backgroundColor left at NO_COLOR takes the resource colour while a set one stays.
            // The tint-mode flags travel both ways unchanged, so mCustomization keeps its own.
            mCustomization.setUpdate(updateRunnable);
            mCustomization.apply();
        } else {
            // Without an earlier customization the defaults come from resources, and the default
            // attachment icon is set because init leaves it at 0.
            mCustomization = new Customization(updateRunnable);
            mCustomization.init(getContext(), getResources());
            mCustomization.setAttachmentIcon(R.drawable.ic_attachment_black_24dp);
        }

        // The adapter is given the data manager's own list, so its item count already includes
        // changes when messageObservable forwards them; the runnable lets the adapter load older
        // messages through refreshListener.
        mMessagesAdapter = new MitanixChatAdapter(this, mApiInstance, mCustomization, mApiInstance.dataManager.getMessagesList(), new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh();
            }
        });

        mMessagesRecyclerView.setAdapter(mMessagesAdapter);
        // No animator at first, so the initial fill does not animate; each later notification
        // installs a DefaultItemAnimator first.
        mMessagesRecyclerView.setItemAnimator(null);

        // The key matches onSaveInstanceState; a position is present only if the user had scrolled
        // away from the newest message.
        if (savedInstanceState != null) {
            Parcelable mMessageListScrollPosition = savedInstanceState.getParcelable("mitanix_chat_scroll_position");
            if (mMessageListScrollPosition != null) {
                mMessagesLayoutManager.onRestoreInstanceState(mMessageListScrollPosition);
                mKeepMessageListPosition = true;
            }
        }

        // Resize for the keyboard, keeping the keyboard state when restored
        if (savedInstanceState != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Brings the welcome message in line with the current list without forcing a rebuild.
        toggleWelcomeMessage(false);
    }

    /**
     * Fills a gap between two dates through the missed-message callback, which calls this again
     * for as long as its unread condition holds.
     */
    void requestMessagesBetween(long after, long before, int limit) {
        mApiInstance.dataManager.refreshMessages(limit, after, before, requestMissedMessageCallback);
    }

    /**
     * Newest and older pages both report through requestMessageCallback, which re-checks the
     * welcome message and restarts polling.
     */
    void requestNewMessages(int limit) {
        mApiInstance.dataManager.requestNewestMessages(limit, requestMessageCallback);
    }

    void requestOldMessages(int limit) {
        mApiInstance.dataManager.requestOldestMessages(limit, requestMessageCallback);
    }

    /**
     * Turns off change animations on the gallery strip's animator, so rebinding a thumbnail after
     * a selection change is not animated. SimpleItemAnimator is looked up by name and its setter
     * invoked reflectively; reflective failures are ignored, and if the class cannot be loaded the
     * direct instanceof path is tried.
     */
    void setSupportsChangeAnimations() {
        // Skip Change animations.
        RecyclerView.ItemAnimator animator = mGalleryRecyclerView.getItemAnimator();

        try {
            Class<?> simpleItemAnimatorClazz = Class.forName("androidx.recyclerview.widget.SimpleItemAnimator");

            if (simpleItemAnimatorClazz.isInstance(animator)) {
                try {
                    Method[] methods = simpleItemAnimatorClazz.getDeclaredMethods();
                    for (Method method : methods) {
                        if (method.getName().equals("setSupportsChangeAnimations")) {
                            method.invoke(simpleItemAnimatorClazz.cast(animator), false);
                        }
                    }
                } catch (IllegalAccessException | InvocationTargetException reflectiveException) {
                }
            }
        } catch (ClassNotFoundException e) {
            if (animator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
                ((androidx.recyclerview.widget.SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * Registration follows the visibility hint before super stores it; isChatVisible reads the
     * same hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Mitanix.getInstance().registerChat(this, "setUserVisibleHint");
        } else {
            Mitanix.getInstance().unRegisterChat(this, "setUserVisibleHint");
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows the footer with animation and switches the attachment icon to its enabled tint;
     * hideFooter reverses both.
     */
    void showFooter(View footer) {
        if (getView() == null) {
            return;
        }
        MitanixChatAnimatorHelper.show(footer);

        ImageView attachmentImageView = getView().findViewById(R.id.mitanix_attachment_image_view);
        setBottomSheetEnabledIconColorTo(attachmentImageView,
            mCustomization.attachmentIcon);
    }

    /**
     * Chooses the send button look from selected images and text length. With images selected the
     * button is enabled and the thumbnail placeholder scales in; with none the placeholder hides
     * and the button is enabled only when there is text. Example: typing "a" into an empty field
     * animates to enabled and sets isColored, typing "b" changes nothing, deleting both animates
     * back to the disabled tint.
     */
    void toggleSendButtonImageViewColor() {
        if (getView() == null) {
            return;
        }
        int messageTextLenght = mMessageField.getText().length();

        final View sendButtonImageView = getView().findViewById(R.id.mitanix_send_button);
        final ImageView imageView = getView().findViewById(R.id.mitanix_send_button_image_view);
        final View sendButtonAttachmentImageView = getView().findViewById(R.id.mitanix_send_attachment_image_view_placeholder);

        if (mSelectedGalleryImages.size() > 0) {
            if (!isColored) {
                // isColored is set at once, before the animation's runnable applies the tint, so a
                // second call during the animation does not start another one.
                MitanixChatAnimatorHelper.scaleHideAndShow(sendButtonImageView, new Runnable() {
                    @Override
                    public void run() {
                        setEnabledColorButton(imageView, R.drawable.mitanix_send_button);

                        // The placeholder scales in after the tint swap only if it is still
                        // hidden, so a visible one is not animated again.
                        if (sendButtonAttachmentImageView.getVisibility() == View.INVISIBLE) {
                            MitanixChatAnimatorHelper.scaleShow(sendButtonAttachmentImageView);
                        }
                    }
                });
                isColored = true;
            } else if (sendButtonAttachmentImageView.getVisibility() == View.INVISIBLE) {
                MitanixChatAnimatorHelper.scaleShow(sendButtonAttachmentImageView);
            }
        } else if (mSelectedGalleryImages.size() == 0) {
            if (sendButtonAttachmentImageView.getVisibility() == View.VISIBLE) {
                MitanixChatAnimatorHelper.scaleHide(sendButtonAttachmentImageView);
            }

            if (messageTextLenght > 0) {
                if (!isColored) {
                    MitanixChatAnimatorHelper.scaleHideAndShow(sendButtonImageView, new Runnable() {
                        @Override
                        public void run() {
                            setEnabledColorButton(imageView, R.drawable.mitanix_send_button);
                        }
                    });
                    isColored = true;
                }
            } else if (isColored) {
                MitanixChatAnimatorHelper.scaleHideAndShow(sendButtonImageView, new Runnable() {
                    @Override
                    public void run() {
                        // The disabled state uses the customization's disabled colour directly,
                        // without the resource fallback that the enabled colour has.
                        imageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColor(imageView.getContext(), R.drawable.mitanix_send_button, getCustomization().sendButtonDisabledColor));
                    }
                });

                isColored = false;
            }
        }
    }

    /**
     * Clears the selection in both places, the path list and the loader's views, then recomputes
     * the button; mGalleryLoader must already exist.
     */
    void unselectGalleryImages() {
        mSelectedGalleryImages.clear();
        mGalleryLoader.unselectedAllView();
        toggleSendButtonImageViewColor();
    }

    /**
     * Repaints the chat from mCustomization whenever Customization.apply() runs. The list
     * background is set only when a colour is given, while the input bar parts take
     * inputbarBackgroundColor as it is; the send button goes back to its disabled tint and the
     * bottom-sheet icons other than the gallery icon to their disabled colour.
     */
    void updateView() {
        if (mCustomization.backgroundColor != Customization.NO_COLOR) {
            mMessagesRecyclerView.setBackgroundColor(mCustomization.backgroundColor);
        }

        View view = getView();
        if (view != null) {
            view.findViewById(R.id.mitanix_chat_inputbar).setBackgroundColor(mCustomization.inputbarBackgroundColor);

            ImageView sendButtonImageView = view.findViewById(R.id.mitanix_send_button_image_view);
            sendButtonImageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColor(sendButtonImageView.getContext(), R.drawable.mitanix_send_button, getCustomization().sendButtonDisabledColor));

            View sendAttachmentPlaceholder = view.findViewById(R.id.mitanix_send_attachment_image_view_placeholder);
            // The placeholder's background may be a shape or gradient drawable; recolouring its
            // fill keeps the shape, while setBackgroundColor in the last branch replaces the
            // drawable with a flat colour.
            if (sendAttachmentPlaceholder.getBackground() instanceof ShapeDrawable) {
                ShapeDrawable shapedDrawable = (ShapeDrawable) sendAttachmentPlaceholder.getBackground();
                shapedDrawable.getPaint().setColor(mCustomization.inputbarBackgroundColor);
            } else if (sendAttachmentPlaceholder.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) sendAttachmentPlaceholder.getBackground();
                gradientDrawable.setColor(mCustomization.inputbarBackgroundColor);
            } else {
                sendAttachmentPlaceholder.setBackgroundColor(mCustomization.inputbarBackgroundColor);
            }
            EditText messageField = view.findViewById(R.id.mitanix_message_field);
            messageField.setBackgroundColor(mCustomization.inputbarBackgroundColor);
            // Pixel unit because Customization stores sizes from Resources.getDimension, which
            // returns pixels.
            messageField.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomization.messageFieldTextSize);

            View attachmentSelector = view.findViewById(R.id.attachment_selector);
            attachmentSelector.setBackgroundColor(mCustomization.inputbarBackgroundColor);

            ImageView attachmentImageView = getView().findViewById(R.id.mitanix_attachment_image_view);
            ImageView galleryImageView = getView().findViewById(R.id.gallery_image_view);
            ImageView photoCameraImageView = getView().findViewById(R.id.photo_camera_image_view);
            ImageView myLocationImageView = getView().findViewById(R.id.my_location_image_view);

            setBottomSheetEnabledIconColorTo(galleryImageView, R.drawable.ic_photo_white);
            attachmentImageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColor(
                getActivity(),
                mCustomization.attachmentIcon,
                mCustomization.bottomSheetIconsDisabledColor));
            photoCameraImageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColor(view.getContext(), R.drawable.ic_photo_camera_white, mCustomization.bottomSheetIconsDisabledColor));
            myLocationImageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColor(view.getContext(), R.drawable.ic_my_location_white, mCustomization.bottomSheetIconsDisabledColor));
        }
    }

    /**
     * Sends an image through the data manager with the same callback as text, so polling is paused
     * while it uploads.
     */
    void uploadImage(ImageData image, String path) {
        mApiInstance.dataManager.addMessage(image, path, sendMessageCallback);
    }

    void setApiInstance(Mitanix.MitanixInternal instance) {

    }

    /**
     * For a nested fragment both it and its parent must be visible and carry a true visibility
     * hint; a shown child inside a hidden parent counts as not visible, so polling skips its
     * request and run() does not mark messages read.
     */
    boolean isChatVisible() {
        boolean userVisibleHint;
        boolean visible;

        if (getParentFragment() == null) {
            userVisibleHint = getUserVisibleHint();
            visible = isVisible();
        } else {
            userVisibleHint = getUserVisibleHint() && getParentFragment().getUserVisibleHint();
            visible = isVisible() && getParentFragment().isVisible();
        }

        return visible && userVisibleHint;
    }

    /**
     * Acts only when the keyboard appears: the footer closes, and if the newest message was in
     * view the list scrolls back to it, e.g. with 10 items and last visible index 9 it scrolls to
     * 9; someone reading older messages keeps their position.
     */
    public void keyboardToggle(boolean keyboardVisibility) {
        if (!keyboardVisibility) {
            return;
        }

        hideFooterIfNeeded();

        if (mMessagesLayoutManager.findLastVisibleItemPosition() == mMessagesAdapter.getItemCount() - 1) {
            mMessagesRecyclerView.scrollToPosition(mMessagesAdapter.getItemCount() - 1);
        }
    }

    /**
     * Enabled tint precedence: the customization colour if set, else a colour resource named
     * mitanix_bottom_sheet_icons_enabled_color looked up in the host package, else the helper's
     * default tint. getIdentifier returns 0 when no such resource exists.
     */
    private void setBottomSheetEnabledIconColorTo(ImageView imageView, int drawableResId) {
        if (getCustomization().bottomSheetIconsEnabledColor == Customization.NO_COLOR) {
            int bottomSheetEnabledColor = getResources().getIdentifier(
                "mitanix_bottom_sheet_icons_enabled_color",
                "color",
                getContext().getPackageName());

            if (bottomSheetEnabledColor != 0) {
                imageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColorId(
                    imageView.getContext(),
                    drawableResId,
                    bottomSheetEnabledColor));
            } else {
                imageView.setImageDrawable((DrawableGenerator.getTintedDrawable(
                    imageView.getContext(),
                    drawableResId)));
            }
        } else {
            imageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColor(
                imageView.getContext(),
                drawableResId,
                getCustomization().bottomSheetIconsEnabledColor));
        }
    }

    /**
     * Same precedence as the bottom-sheet icons, using the send button's colour and the
     * mitanix_send_button_enabled_color resource name.
     */
    private void setEnabledColorButton(ImageView imageView, int drawableResId) {
        if (getCustomization().sendButtonEnabledColor == Customization.NO_COLOR) {
            int sendButtonEnabledColor = getResources().getIdentifier(
                "mitanix_send_button_enabled_color",
                "color",
                getContext().getPackageName());

            if (sendButtonEnabledColor != 0) {
                imageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColorId(
                    imageView.getContext(),
                    drawableResId,
                    sendButtonEnabledColor));
            } else {
                imageView.setImageDrawable((DrawableGenerator.getTintedDrawable(
                    imageView.getContext(),
                    drawableResId)));
            }
        } else {
            imageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColor(
                imageView.getContext(),
                drawableResId,
                getCustomization().sendButtonEnabledColor));
        }
    }

    /**
     * With attachments disabled the icon is removed from the layout, so the footer cannot be
     * opened through it.
     */
    private void setupAttachmentSelectionToolbar(View view) {
        View attachmentImageView = view.findViewById(R.id.mitanix_attachment_image_view);

        if (AttachmentsState.isAttachmentsEnabled(view.getContext())) {
            attachmentImageView.setOnClickListener(toggleAttachmentListener);
        } else {
            attachmentImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Storage permission is asked for only when the library is enabled, because of the
     * short-circuit; when askPermission returns false the gallery options stay hidden until
     * onRequestPermissionsResult calls this again. The gallery strip and footer height follow the
     * same flag.
     */
    private void setupAttachmentSelectionToolbarButtons(View view) {
        Boolean libraryEnabled = AttachmentsState.isLibraryAttachmentEnabled() && MitanixPermission.askPermission(this, MitanixPermission.Permission.WRITE_EXTERNAL_STORAGE);
        Boolean cameraEnabled = AttachmentsState.isCameraAttachmentEnabled(view.getContext());
        Boolean locationEnabled = AttachmentsState.isLocationAttachmentEnabled(view.getContext());

        // The gallery has two entry points, the floating button and the icon, both opening the
        // same picker.
        toggleAttachmentOptionIfEnabled(view, R.id.open_gallery_fab, libraryEnabled, openGalleryListener);
        toggleAttachmentOptionIfEnabled(view, R.id.gallery_image_view, libraryEnabled, openGalleryListener);
        toggleAttachmentOptionIfEnabled(view, R.id.photo_camera_image_view, cameraEnabled, openPhotoCameraListener);
        toggleAttachmentOptionIfEnabled(view, R.id.my_location_image_view, locationEnabled, openMyLocationListener);
        toggleGalleryView(view, libraryEnabled);
    }

    /**
     * Returns early until location permission is granted, and onRequestPermissionsResult replays
     * this click. The integer extra "param" selects the picker in
     * StartAndValidateAttachmentProvider: these listeners pass 0 for camera, 1 for gallery and 2
     * for location.
     */
    private View.OnClickListener openMyLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MitanixPermission.askPermission(Chat.this, MitanixPermission.Permission.LOCATION)) {
                return;
            }
            Bundle bundle = new Bundle();

            Intent startIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
            bundle.putInt("param", 2);
            startIntent.putExtras(bundle);

            startActivityForResultTakingCareOfParent(startIntent, PLACE_PICKER_REQUEST);
            // Applies, once, any list state still held from onPause.
            restoreChatState();
        }
    };

    /**
     * Same permission gate as location, for the camera; the result is handled in onActivityResult
     * under PHOTO_CAMERA_ACTIVITY_REQUEST.
     */
    private View.OnClickListener openPhotoCameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MitanixPermission.askPermission(Chat.this, MitanixPermission.Permission.CAMERA)) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("param", 0);
            Intent startIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
            startIntent.putExtras(bundle);

            startActivityForResultTakingCareOfParent(startIntent, PHOTO_CAMERA_ACTIVITY_REQUEST);
            restoreChatState();
        }
    };

    /**
     * No permission check here: the gallery buttons become visible only after
     * setupAttachmentSelectionToolbarButtons has seen the storage permission granted.
     */
    private View.OnClickListener openGalleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            Intent startIntent = new Intent(getActivity(), StartAndValidateAttachmentProvider.class);
            bundle.putInt("param", 1);
            startIntent.putExtras(bundle);

            startActivityForResultTakingCareOfParent(startIntent, GALLERY_ACTIVITY_REQUEST);
            restoreChatState();
        }
    };

    /**
     * Tints the thumbnail icon beside the send button with the theme's colorAccent, falling back
     * to colorPrimary and then black, and hides its placeholder at once so
     * toggleSendButtonImageViewColor can scale it in when an image is selected.
     */
    private void setupSendAttachment(View view) {
        if (!AttachmentsState.isAttachmentsEnabled(view.getContext())) {
            return;
        }

        ImageView sendAttachmentImageView = view.findViewById(R.id.mitanix_send_attachment_image_view);
        TypedValue typedValue = new TypedValue();

        if (view.getContext().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true) ||
            view.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
            sendAttachmentImageView.setImageDrawable(
                DrawableGenerator.getTintedDrawableWithColor(
                    sendAttachmentImageView.getContext(),
                    R.drawable.ic_photo_white,
                    typedValue.data));
        } else {
            sendAttachmentImageView.setImageDrawable(
                DrawableGenerator.getTintedDrawableWithColorId(
                    sendAttachmentImageView.getContext(),
                    R.drawable.ic_photo_white,
                    R.color.black));
        }
        MitanixChatAnimatorHelper.scaleHideInstant(view.findViewById(R.id.mitanix_send_attachment_image_view_placeholder));
    }

    /**
     * Opening closes the keyboard, shows the footer and rebuilds its buttons, which may prompt for
     * storage permission and reload the gallery; a tap while it is open hides it.
     */
    private View.OnClickListener toggleAttachmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (getView() == null) {
                return;
            }

            View footer = getView().findViewById(R.id.footer);

            if (footer.getVisibility() != View.VISIBLE) {
                closeKeyboard();
                showFooter(footer);
                setupAttachmentSelectionToolbarButtons(getView());
            } else {
                hideFooter(footer);
            }
        }
    };

    /**
     * Disabled options are set to GONE so they take no space; enabled ones get their listener
     * again each time the footer opens.
     */
    private void toggleAttachmentOptionIfEnabled(View view, int imageViewResource, Boolean enabled, View.OnClickListener attachmentListener) {
        View imageView = view.findViewById(imageViewResource);

        if (enabled) {
            imageView.setOnClickListener(attachmentListener);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the footer was visible and has been hidden; false when there is no
     * view.
     */
    private boolean hideFooterIfNeeded() {
        if (getView() == null) {
            return false;
        }

        View footer = getView().findViewById(R.id.footer);

        if (footer.getVisibility() == View.VISIBLE) {
            hideFooter(footer);
            return true;
        }

        return false;
    }

    /**
     * Resets the attachment icon to the disabled tint after hiding the footer.
     */
    void hideFooter(View footer) {
        if (getView() == null) {
            return;
        }
        MitanixChatAnimatorHelper.hide(footer);
        ImageView attachmentImageView = getView().findViewById(R.id.mitanix_attachment_image_view);
        attachmentImageView.setImageDrawable(DrawableGenerator.getTintedDrawableWithColor(
            getActivity(),
            mCustomization.attachmentIcon,
            getCustomization().bottomSheetIconsDisabledColor));
    }

    /**
     * Tries the MediaStore DATA column for the URI and falls back to the URI's own path when the
     * cursor is null, has no rows or holds a null value; for a URI with no media row the result is
     * the path part of the URI. The cursor is closed on both branches.
     */
    private String getImagePath(Uri uri) {
        String imagePath = null;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = MediaStore.Images.Media.query(getActivity().getContentResolver(), uri, columns);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            imagePath = cursor.getString(cursor.getColumnIndex(columns[1]));
            cursor.close();

            if (imagePath == null) {
                imagePath = uri.getPath();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            imagePath = uri.getPath();
        }

        return imagePath;
    }

    /**
     * Images open in AttachmentActivity with their URL and file name. Other files are opened by
     * URL with the JWT from Mitanix.getInstance().getJwt() appended as a query parameter; if
     * starting a viewer throws, ShareDocTask downloads the file behind a progress dialog and
     * onCompleted shares it.
     */
    void displayAttachementFullScreen(View v, Attachment currentAttachment) {
        if (getActivity() == null) {
            return;
        }
        String currentFileName = currentAttachment.fileName;
        if (!currentAttachment.isImage()) {
            String dataURL = currentAttachment.dataURL + "?jwt=" + Mitanix.getInstance().getJwt();
            Uri httpUri = Uri.parse(dataURL);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(httpUri, currentAttachment.contentType);

            try {
                startActivity(intent);
            } catch (Exception e) {
                String[] params = new String[2];
                params[0] = dataURL;
                params[1] = currentFileName;

                // The static dialog is reused only when it belongs to this activity; otherwise a
                // new non-cancelable one replaces it.
                if (dialog == null || dialog.getOwnerActivity() != getActivity()) {
                    dialog = new ProgressDialog(getActivity());
                    dialog.setOwnerActivity(getActivity());
                    dialog.setMessage(getActivity().getResources().getString(R.string.loading));
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(false);
                }
                // The dialog is not shown on a finishing activity, but the download still starts.
                if (!getActivity().isFinishing()) {
                    dialog.show();
                }
                new ShareDocTask(getActivity(), this).execute(params);
            }
        } else {
            Intent intent = new Intent(getActivity(), AttachmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("dataURL", currentAttachment.dataURL);
            bundle.putString("fileName", currentAttachment.fileName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Creates the loader on first use and otherwise restarts it to re-query, as after a camera
     * photo is added to the gallery.
     */
    void initOrRefreshGallery() {
        if (mGalleryLoader == null) {
            mGalleryLoader = new GalleryLoader(this, new GalleryLoader.OnLoadFinishedListener() {
                @Override
                public void onLoadFinished(CursorRecyclerViewAdapter adapter) {

                    if (getView() == null) {
                        return;
                    }

                    // The first finished load attaches its adapter; later loads only notify the
                    // adapter already attached.
                    if (mGalleryRecyclerView.getAdapter() == null) {
                        mGalleryRecyclerView.setAdapter(adapter);
                    } else {
                        mGalleryRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            });

            // Selection events keep mSelectedGalleryImages in step with the strip: a path already
            // selected is ignored, and a quiet unselect skips the button update.
            mGalleryLoader.setOnClickListener(new GalleryCursorAdapter.GalleryCursorListener() {
                @Override
                public void onUnselected(String imagePath, boolean quiet) {
                    mSelectedGalleryImages.remove(imagePath);

                    if (!quiet) {
                        toggleSendButtonImageViewColor();
                    }
                }

                @Override
                public void onSelected(String imagePath) {
                    if (mSelectedGalleryImages.contains(imagePath)) {
                        return;
                    }

                    mSelectedGalleryImages.add(imagePath);
                    toggleSendButtonImageViewColor();
                }
            });
        } else {
            mGalleryLoader.restartLoader();
        }
    }

    /**
     * Also assigns mGalleryRecyclerView, which the loader callback and setSupportsChangeAnimations
     * read. Showing the strip restores the footer height captured on the first call; hiding it
     * shrinks the footer to the height of the attachment_selector view.
     */
    private void toggleGalleryView(View view, boolean shouldShow) {
        mGalleryRecyclerView = view.findViewById(R.id.gallery_list_view);
        View footer = view.findViewById(R.id.footer);
        ViewGroup.LayoutParams footerLayoutParams = footer.getLayoutParams();
        if (m_original_layout_height == null) {
            m_original_layout_height = footerLayoutParams.height;
        }
        if (shouldShow) {
            initOrRefreshGallery();
            mGalleryRecyclerView.setNestedScrollingEnabled(true);
            mGalleryRecyclerView.setHasFixedSize(true);

            setSupportsChangeAnimations();
            // The divider is added only once, since this method runs every time the footer opens.
            if (mGalleryRecyclerView.getItemDecorationCount() == 0) {
                mGalleryRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.gallery_placeholder));
            }

            // A new horizontal layout manager is installed on each call.
            LinearLayoutManager HorizontalLayout = new LinearLayoutManager(getActivity());
            HorizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGalleryRecyclerView.setLayoutManager(HorizontalLayout);

            footerLayoutParams.height = m_original_layout_height;
            footer.setLayoutParams(footerLayoutParams);
        } else {
            View attachmentSelector = view.findViewById(R.id.attachment_selector);
            footerLayoutParams.height = attachmentSelector.getLayoutParams().height;
            footer.setLayoutParams(footerLayoutParams);
        }
    }

    /**
     * One tap can send both the typed text and the first selected gallery image. Text is sent only
     * if something other than line breaks and spaces remains; the host listener is told first, and
     * the field is cleared before the data manager call.
     */
    private View.OnClickListener sendMessageListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            //If the message's string is not empty.
            if (!mMessageField.getText().toString().replaceAll("\\r|\\n", "").trim().equals("")) {
                String message = null;

                //Call the listener
                Mitanix.MitanixListener listener = Mitanix.getInstance().getMitanixListener();
                if (listener != null) {
                    listener.mitanixChatDidSendMessage();
                }

                try {
                    message = new String(mMessageField.getText().toString().getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                //Clear the EditText.
                mMessageField.setText("");

                //Send a message.
                mApiInstance.dataManager.addMessage(message, sendMessageCallback);
            }
            // Only the first selected path is sent; the selection is cleared before the bytes are
            // read, so when no image is found it is only logged and the selection stays cleared.
            if (!mSelectedGalleryImages.isEmpty()) {
                String galleryImagePath = mSelectedGalleryImages.get(0);
                Bitmap imageData = BitmapHelper.getBitmap(galleryImagePath);
                unselectGalleryImages();
                byte[] binaryData = BitmapHelper.getBytes(galleryImagePath);

                if (imageData == null) {
                    DimeLog.d("Cannot sendMessage: No image found for path: " + galleryImagePath);
                    return;
                } else {
                    hideFooterIfNeeded();
                    mApiInstance.dataManager.addMessage(new ImageData(imageData, binaryData), galleryImagePath, sendMessageCallback);
                }
            }
        }
    };

    /**
     * Reported with messageReceived false, so removals do not tell the host about new messages.
     */
    private void processOnItemRangeRemoved(final int position, final int itemCount) {
        Runnable refreshView = new Runnable() {
            @Override
            public void run() {
                mMessagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mMessagesAdapter.notifyItemRangeRemoved(position, itemCount);
            }
        };

        run(refreshView, false);
    }

    /**
     * scrollPosition is the index just past the inserted rows, capped at the last adapter index;
     * the adapter shares the data list, so its count already includes the new rows. Example: 10
     * rows plus one at 10 gives min(11, 10) = 10, the last index, so the list follows; 20 older
     * rows inserted at 0 into a 40-row list give min(20, 39) = 20, so the view does not move.
     */
    private void processOnItemRangeInserted(final int position, final int itemCount) {
        final int scrollPosition = Math.min(position + itemCount, mMessagesAdapter.getItemCount() - 1);

        Runnable updateAdapterRunnable;

        mMessagesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        if (itemCount == 1) {
            updateAdapterRunnable = new Runnable() {
                @Override
                public void run() {
                    mMessagesAdapter.notifyItemInserted(position);

                    // A hidden chat always jumps to the newest row; a visible one follows only
                    // when the insert reached the end.
                    if (!isChatVisible()) {
                        mMessagesRecyclerView.scrollToPosition(mMessagesAdapter.getItemCount() - 1);
                    } else if (scrollPosition == mMessagesAdapter.getItemCount() - 1) {
                        mMessagesRecyclerView.scrollToPosition(scrollPosition);

                        Message messageInserted = mApiInstance.dataManager.getMessagesList().get(scrollPosition);
                        // Rows with attachments or a location are scrolled a further half row
                        // height, 0 when the row is not laid out yet.
                        if (messageInserted.hasAttachments() || messageInserted.hasLocation()) {
                            View rowView = mMessagesLayoutManager.findViewByPosition(scrollPosition);
                            int height = rowView == null ? 0 : rowView.getHeight();
                            mMessagesRecyclerView.scrollBy(0, height / 2);
                        }
                    }
                }
            };
        } else {
            updateAdapterRunnable = new Runnable() {
                @Override
                public void run() {
                    // For several rows, or the zero-count calls from toggleWelcomeMessage, the
                    // list is positioned at the last index, offset by that row's height, when the
                    // insert reached the end.
                    mMessagesAdapter.notifyItemRangeInserted(position, itemCount);

                    if (scrollPosition == mMessagesAdapter.getItemCount() - 1) {
                        View rowView = mMessagesLayoutManager.findViewByPosition(scrollPosition);
                        int height = rowView == null ? 0 : rowView.getHeight();
                        mMessagesLayoutManager.scrollToPositionWithOffset(scrollPosition, height);
                    }
                }
            };
        }

        run(updateAdapterRunnable, true);
    }

    /**
     * Checked at the start of deferred work and callbacks, which can arrive after onDestroy nulled
     * mApiInstance or after the activity went away.
     */
    private boolean isChatDestroyed() {
        return mApiInstance == null || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * True when the list is empty or its single item is the welcome message; && binds tighter than
     * ||, so the size and welcome checks go together.
     */
    private boolean hasEmptyMessagesListOrOnlyWelcomeMessage() {
        return mApiInstance.dataManager.getMessagesList().isEmpty()
            || mApiInstance.dataManager.getMessagesList().size() == 1 && isWelcomeMessageDisplayed();
    }

    private boolean isWelcomeMessageDisplayed() {
        return mApiInstance.dataManager.getMessages().getWelcomeMessage() != null;
    }

    /**
     * Uses the missed-message callback, which can chain into requestMessagesBetween and blocks
     * notification consumption while it runs.
     */
    private void requestMissedMessages() {
        mApiInstance.dataManager.requestNewestMessages(MESSAGE_LIMIT, requestMissedMessageCallback);
    }

    /**
     * One-shot: the state is cleared after use so later calls do not reset the scroll.
     */
    private void restoreChatState() {
        if (this.messageListState != null) {
            mMessagesLayoutManager.onRestoreInstanceState(messageListState);
            this.messageListState = null;
        }
    }

    /**
     * Runs a view update on the main thread after checking the chat still exists, tells the host
     * about new messages when messageReceived is set, then debounces mark-as-read: each call
     * cancels the pending check and posts a new one 500 ms later, so a burst of updates leads to a
     * single check.
     */
    private void run(final Runnable viewUpdater, final boolean messageReceived) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isChatDestroyed()) {
                    return;
                }

                Mitanix.MitanixListener listener = Mitanix.getInstance().getMitanixListener();
                if (messageReceived) {
                    if (listener != null) {
                        listener.mitanixChatDidReceiveNewMessages();
                    }
                }

                viewUpdater.run();

                // Mark messages as read if chat is visible
                if (Chat.this.markMessagesHandler == null) {
                    Chat.this.markMessagesHandler = new Handler(Looper.getMainLooper());
                }
                if (Chat.this.markMessagesRunnable != null) {
                    Chat.this.markMessagesHandler.removeCallbacks(Chat.this.markMessagesRunnable);
                }

                Chat.this.markMessagesRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Prevent crash if fragment has been destroyed in the meantime
                        if (getView() == null) {
                            return;
                        }

                        // Messages are marked read only if the chat is still visible when the
                        // delay ends and unread messages remain.
                        if (isChatVisible() && mApiInstance.dataManager.getUserDatas().getNumberMessageUnread() > 0) {
                            mApiInstance.dataManager.markMessagesAsRead();
                        }

                        Chat.this.markMessagesRunnable = null;
                    }
                };
                Chat.this.markMessagesHandler.postDelayed(Chat.this.markMessagesRunnable, 500);
            }
        };

        // RecyclerView does not accept adapter notifications while it computes layout, so the
        // update is then posted to run after the current pass; otherwise runOnUiThread runs it at
        // once when already on the main thread.
        if (mMessagesRecyclerView.isComputingLayout()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * When nested, the parent fragment issues the request, so the result is delivered to the
     * parent's onActivityResult rather than straight to this fragment.
     */
    private void startActivityForResultTakingCareOfParent(Intent intent, int requestCode) {
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Does nothing once onDestroy has nulled polling.
     */
    private void startRefreshMessageTask() {
        if (polling != null) {
            polling.startDelayedTask();
        }
    }

    private void stopRefreshMessageTask() {
        polling.stopDelayedTask();
    }

    /**
     * Adds, removes or rebuilds the system welcome message so it shows only when the conversation
     * is otherwise empty. Unforced, it returns when the two checks agree: an empty list without
     * welcome (true vs false) goes on to add one, real messages plus a welcome (false vs true) go
     * on to remove it, and the two consistent states return.
     */
    private void toggleWelcomeMessage(boolean forceToggle) {
        boolean beforeEmptyMessagesListOrOnlyWelcomeMessage = hasEmptyMessagesListOrOnlyWelcomeMessage();
        boolean beforeWelcomeMessage = isWelcomeMessageDisplayed();

        if (!forceToggle) {
            if (beforeEmptyMessagesListOrOnlyWelcomeMessage == beforeWelcomeMessage) {
                // Nothing to change
                return;
            }
        }

        // Nothing happens until the data manager has fetched messages once, so the list gets no
        // welcome message before the first load.
        if (!mApiInstance.dataManager.hasFetchedMessages()) {
            return;
        }

        String welcomeMessageText = null;
        Message welcomeMessage = mApiInstance.dataManager.getMessages().getWelcomeMessage();
        int position = mApiInstance.dataManager.getMessages().getWelcomeMessageIdx();

        // We need to remove the welcome message if any
        if (welcomeMessage != null) {
            // An existing welcome message is removed first in every case, so a forced call
            // replaces it with the current text.
            mApiInstance.dataManager.getMessages().remove(welcomeMessage);
            welcomeMessage = null;
            mMessagesAdapter.notifyDataSetChanged();
            processOnItemRangeRemoved(position, 0);
        }

        // We need to render a welcome message as the list is empty
        if (beforeEmptyMessagesListOrOnlyWelcomeMessage) {
            // Is set to null when not set
            welcomeMessageText = mApiInstance.dataManager.getSourceInfo().getWelcomeMessage();

            // If a welcome message was found and set
            if (welcomeMessageText != null) {
                // Add welcome message as a system message.
                welcomeMessage = new Message(welcomeMessageText, null, null, null, "system");
                // The welcome message is appended at the end as a system-type Message; in an
                // otherwise empty list it lands at index 0.
                mApiInstance.dataManager.getMessages().add(welcomeMessage);
                position = mApiInstance.dataManager.getMessagesList().size() - 1;
                mMessagesAdapter.notifyDataSetChanged();
                processOnItemRangeInserted(position, 0);
            }
        }

        // Set welcome message
        mApiInstance.dataManager.getMessages().setWelcomeMessage(welcomeMessage, position);
    }

    /**
     * Loads an older page; the adapter triggers it through the runnable passed in onViewCreated.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestOldMessages(MESSAGE_LIMIT);
        }
    };
    /**
     * A changed welcome text forces a rebuild even when the current state looks consistent.
     */
    private final SourceInfo.SourceInfoObserver sourceInfoObserver = new SourceInfo.SourceInfoObserver() {
        @Override
        public void onWelcomeMessageChanged(String welcomeMessage) {
            toggleWelcomeMessage(true);
        }
    };
    /**
     * Forwards data manager changes to the adapter through run(), so they reach the views on the
     * main thread, and re-checks the welcome message after each one.
     */
    private final RecyclerView.AdapterDataObserver messageObservable = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            Runnable updateAdapterRunnable = new Runnable() {
                @Override
                public void run() {
                    mMessagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mMessagesAdapter.notifyDataSetChanged();

                    // After a full refresh the list jumps to the newest row unless a restored
                    // position is being kept.
                    if (!mKeepMessageListPosition && mMessagesAdapter.getItemCount() > 0) {
                        int position = mMessagesAdapter.getItemCount() - 1;
                        mMessagesRecyclerView.scrollToPosition(position);

                        Message messageInserted = mApiInstance.dataManager.getMessagesList().get(position);
                        if (messageInserted.hasAttachments() || messageInserted.hasLocation()) {
                            View rowView = mMessagesLayoutManager.findViewByPosition(position);

                            // When the row is not inflated yet its height is unknown, so a fixed
                            // 100-pixel scroll is posted 50 ms later, guarded against a destroyed
                            // view; otherwise half the row height is used.
                            if (rowView == null) { // If the view isn't inflated yet
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMessagesRecyclerView != null) {
                                            mMessagesRecyclerView.scrollBy(0, 100);
                                        }
                                    }
                                }, 50);

                            } else {
                                mMessagesRecyclerView.scrollBy(0, rowView.getHeight() / 2);
                            }
                        }
                    }

                    mKeepMessageListPosition = false;
                }
            };

            run(updateAdapterRunnable, true);

            toggleWelcomeMessage(false);
        }

        @Override
        public void onItemRangeChanged(final int position, final int itemCount) {
            // scrollPosition is the last index when the change is reported. The update scrolls
            // only if the count is the same when it runs, and then goes to the newest row
            // whichever rows changed.
            final int scrollPosition = mMessagesAdapter.getItemCount() - 1;
            Runnable updateAdapterRunnable;

            if (itemCount == 1) {
                updateAdapterRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mMessagesAdapter.notifyItemRangeChanged(position, itemCount);

                        if (scrollPosition != mMessagesAdapter.getItemCount() - 1) {
                            return;
                        }

                        mMessagesRecyclerView.scrollToPosition(scrollPosition);

                        Message messageInserted = mApiInstance.dataManager.getMessagesList().get(scrollPosition);
                        if (messageInserted.hasAttachments() || messageInserted.hasLocation()) {
                            View rowView = mMessagesLayoutManager.findViewByPosition(scrollPosition);
                            int height = rowView == null ? 0 : rowView.getHeight();
                            mMessagesRecyclerView.scrollBy(0, height / 2);
                        }
                    }
                };
            } else {
                updateAdapterRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mMessagesAdapter.notifyItemRangeChanged(position, itemCount);

                        if (scrollPosition == mMessagesAdapter.getItemCount() - 1) {
                            View rowView = mMessagesLayoutManager.findViewByPosition(scrollPosition);
                            int height = rowView == null ? 0 : rowView.getHeight();
                            mMessagesLayoutManager.scrollToPositionWithOffset(scrollPosition, height);
                        }
                    }
                };
            }

            // Changes are reported to the host as received messages, like inserts and full
            // refreshes.
            run(updateAdapterRunnable, true);

            toggleWelcomeMessage(false);
        }

        @Override
        public void onItemRangeInserted(final int position, final int itemCount) {
            processOnItemRangeInserted(position, itemCount);

            toggleWelcomeMessage(false);
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            // notifyItemMoved moves the row and notifyItemChanged rebinds it so its content
            // matches the new position.
            Runnable updateAdapterRunnable = new Runnable() {
                @Override
                public void run() {
                    mMessagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mMessagesAdapter.notifyItemMoved(fromPosition, toPosition);

                    // Refresh the moved item view
                    mMessagesAdapter.notifyItemChanged(toPosition);
                }
            };

            run(updateAdapterRunnable, false);

            toggleWelcomeMessage(false);
        }

        @Override
        public void onItemRangeRemoved(final int position, final int itemCount) {
            processOnItemRangeRemoved(position, itemCount);

            toggleWelcomeMessage(false);
        }
    };
    /**
     * Drives polling: notification consumption is blocked in onPreExecute and allowed again on
     * each exit except the chained gap request, and those exits restart the delayed poll.
     */
    private final DataManager.MessageViewUpdaterCallback requestMissedMessageCallback = new DataManager.MessageViewUpdaterCallback() {
        @Override
        public void onError(MitanixConnection.MitanixError mitanixError) {
            if (isChatDestroyed()) {
                return;
            }

            Mitanix.getInstance().allowNotificationConsumption();
            startRefreshMessageTask();
        }

        @Override
        public void onPreExecute() {
            Mitanix.getInstance().preventNotificationConsumption();
        }

        @Override
        public void onStartWaiting() {
        }

        @Override
        public void onSuccess(final List<Message> requestedMessages, long finalDate, long initialDate, boolean hasAll) {
            if (isChatDestroyed()) {
                return;
            }

            toggleWelcomeMessage(false);

            // With unread messages, hasAll set and a non-empty result, the gap between finalDate
            // and the first returned message's date is requested with this same callback, and this
            // call returns without restarting polling; the chained call's completion does that.
            if (mApiInstance.dataManager.getUserDatas().getNumberMessageUnread() > 0 && hasAll && requestedMessages != null && !requestedMessages.isEmpty()) {
                requestMessagesBetween(finalDate, requestedMessages.get(0).date, MESSAGE_LIMIT);
                return;
            }

            if (!mApiInstance.dataManager.getMessages().isEmpty()) {
                // For a nested chat only, unread messages are also marked read straight away when
                // visible, besides the delayed check in run().
                if (getParentFragment() != null && mApiInstance.dataManager.getUserDatas().getNumberMessageUnread() > 0) {

                    if (isChatVisible()) {
                        mApiInstance.dataManager.markMessagesAsRead();
                    }
                }
            }

            Mitanix.getInstance().allowNotificationConsumption();
            startRefreshMessageTask();
        }
    };
    /**
     * Used for first-page and older-page loads; after either outcome only the welcome message is
     * re-checked and the delayed poll restarted.
     */
    private final DataManager.MessageViewUpdaterCallback requestMessageCallback = new DataManager.MessageViewUpdaterCallback() {
        @Override
        public void onError(MitanixConnection.MitanixError mitanixError) {
            if (isChatDestroyed()) {
                return;
            }

            startRefreshMessageTask();
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onStartWaiting() {
        }

        @Override
        public void onSuccess(final List<Message> requestedMessages, long finalDate, long initialDate, boolean hasAll) {
            if (isChatDestroyed()) {
                return;
            }

            toggleWelcomeMessage(false);

            startRefreshMessageTask();
        }
    };

    /**
     * Pauses polling while a send runs and allows it again after either outcome; success requests
     * missed messages only while attached to an activity, and failure is passed to the host
     * listener with its error.
     */
    private final DataManager.AddMessageViewUpdaterCallback<Void> sendMessageCallback = new DataManager.AddMessageViewUpdaterCallback<Void>() {
        @Override
        public void onError(Message message, final MitanixConnection.MitanixError mitanixError) {
            // Request missed messages so that the list reflects the failed message
            requestMissedMessages();

            if (polling != null) {
                polling.allowFutureTasks();
            }

            Mitanix.MitanixListener listener = Mitanix.getInstance().getMitanixListener();
            if (listener != null) {
                listener.mitanixChatMessageSendFail(mitanixError);
            }
        }

        @Override
        public void onPreExecute() {
            polling.preventFutureTasks();
        }

        @Override
        public void onSuccess(Void result) {
            if (getActivity() != null) {
                requestMissedMessages();
            }

            if (polling != null) {
                polling.allowFutureTasks();
            }
        }

        @Override
        public void onTaskStartWaiting() {
        }
    };

    /**
     * Lazily creates a customization with no update runnable and no resource defaults, so apply()
     * does nothing until onViewCreated sets updateView as its runnable.
     */
    public Customization getCustomization() {
        // If no customization instance was found then instanciate one
        if (mCustomization == null) {
            mCustomization = new Customization(null);
        }

        return mCustomization;
    }

    /**
     * Appearance settings for the chat. Unset values are marked by NO_COLOR, NO_SIZE, null or a
     * bubble drawable of 0, and setCustomization copies only values that differ from these
     * markers, which is how a caller's partial settings overlay the resource defaults loaded by
     * init.
     */
    public static class Customization {
        /**
         * Marker values meaning "not set", not real settings.
         */
        static final int NO_COLOR = -2;
        static final int NO_SIZE = 0;
        /**
         * Drawable resource id of the attachment icon; 0 means unset, and onCreate or
         * onViewCreated substitute the default. setCustomization does not copy it.
         */
        public int attachmentIcon;
        public Typeface agentNameFont, messageFont, systemMessageFont, dateFont;
        /**
         * Run by apply(); Chat sets it to a runnable that calls updateView.
         */
        Runnable update;
        public int backgroundColor = NO_COLOR;
        public int inputbarBackgroundColor = NO_COLOR;
        /**
         * These private colours change only through their setters or setCustomization. init leaves
         * both enabled colours at NO_COLOR, which makes Chat fall back to a host colour resource
         * or the default tint.
         */
        private int sendButtonEnabledColor = NO_COLOR;
        private int sendButtonDisabledColor = NO_COLOR;
        private int bottomSheetIconsDisabledColor = NO_COLOR;
        private int bottomSheetIconsEnabledColor = NO_COLOR;
        /**
         * These colours also tint the text bubbles when a bubble is in tinted mode.
         */
        public int userMessageBackgroundColor = NO_COLOR, agentMessageBackgroundColor = NO_COLOR, systemMessageBackgroundColor = NO_COLOR;
        /**
         * Tints for attachment bubbles, set only through the two-argument bubble setters or
         * setCustomization.
         */
        private int userAttachmentBubbleTint = NO_COLOR, agentAttachmentBubbleTint = NO_COLOR, systemAttachmentBubbleTint = NO_COLOR;
        /**
         * Final bubble holders changed in place; setCustomization copies their fields instead of
         * sharing the objects.
         */
        private final MessageBubble mUserTextBubble = new MessageBubble();
        private final MessageBubble mAgentTextBubble = new MessageBubble();
        private final MessageBubble mSystemTextBubble = new MessageBubble();
        private final MessageBubble mUserAttachmentBubble = new MessageBubble();
        private final MessageBubble mAgentAttachmentBubble = new MessageBubble();
        private final MessageBubble mSystemAttachmentBubble = new MessageBubble();
        public int agentMessageTextColor = NO_COLOR;
        public int userMessageTextColor = NO_COLOR;
        public int systemMessageTextColor = NO_COLOR;
        public int agentNameColor = NO_COLOR;
        public int dateTextColor = NO_COLOR;
        /**
         * Sizes in pixels, as returned by Resources.getDimension and truncated to int.
         */
        public int messageTextSize = NO_SIZE;
        public int systemMessageTextSize = NO_SIZE;
        public int agentNameTextSize = NO_SIZE;
        public int dateTextSize = NO_SIZE;
        public int messageFieldTextSize = NO_SIZE;
        /**
         * Null means unset; init fills all seven.
         */
        public Padding agentNamePadding = null;
        public Padding userMessageBubblePadding = null;
        public Padding agentMessageBubblePadding = null;
        public Padding systemMessageBubblePadding = null;
        public Padding userAttachmentBubblePadding = null;
        public Padding agentAttachmentBubblePadding = null;
        public Padding systemAttachmentBubblePadding = null;

        Customization(Runnable update) {
            setUpdate(update);
        }

        /**
         * Repaints at once through the update runnable; with none set, as for one created by
         * getCustomization, it does nothing.
         */
        public void apply() {
            if (update != null) {
                update.run();
            }
        }

        /**
         * Each bubble getter tints only in tinted mode, and a tint of NO_COLOR leaves the drawable
         * untinted even then.
         */
        public Drawable getAgentAttachmentBubbleDrawable(Context context) {
            if (mAgentAttachmentBubble.messageBubbleNeedsToBeTinted) {
                return createDrawable(context, mAgentAttachmentBubble.messageBubbleDrawable, agentAttachmentBubbleTint);
            } else {
                return createDrawable(context, mAgentAttachmentBubble.messageBubbleDrawable);
            }
        }

        public Drawable getAgentMessageBubbleDrawable(Context context) {
            if (mAgentTextBubble.messageBubbleNeedsToBeTinted) {
                return createDrawable(context, mAgentTextBubble.messageBubbleDrawable, agentMessageBackgroundColor);
            } else {
                return createDrawable(context, mAgentTextBubble.messageBubbleDrawable);
            }
        }

        public Drawable getSystemAttachmentBubbleDrawable(Context context) {
            if (mSystemAttachmentBubble.messageBubbleNeedsToBeTinted) {
                return createDrawable(context, mSystemAttachmentBubble.messageBubbleDrawable, systemAttachmentBubbleTint);
            } else {
                return createDrawable(context, mSystemAttachmentBubble.messageBubbleDrawable);
            }
        }

        public Drawable getSystemMessageBubbleDrawable(Context context) {
            if (mSystemTextBubble.messageBubbleNeedsToBeTinted) {
                return createDrawable(context, mSystemTextBubble.messageBubbleDrawable, systemMessageBackgroundColor);
            } else {
                return createDrawable(context, mSystemTextBubble.messageBubbleDrawable);
            }
        }

        public Drawable getUserAttachmentBubbleDrawable(Context context) {
            if (mUserAttachmentBubble.messageBubbleNeedsToBeTinted) {
                return createDrawable(context, mUserAttachmentBubble.messageBubbleDrawable, userAttachmentBubbleTint);
            } else {
                return createDrawable(context, mUserAttachmentBubble.messageBubbleDrawable);
            }
        }

        public Drawable getUserMessageBubbleDrawable(Context context) {
            if (mUserTextBubble.messageBubbleNeedsToBeTinted) {
                return createDrawable(context, mUserTextBubble.messageBubbleDrawable, userMessageBackgroundColor);
            } else {
                return createDrawable(context, mUserTextBubble.messageBubbleDrawable);
            }
        }

        /**
         * Loads every default from resources, overwriting what the object held: fonts go back to
         * null and each bubble is set in tinted mode with its resource colour. Dimensions are
         * truncated to whole pixels, so 15.75 becomes 15.
         */
        void init(Context context, Resources resources) {
            backgroundColor = ContextCompat.getColor(context, R.color.mitanix_background_color);
            inputbarBackgroundColor = ContextCompat.getColor(context, R.color.mitanix_inputbar_background_color);
            sendButtonDisabledColor = ContextCompat.getColor(context, R.color.mitanix_send_button_disabled_color);
            bottomSheetIconsDisabledColor = ContextCompat.getColor(context, R.color.mitanix_bottom_sheet_icons_disabled_color);
            setUserMessageBubbleDrawable(R.drawable.row_user_message_bubble, ContextCompat.getColor(context, R.color.mitanix_user_bubble_color));
            setAgentMessageBubbleDrawable(R.drawable.row_agent_message_bubble, ContextCompat.getColor(context, R.color.mitanix_agent_bubble_color));
            setSystemMessageBubbleDrawable(R.drawable.row_system_message_bubble, ContextCompat.getColor(context, R.color.mitanix_system_bubble_color));
            setUserAttachmentBubbleDrawable(R.drawable.row_user_attachment_bubble, ContextCompat.getColor(context, R.color.mitanix_user_attachment_bubble_color));
            setAgentAttachmentBubbleDrawable(R.drawable.row_agent_attachment_bubble, ContextCompat.getColor(context, R.color.mitanix_agent_attachment_bubble_color));
            setSystemAttachmentBubbleDrawable(R.drawable.row_system_attachment_bubble, ContextCompat.getColor(context, R.color.mitanix_system_attachment_bubble_color));
            agentNameFont = null;
            messageFont = null;
            systemMessageFont = null;
            dateFont = null;
            agentMessageTextColor = ContextCompat.getColor(context, R.color.mitanix_agent_message_text_color);
            userMessageTextColor = ContextCompat.getColor(context, R.color.mitanix_user_message_text_color);
            systemMessageTextColor = ContextCompat.getColor(context, R.color.mitanix_system_message_text_color);
            agentNameColor = ContextCompat.getColor(context, R.color.mitanix_agent_name_color);
            dateTextColor = ContextCompat.getColor(context, R.color.mitanix_date_color);
            messageTextSize = (int) resources.getDimension(R.dimen.mitanix_message_text_size);
            systemMessageTextSize = (int) resources.getDimension(R.dimen.mitanix_system_message_text_size);
            agentNameTextSize = (int) resources.getDimension(R.dimen.mitanix_agent_name_text_size);
            dateTextSize = (int) resources.getDimension(R.dimen.mitanix_date_text_size);
            messageFieldTextSize = (int) resources.getDimension(R.dimen.mitanix_message_field_text_size);
            agentNamePadding = new Padding((int) resources.getDimension(R.dimen.mitanix_agent_name_left_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_name_top_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_name_right_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_name_bottom_padding));
            userMessageBubblePadding = new Padding((int) resources.getDimension(R.dimen.mitanix_user_message_bubble_left_padding),
                (int) resources.getDimension(R.dimen.mitanix_user_message_bubble_top_padding),
                (int) resources.getDimension(R.dimen.mitanix_user_message_bubble_right_padding),
                (int) resources.getDimension(R.dimen.mitanix_user_message_bubble_bottom_padding));
            agentMessageBubblePadding = new Padding((int) resources.getDimension(R.dimen.mitanix_agent_message_bubble_left_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_message_bubble_top_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_message_bubble_right_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_message_bubble_bottom_padding));
            systemMessageBubblePadding = new Padding((int) resources.getDimension(R.dimen.mitanix_system_message_bubble_left_padding),
                (int) resources.getDimension(R.dimen.mitanix_system_message_bubble_top_padding),
                (int) resources.getDimension(R.dimen.mitanix_system_message_bubble_right_padding),
                (int) resources.getDimension(R.dimen.mitanix_system_message_bubble_bottom_padding));
            userAttachmentBubblePadding = new Padding((int) resources.getDimension(R.dimen.mitanix_user_attachment_bubble_left_padding),
                (int) resources.getDimension(R.dimen.mitanix_user_attachment_bubble_top_padding),
                (int) resources.getDimension(R.dimen.mitanix_user_attachment_bubble_right_padding),
                (int) resources.getDimension(R.dimen.mitanix_user_attachment_bubble_bottom_padding));
            agentAttachmentBubblePadding = new Padding((int) resources.getDimension(R.dimen.mitanix_agent_attachment_bubble_left_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_attachment_bubble_top_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_attachment_bubble_right_padding),
                (int) resources.getDimension(R.dimen.mitanix_agent_attachment_bubble_bottom_padding));
            systemAttachmentBubblePadding = new Padding((int) resources.getDimension(R.dimen.mitanix_system_attachment_bubble_left_padding),
                (int) resources.getDimension(R.dimen.mitanix_system_attachment_bubble_top_padding),
                (int) resources.getDimension(R.dimen.mitanix_system_attachment_bubble_right_padding),
                (int) resources.getDimension(R.dimen.mitanix_system_attachment_bubble_bottom_padding));
        }

        /**
         * Two-argument setters put a bubble in tinted mode with the given colour; the one-argument
         * versions further down use the drawable as it is and reset the colour to NO_COLOR.
         */
        public void setAgentAttachmentBubbleDrawable(int resource, int tint) {
            mAgentAttachmentBubble.messageBubbleDrawable = resource;
            mAgentAttachmentBubble.messageBubbleNeedsToBeTinted = true;
            agentAttachmentBubbleTint = tint;
        }

        public void setAgentMessageBubbleDrawable(int resource, int tint) {
            mAgentTextBubble.messageBubbleDrawable = resource;
            mAgentTextBubble.messageBubbleNeedsToBeTinted = true;
            // Writes the same field as the public agentMessageBackgroundColor, so either way of
            // setting it changes the bubble tint.
            agentMessageBackgroundColor = tint;
        }

        public void setAttachmentIcon(int attachmentIcon) {
            this.attachmentIcon = attachmentIcon;
        }

        public void setBottomSheetIconsDisabledColor(int bottomSheetIconsDisabledColor) {
            this.bottomSheetIconsDisabledColor = bottomSheetIconsDisabledColor;
        }

        public void setBottomSheetIconsEnabledColor(int bottomSheetIconsEnabledColor) {
            this.bottomSheetIconsEnabledColor = bottomSheetIconsEnabledColor;
        }

        /**
         * Overlays another customization onto this one: each colour, size, font, padding and
         * bubble drawable is copied only when it is not its unset marker, so a source
         * backgroundColor of NO_COLOR keeps this object's colour. The tint-mode flags are copied
         * without a check, and attachmentIcon and the update runnable are not copied.
         */
        void setCustomization(Customization customization) {
            if (customization.backgroundColor != NO_COLOR) {
                this.backgroundColor = customization.backgroundColor;
            }
            if (customization.inputbarBackgroundColor != NO_COLOR) {
                this.inputbarBackgroundColor = customization.inputbarBackgroundColor;
            }
            if (customization.sendButtonDisabledColor != NO_COLOR) {
                this.sendButtonDisabledColor = customization.sendButtonDisabledColor;
            }
            if (customization.sendButtonEnabledColor != NO_COLOR) {
                this.sendButtonEnabledColor = customization.sendButtonEnabledColor;
            }
            if (customization.bottomSheetIconsDisabledColor != NO_COLOR) {
                this.bottomSheetIconsDisabledColor = customization.bottomSheetIconsDisabledColor;
            }
            if (customization.bottomSheetIconsEnabledColor != NO_COLOR) {
                this.bottomSheetIconsEnabledColor = customization.bottomSheetIconsEnabledColor;
            }
            if (customization.mUserTextBubble.messageBubbleDrawable != 0) {
                this.mUserTextBubble.messageBubbleDrawable = customization.mUserTextBubble.messageBubbleDrawable;
            }
            if (customization.mAgentTextBubble.messageBubbleDrawable != 0) {
                this.mAgentTextBubble.messageBubbleDrawable = customization.mAgentTextBubble.messageBubbleDrawable;
            }
            if (customization.mSystemTextBubble.messageBubbleDrawable != 0) {
                this.mSystemTextBubble.messageBubbleDrawable = customization.mSystemTextBubble.messageBubbleDrawable;
            }
            if (customization.userMessageBackgroundColor != NO_COLOR) {
                this.userMessageBackgroundColor = customization.userMessageBackgroundColor;
            }
            if (customization.agentMessageBackgroundColor != NO_COLOR) {
                this.agentMessageBackgroundColor = customization.agentMessageBackgroundColor;
            }
            if (customization.systemMessageBackgroundColor != NO_COLOR) {
                this.systemMessageBackgroundColor = customization.systemMessageBackgroundColor;
            }
            // A bubble never touched in the source still carries the default true, which then
            // replaces this object's flag.
            this.mUserTextBubble.messageBubbleNeedsToBeTinted = customization.mUserTextBubble.messageBubbleNeedsToBeTinted;
            this.mAgentTextBubble.messageBubbleNeedsToBeTinted = customization.mAgentTextBubble.messageBubbleNeedsToBeTinted;
            this.mSystemTextBubble.messageBubbleNeedsToBeTinted = customization.mSystemTextBubble.messageBubbleNeedsToBeTinted;
            if (customization.mUserAttachmentBubble.messageBubbleDrawable != 0) {
                this.mUserAttachmentBubble.messageBubbleDrawable = customization.mUserAttachmentBubble.messageBubbleDrawable;
            }
            if (customization.mAgentAttachmentBubble.messageBubbleDrawable != 0) {
                this.mAgentAttachmentBubble.messageBubbleDrawable = customization.mAgentAttachmentBubble.messageBubbleDrawable;
            }
            if (customization.mSystemAttachmentBubble.messageBubbleDrawable != 0) {
                this.mSystemAttachmentBubble.messageBubbleDrawable = customization.mSystemAttachmentBubble.messageBubbleDrawable;
            }
            if (customization.userAttachmentBubbleTint != NO_COLOR) {
                this.userAttachmentBubbleTint = customization.userAttachmentBubbleTint;
            }
            if (customization.agentAttachmentBubbleTint != NO_COLOR) {
                this.agentAttachmentBubbleTint = customization.agentAttachmentBubbleTint;
            }
            if (customization.systemAttachmentBubbleTint != NO_COLOR) {
                this.systemAttachmentBubbleTint = customization.systemAttachmentBubbleTint;
            }
            this.mUserAttachmentBubble.messageBubbleNeedsToBeTinted = customization.mUserAttachmentBubble.messageBubbleNeedsToBeTinted;
            this.mAgentAttachmentBubble.messageBubbleNeedsToBeTinted = customization.mAgentAttachmentBubble.messageBubbleNeedsToBeTinted;
            this.mSystemAttachmentBubble.messageBubbleNeedsToBeTinted = customization.mSystemAttachmentBubble.messageBubbleNeedsToBeTinted;
            if (customization.agentNameFont != null) {
                this.agentNameFont = customization.agentNameFont;
            }
            if (customization.messageFont != null) {
                this.messageFont = customization.messageFont;
            }
            if (customization.systemMessageFont != null) {
                this.systemMessageFont = customization.systemMessageFont;
            }
            if (customization.dateFont != null) {
                this.dateFont = customization.dateFont;
            }
            if (customization.agentMessageTextColor != NO_COLOR) {
                this.agentMessageTextColor = customization.agentMessageTextColor;
            }
            if (customization.userMessageTextColor != NO_COLOR) {
                this.userMessageTextColor = customization.userMessageTextColor;
            }
            if (customization.systemMessageTextColor != NO_COLOR) {
                this.systemMessageTextColor = customization.systemMessageTextColor;
            }
            if (customization.agentNameColor != NO_COLOR) {
                this.agentNameColor = customization.agentNameColor;
            }
            if (customization.dateTextColor != NO_COLOR) {
                this.dateTextColor = customization.dateTextColor;
            }
            if (customization.messageTextSize != NO_SIZE) {
                this.messageTextSize = customization.messageTextSize;
            }
            if (customization.systemMessageTextSize != NO_SIZE) {
                this.systemMessageTextSize = customization.systemMessageTextSize;
            }
            if (customization.agentNameTextSize != NO_SIZE) {
                this.agentNameTextSize = customization.agentNameTextSize;
            }
            if (customization.dateTextSize != NO_SIZE) {
                this.dateTextSize = customization.dateTextSize;
            }
            if (customization.messageFieldTextSize != NO_SIZE) {
                this.messageFieldTextSize = customization.messageFieldTextSize;
            }
            // Padding objects are copied by reference; their fields are final.
            if (customization.agentNamePadding != null) {
                this.agentNamePadding = customization.agentNamePadding;
            }
            if (customization.userMessageBubblePadding != null) {
                this.userMessageBubblePadding = customization.userMessageBubblePadding;
            }
            if (customization.agentMessageBubblePadding != null) {
                this.agentMessageBubblePadding = customization.agentMessageBubblePadding;
            }
            if (customization.systemMessageBubblePadding != null) {
                this.systemMessageBubblePadding = customization.systemMessageBubblePadding;
            }
            if (customization.userAttachmentBubblePadding != null) {
                this.userAttachmentBubblePadding = customization.userAttachmentBubblePadding;
            }
            if (customization.agentAttachmentBubblePadding != null) {
                this.agentAttachmentBubblePadding = customization.agentAttachmentBubblePadding;
            }
            if (customization.systemAttachmentBubblePadding != null) {
                this.systemAttachmentBubblePadding = customization.systemAttachmentBubblePadding;
            }
        }

        public void setSendButtonDisabledColor(int sendButtonDisabledColor) {
            this.sendButtonDisabledColor = sendButtonDisabledColor;
        }

        public void setSendButtonEnabledColor(int sendButtonEnabledColor) {
            this.sendButtonEnabledColor = sendButtonEnabledColor;
        }

        public void setSystemAttachmentBubbleDrawable(int resource, int tint) {
            mSystemAttachmentBubble.messageBubbleDrawable = resource;
            mSystemAttachmentBubble.messageBubbleNeedsToBeTinted = true;
            systemAttachmentBubbleTint = tint;
        }

        public void setSystemMessageBubbleDrawable(int resource, int tint) {
            mSystemTextBubble.messageBubbleDrawable = resource;
            mSystemTextBubble.messageBubbleNeedsToBeTinted = true;
            systemMessageBackgroundColor = tint;
        }

        void setUpdate(Runnable update) {
            this.update = update;
        }

        public void setUserAttachmentBubbleDrawable(int resource, int tint) {
            mUserAttachmentBubble.messageBubbleDrawable = resource;
            mUserAttachmentBubble.messageBubbleNeedsToBeTinted = true;
            userAttachmentBubbleTint = tint;
        }

        public void setUserMessageBubbleDrawable(int resource, int tint) {
            mUserTextBubble.messageBubbleDrawable = resource;
            mUserTextBubble.messageBubbleNeedsToBeTinted = true;
            userMessageBackgroundColor = tint;
        }

        /**
         * Wraps the drawable so DrawableCompat can tint it; no tint is applied here.
         */
        private Drawable createDrawable(Context context, int drawableRes) {
            return DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes));
        }

        /**
         * A tint of NO_COLOR returns the wrapped drawable untinted.
         */
        private Drawable createDrawable(Context context, int drawableRes, int tint) {
            final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes));
            if (tint != Chat.Customization.NO_COLOR) {
                DrawableCompat.setTint(drawable, tint);
            }
            return drawable;
        }

        public void setAgentAttachmentBubbleDrawable(int resource) {
            mAgentAttachmentBubble.messageBubbleDrawable = resource;
            mAgentAttachmentBubble.messageBubbleNeedsToBeTinted = false;
            agentAttachmentBubbleTint = NO_COLOR;
        }

        public void setAgentMessageBubbleDrawable(int resource) {
            mAgentTextBubble.messageBubbleDrawable = resource;
            mAgentTextBubble.messageBubbleNeedsToBeTinted = false;
            agentMessageBackgroundColor = NO_COLOR;
        }

        public void setSystemAttachmentBubbleDrawable(int resource) {
            mSystemAttachmentBubble.messageBubbleDrawable = resource;
            mSystemAttachmentBubble.messageBubbleNeedsToBeTinted = false;
            systemAttachmentBubbleTint = NO_COLOR;
        }

        public void setSystemMessageBubbleDrawable(int resource) {
            mSystemTextBubble.messageBubbleDrawable = resource;
            mSystemTextBubble.messageBubbleNeedsToBeTinted = false;
            systemMessageBackgroundColor = NO_COLOR;
        }

        public void setUserAttachmentBubbleDrawable(int resource) {
            mUserAttachmentBubble.messageBubbleDrawable = resource;
            mUserAttachmentBubble.messageBubbleNeedsToBeTinted = false;
            userAttachmentBubbleTint = NO_COLOR;
        }

        public void setUserMessageBubbleDrawable(int resource) {
            mUserTextBubble.messageBubbleDrawable = resource;
            mUserTextBubble.messageBubbleNeedsToBeTinted = false;
            userMessageBackgroundColor = NO_COLOR;
        }

        /**
         * Per-bubble settings: a drawable id of 0 means unset for setCustomization, and a new
         * bubble starts in tinted mode.
         */
        private static class MessageBubble {
            private int messageBubbleDrawable = 0;
            private boolean messageBubbleNeedsToBeTinted = true;
        }

        /**
         * Immutable padding in pixels, in the left, top, right, bottom order the constructor
         * takes.
         */
        public static class Padding {
            public final int left;
            public final int top;
            public final int right;
            public final int bottom;

            public Padding(int left, int top, int right, int bottom) {
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
            }
        }
    }
}
