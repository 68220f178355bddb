/*
 * Shows and hides an animated loader inside this FrameLayout, and can pass a click on it to the
 * owning LoaderProgress. setup() only keeps the context. The first show() inflates the layout into
 * this view and attaches the animated drawable and an optional click listener. Later show() and
 * hide() calls only toggle visibility and the animation. The showing flag turns repeated show() or
 * hide() calls into no-ops, so the animation starts and stops once per cycle.
 */
package com.melmelin.android.mobilebanking.view.loader_components;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.melmelin.android.mobilebanking.R;

/**
 * Blocking loader view. Its layout is inflated lazily on the first call to
 * show(), which displays it and starts the animation; hide() stops the
 * animation and hides it again.
 */
public class LoaderBlocking extends FrameLayout {

    /**
     * Is being shown.
     */
    private boolean showing = false;

    /**
     * The current inflated view.
     */
    private View loaderView;
    /**
     * Current view drawable.
     */
    private AnimatedVectorDrawableCompat loaderDrawable;

    /**
     * Kept by setup() for the lazy inflation in show(), because no constructor inflates the
     * layout.
     */
    private Context context;

    private boolean dismissOnClick;
    private LoaderProgress progress;

    public LoaderBlocking(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);

    }

    public LoaderBlocking(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @TargetApi(21)
    public LoaderBlocking(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
    }

    private void inflateLayout(Context context) {
        // Inflating with this view as root attaches the layout to it and returns this same view,
        // so loaderView and the later GONE and VISIBLE calls act on the whole loader.
        loaderView = LayoutInflater.from(context).inflate(R.layout.loader_blocking,
                this);
        ImageView loader = findViewById(R.id.loader);
        FrameLayout frame = findViewById(R.id.frame_layout);

        // dismissOnClick is read only here, so the value given to the first show() decides whether
        // the click listener exists; later values only change the field, while the listener always
        // calls the latest progress.
        if (dismissOnClick) {
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    progress.dismiss();
                }
            });
        }

        loaderDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.loader_authent);
        if (loaderDrawable != null) {
            loaderDrawable.setAutoMirrored(true);
            loader.setImageDrawable(loaderDrawable);
        }
        loaderView.setVisibility(GONE);
    }

    public void show(LoaderProgress progress, boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        this.progress = progress;

        if (!showing) {
            showing = true;
            if (loaderView == null) {
                inflateLayout(context);
            }
            loaderView.setVisibility(VISIBLE);
            // The animation starts only on the transition from hidden to shown, and hide() stops
            // it on the reverse transition.
            loaderDrawable.start();
        }
    }

    public void hide() {
        if (showing) {
            showing = false;
            loaderDrawable.stop();
            loaderView.setVisibility(GONE);
        }
    }
}
