/*
 * Groups string constants in nested holder classes: push channel names, an API code, and the
 * shared-preferences key that LocalData uses to store the agreement flag.
 */
package cn.com.zenvifen.e120.warning.common;

public class Constant {
    public class PushWay {
        public static final String HUA_WEI = "huawei";
        public static final String XIAO_MI = "xiaomi";
        public static final String GE_TUI = "getui";
        public static final String OPPO = "oppo";
        public static final String VIVO = "vivo";
    }

    public class ApiCode {
        public static final String GET_APP_VERSION_INFO = "get-app-version-info";
    }

    public class SPKey{
        public static final String BOOL_IS_AGREE_AGREEMENT = "isAgreeAgreement";
    }
}
