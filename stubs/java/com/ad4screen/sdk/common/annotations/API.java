/*
 * Stand-in for the Accengage SDK (com.ad4screen.sdk), which no registry serves: marks a class the
 * SDK reaches by name.
 */
package com.ad4screen.sdk.common.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface API {
}
