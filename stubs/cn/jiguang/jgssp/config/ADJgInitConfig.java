// Stand-in for the JG ad SDK's init config. Its options only matter to a real ad network, so the
// stand-in keeps none of them.
package cn.jiguang.jgssp.config;

public class ADJgInitConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder agreePrivacyStrategy(boolean agree) {
            return this;
        }

        public Builder isCanUseLocation(boolean canUse) {
            return this;
        }

        public Builder isCanUsePhoneState(boolean canUse) {
            return this;
        }

        public Builder isCanReadInstallList(boolean canRead) {
            return this;
        }

        public Builder isCanUseReadWriteExternal(boolean canUse) {
            return this;
        }

        public Builder filterThirdQuestion(boolean filter) {
            return this;
        }

        public ADJgInitConfig build() {
            return new ADJgInitConfig();
        }
    }
}
