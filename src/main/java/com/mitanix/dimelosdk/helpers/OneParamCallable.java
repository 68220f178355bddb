package com.mitanix.dimelosdk.helpers;

/**
 * A call with one argument and a result.
 */
public interface OneParamCallable<R, P> {
    R call(P param);
}
