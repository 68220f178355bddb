/*
 * Stand-in for the AppDynamics mobile agent (com.appdynamics:appdynamics-runtime), which no
 * registry serves: the hook that its instrumentation put before OkHttp's Request.Builder.build().
 * It leaves the builder as it is.
 */
package com.appdynamics.eumagent.runtime.networkrequests;

public final class OkHttp3 {

    private OkHttp3() {
    }

    public static final class Request {
        private Request() {
        }

        public static final class Builder {
            private Builder() {
            }

            public static final class build {
                private build() {
                }

                public static void a(okhttp3.Request.Builder builder) {
                }
            }
        }
    }
}
