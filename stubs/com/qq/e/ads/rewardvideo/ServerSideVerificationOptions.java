/*
 * Stand-in for the Tencent ad SDK (GDT, com.qq.e): never has an ad.
 * Data the ad server would pass on to the app's server for verification.
 */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    private final String customData;
    private final String userId;

    private ServerSideVerificationOptions(Builder builder) {
        customData = builder.customData;
        userId = builder.userId;
    }

    public static class Builder {
        private String customData;
        private String userId;

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
