// Stand-in for Aliyun number authentication (one-click login) SDK: not served by any registry; look of the auth page.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public String logBtnText;
    public boolean privacyState;
    public String[] privacyOne;
    public String[] privacyTwo;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOne = new String[]{name, url};
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwo = new String[]{name, url};
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
