// Plain stand-in for the unserved Baidu ad SDK: no rendering or networking, callbacks on the main looper.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED,
    CONFIG_ERROR,
    INTERNAL_ERROR
}
