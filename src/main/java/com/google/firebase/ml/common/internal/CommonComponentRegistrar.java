/*
 * Registers components with the Firebase component framework. getComponents returns a list holding
 * an existing component plus a new one. The new one is built for a nested class, requires an
 * Android Context and uses a supplied factory.
 */
package com.google.firebase.ml.common.internal;

import android.content.Context;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.firebase_ml.zzlx;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;

import java.util.List;

@KeepForSdk
public class CommonComponentRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        Component e = zzm.e;
        Component.Builder builder = Component.builder(zzm.zzb.class);
        // Declaring Context as required makes the framework resolve it before the factory runs.
        builder.add(Dependency.required(Context.class));
        builder.factory(zzb.a);
        return zzlx.zzc(e, builder.build());
    }
}
