// Stands in for the SumPay cashier request: the mini-program to open (app id, original id, path,
// type) and the cashier token.
package cn.sumpay.sdkpay.bean;

public class ReqPayInfo {
    private final int type;
    private final String appId, originId, path, tokenId;
    private final int programType;

    private ReqPayInfo(ReqInfoBuilder b) {
        type = b.type;
        appId = b.appId;
        originId = b.originId;
        path = b.path;
        programType = b.programType;
        tokenId = b.tokenId;
    }

    @Override
    public String toString() {
        return "ReqPayInfo{type=" + type + ", appId=" + appId + ", originId=" + originId + ", path=" + path
                + ", programType=" + programType + ", tokenId=" + tokenId + "}";
    }

    public static class ReqInfoBuilder {
        private final int type;
        private String appId, originId, path, tokenId;
        private int programType;

        public ReqInfoBuilder(int type) {
            this.type = type;
        }

        public ReqInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ReqInfoBuilder setOriginId(String originId) {
            this.originId = originId;
            return this;
        }

        public ReqInfoBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public ReqInfoBuilder setProgramType(int programType) {
            this.programType = programType;
            return this;
        }

        public ReqInfoBuilder setTokenId(String tokenId) {
            this.tokenId = tokenId;
            return this;
        }

        public ReqPayInfo build() {
            return new ReqPayInfo(this);
        }
    }
}
