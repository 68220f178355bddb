/*
 * Stand-in for Firebase ML common (com.google.firebase:firebase-ml-common), which no registry
 * serves: its internal holder of the ML components' shared state. e is the component that
 * provides it; zzb is the part built from the application context.
 */
package com.google.firebase.ml.common.internal;

import android.content.Context;

import com.google.firebase.components.Component;

public final class zzm {

    public static final Component<zzm> e = Component.of(new zzm(), zzm.class);

    /** The application context that the ML components use. */
    public static final class zzb {
        private final Context context;

        zzb(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
