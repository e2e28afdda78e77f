/*
 * Closes the permission dialog when a request finishes, whatever the outcome, unless the activity
 * is finishing; only a permanent denial goes further and opens usage-access settings when
 * DataUsageHelper reports that usage stats access is missing.
 */
package com.tormeren.duobao.widget.dialog;

import android.content.Intent;
import android.provider.Settings;

import bean.PermissionItem;
import callback.PermissionCallback;

import com.tormeren.duobao.utils.DataUsageHelper;
import com.dratetia.support.clutils.utils.ActivityUtils;

import java.util.List;

/**
 * 权限申请结果回调
 */
public class PermissionResultListener implements PermissionCallback {

    public final PermissionDialogFragment fragment;

    public final DataUsageHelper requester;

    public PermissionResultListener(PermissionDialogFragment fragment, DataUsageHelper requester) {
        this.fragment = fragment;
        this.requester = requester;
    }

    @Override
    public void onComplete() {
        // requireActivity throws if the fragment is no longer attached; a finishing activity skips
        // the dismiss.
        if (ActivityUtils.isFinishing(fragment.requireActivity())) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onDenied(List<PermissionItem> deniedList) {
        if (ActivityUtils.isFinishing(fragment.requireActivity())) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onDeniedForever(List<PermissionItem> deniedForeverList) {
        // Here the dismiss runs before the finishing check, so it happens even when the activity
        // is finishing; settings open only for a live activity lacking usage stats access.
        fragment.dismissAllowingStateLoss();
        if (ActivityUtils.isFinishing(fragment.requireActivity())) {
            return;
        }
        if (!requester.hasUsageStatsPermission(fragment.requireActivity())) {
            Intent local = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            fragment.requireActivity().startActivity(local);
        }
    }

    @Override
    public void onGranted(List<PermissionItem> grantedList) {
        if (ActivityUtils.isFinishing(fragment.requireActivity())) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }
}
