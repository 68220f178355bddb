/*
 * Stand-in for Firebase ML common (com.google.firebase:firebase-ml-common), which no registry
 * serves: its internal factory that builds zzm.zzb from the Context component.
 */
package com.google.firebase.ml.common.internal;

import android.content.Context;

import com.google.firebase.components.ComponentFactory;

final class zzb {

    static final ComponentFactory<zzm.zzb> a = container -> new zzm.zzb(container.get(Context.class));

    private zzb() {
    }
}
