// Stand-in for AppDynamics' OkHttp instrumentation hook (the runtime is not served by any
// registry): the agent's build-time instrumentation calls it on each request builder; with no
// agent here it leaves the builder as it is.
package com.appdynamics.eumagent.runtime.networkrequests;

public final class OkHttp3 {
    private OkHttp3() {}

    public static final class Request {
        private Request() {}

        public static final class Builder {
            private Builder() {}

            public static final class build {
                private build() {}

                public static void a(okhttp3.Request.Builder builder) {
                }
            }
        }
    }
}
