/*
 * Connects a runtime-permission prompt back to a WebView PermissionRequest. Granting approves the
 * resources the page asked for, and a denial or never-ask answer denies the whole request.
 */
package com.tormeren.duobao.ui;

import android.webkit.PermissionRequest;

import java.util.List;

import listeners.PermissionCallback;
import model.PermissionInfo;

public class PermissionRequestCallback implements PermissionCallback {
    public final PermissionRequest request;
    public final String[] resources;

    public PermissionRequestCallback(BrowserWebViewBridge host, PermissionRequest request, String[] resources) {
        this.request = request;
        this.resources = resources;
    }

    @Override
    public void onGranted(List<PermissionInfo> result) {
        // Grants the stored resources array, not the list passed in by the prompt.
        request.grant(resources);
    }

    @Override
    public void onDenied(List<PermissionInfo> permissions) {
        request.deny();
    }

    @Override
    public void onNeverAsk(List<PermissionInfo> permissions) {
        request.deny();
    }

    @Override
    public void onFinish() {

    }
}
