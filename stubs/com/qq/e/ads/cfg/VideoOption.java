/*
 * Stand-in for the Tencent ad SDK (GDT, com.qq.e): never has an ad.
 * Video settings for the interstitial; kept with the ad object.
 */
package com.qq.e.ads.cfg;

/**
 * Builder collects four video settings, each false or 0 until set, and build copies them into a
 * new option's private fields, which no method here reads back.
 */
public class VideoOption {

    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;
    private final boolean detailPageMuted;
    private final boolean enableUserControl;

    private VideoOption(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
        detailPageMuted = builder.detailPageMuted;
        enableUserControl = builder.enableUserControl;
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private int autoPlayPolicy;
        private boolean detailPageMuted;
        private boolean enableUserControl;

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            this.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setEnableUserControl(boolean enableUserControl) {
            this.enableUserControl = enableUserControl;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
