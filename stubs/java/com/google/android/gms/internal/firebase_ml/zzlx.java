/*
 * Stand-in for Firebase ML common (com.google.firebase:firebase-ml-common), which no registry
 * serves: its internal helper that makes an unmodifiable list of the given items.
 */
package com.google.android.gms.internal.firebase_ml;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class zzlx {

    private zzlx() {
    }

    @SafeVarargs
    public static <E> List<E> zzc(E... items) {
        return Collections.unmodifiableList(Arrays.asList(items.clone()));
    }
}
