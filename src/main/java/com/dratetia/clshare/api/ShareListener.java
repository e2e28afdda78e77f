package com.dratetia.clshare.api;

import android.os.Bundle;

/**
 * Result of a CLShare share, login or authorisation: the platform's answer as a bundle, an error
 * code and message, or a cancel.
 */
public interface ShareListener {
    void onComplete(Bundle bundle);

    void onError(int code, String message);

    void onCancel();
}
