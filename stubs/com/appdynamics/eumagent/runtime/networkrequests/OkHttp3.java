/*
 * Stand-in for the AppDynamics agent's OkHttp3 hooks (com.appdynamics.eumagent.runtime, not served
 * by any registry). The agent's build step calls OkHttp3.Request.Builder.build.Enter before an
 * okhttp3 request is built, to tag it for tracing. With no agent there is nothing to tag.
 */
package com.appdynamics.eumagent.runtime.networkrequests;

public class OkHttp3 {

    public static class Request {

        public static class Builder {

            public static class build {

                /** Reporting hook; no agent, so the builder is left as it is. */
                public static void Enter(okhttp3.Request.Builder builder) {
                }
            }
        }
    }
}
