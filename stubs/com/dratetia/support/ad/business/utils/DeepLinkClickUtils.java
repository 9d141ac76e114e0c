// Stand-in for the ad SDK's deep-link click settings: keeps the config last applied.
package com.dratetia.support.ad.business.utils;

public class DeepLinkClickUtils {
    private static Config applied;

    public static Config getAppliedConfig() {
        return applied;
    }

    public static class Config {
        private String clickConfig;

        public void setClickConfig(String clickConfig) {
            this.clickConfig = clickConfig;
        }

        public String getClickConfig() {
            return clickConfig;
        }

        public static void apply(Config config) {
            applied = config;
        }
    }
}
