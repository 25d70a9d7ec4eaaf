/* Stand-in for the JiSu reading-ad SDK's JiSuAdConfig: what the reading page is opened with. */
package com.jskj.advertising.sdk;

public class JiSuAdConfig {
    String userId;
    String pid;
    String title;
    String titleBackgroundColor;
    String titleTextColor;

    public static class Builder {
        private final JiSuAdConfig config = new JiSuAdConfig();

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setPid(String pid) {
            config.pid = pid;
            return this;
        }

        public Builder setCallbackCoinReceive(boolean callback) {
            return this;
        }

        public Builder setMotivationToReadTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setTitleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder setBackButton(int resId) {
            return this;
        }

        public JiSuAdConfig build() {
            return config;
        }
    }
}
