/*
 * Extends the shared library constants with an unmodifiable list of three error-code strings,
 * exposed as a static field.
 */
package com.melmelin.android.mobilebanking.common.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Constants extends fr.solvanor.jokari.config.Constants{

    public static final List<String> errorCodes;

    static {
        errorCodes = Collections.unmodifiableList(Arrays.asList("10004", "10005", "10006"));
    }
}
