// Stand-in for the captcha SDK's settings: holds what the builder was given.
package cn.tongdun.captchalib;

public final class CaptchaConfig {
    String appName;
    String partnerCode;
    boolean hideWebCloseButton;

    public static final class Builder {
        private final CaptchaConfig config = new CaptchaConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder partnerCode(String partnerCode) {
            config.partnerCode = partnerCode;
            return this;
        }

        public Builder hideWebCloseButton(boolean hide) {
            config.hideWebCloseButton = hide;
            return this;
        }

        public CaptchaConfig build() {
            return config;
        }
    }
}
