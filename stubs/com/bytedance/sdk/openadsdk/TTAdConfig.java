// Stand-in for Pangle (com.bytedance.sdk.openadsdk, an ad service; not served): the settings TTAdSdk.init takes.
package com.bytedance.sdk.openadsdk;

/**
 * Unlike Pangle's TTAdConfig, which has getters for these settings, this stub keeps the app ID,
 * app name and debug flag in private fields with no way to read them back.
 */
public final class TTAdConfig {
    private final String appId;
    private final String appName;
    private final boolean debug;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
