/*
 * Stand-in for the second ad network's SDK (com.qq.e), which is not rebuilt here:
 * why a load gave no ad.
 */
package com.qq.e.comm.util;

public class AdError {
    /** The stand-in's one error: a load with an empty position id. */
    public static final int NO_POS_ID = 4001;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
