/*
 * Wraps SPEditor behind a lazily created shared instance so callers read and write the
 * user-agreement flag under one shared-preferences key.
 */
package cn.com.zenvifen.e120.warning.common;

import android.content.Context;

public class LocalData {
    private static LocalData INSTANCE = null;
    SPEditor spEditor;
    private Context context;

    public LocalData(Context context) {
        this.spEditor = SPEditor.getInstance(context);
        this.context = context;
    }

    /**
     * The Context from the first call is kept; later calls return that same instance whatever
     * Context they pass in.
     */
    public static LocalData getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LocalData(context);
        }
        return INSTANCE;
    }

    //是否同意用户协议和隐私协议
    public void setAgreeAgreement(boolean isAgree) {
        spEditor.saveBooleanInfo(Constant.SPKey.BOOL_IS_AGREE_AGREEMENT, isAgree);
    }

    public boolean isAgreeAgreement() {
        return spEditor.loadBooleanInfo(Constant.SPKey.BOOL_IS_AGREE_AGREEMENT);
    }
}
