/*
 * Builds the list of apps that used traffic on one network over one window, picked by type as the
 * class comment says. Each branch first gets the device's mobile plus Wi-Fi total for the window,
 * then walks the installed packages and keeps those that request INTERNET and whose uid is not
 * 1000. It queries each kept app's uid bytes on the chosen network and lists apps with a positive
 * count along with their share of the total. The finished list goes to the UI thread wrapped in a
 * ListSortTask, so run is meant to be called off the UI thread, since the uid queries and icon
 * loading all happen here.
 */
package com.tormeren.duobao.utils

import android.Manifest
import android.content.pm.PackageManager
import app.model.TrafficAppInfo

/**
 * 统计联网应用的流量：0 今日 Wi-Fi，1 今日移动，2 本月移动，其他 本月 Wi-Fi
 */
class NetworkTask(
    private val helper: DataUsageHelper,
    private val callback: (List<TrafficAppInfo>) -> Unit,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // The denominator is mobile plus Wi-Fi, even though this branch lists only Wi-Fi
                // bytes per app, e.g. 150 MB mobile and 50 MB Wi-Fi give a total of 200 MB.
                val mobile = helper.getTodayMobileBytes()
                val wifi = helper.getTodayWifiBytes()
                val total = mobile + wifi

                val pm = helper.getContext().packageManager
                // getInstalledPackages(0) carries no permission data, so each package is fetched
                // again with GET_PERMISSIONS; a package removed between the two calls throws
                // NameNotFoundException, which is printed and skipped.
                val pkgs = pm.getInstalledPackages(0)
                val list = arrayListOf<TrafficAppInfo>()
                for (pkg in pkgs) {
                    try {
                        val ap = pm.getPackageInfo(pkg.packageName,
                            PackageManager.GET_PERMISSIONS)
                        // 跳过系统 uid
                        if (ap.requestedPermissions == null || pkg.applicationInfo.uid == 1000) {
                            continue
                        }
                        // The break after the first INTERNET match means each package adds at most
                        // one entry, and packages without INTERNET add none.
                        for (perm in ap.requestedPermissions) {
                            if (perm == Manifest.permission.INTERNET) {
                                val label = pm.getApplicationLabel(pkg.applicationInfo) as String
                                val bitIcon = ImageHelper.toBitmap(pkg.applicationInfo.loadIcon(pm))

                                // A result of -1 from a RemoteException, or 0 for an idle uid,
                                // fails the nu > 0 test, so that app is left out.
                                val nu = helper.getUidWifiBytes(helper.getTodayStartMillis(),
                                    pkg.applicationInfo.uid)
                                if (nu > 0) {
                                    // Long divided by Float is float division, so the share is a
                                    // fraction of the device total, e.g. 50 MB of 200 MB gives
                                    // 0.25.
                                    list.add(
                                        TrafficAppInfo(label,
                                            bitIcon,
                                            nu.toSizeString(),
                                            nu / total.toFloat())
                                    )
                                }
                                break
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
                // Posts the sort and callback to the UI thread; the type passed to ListSortTask
                // does not change how it sorts.
                helper.getContext().runOnUiThread(ListSortTask(list, callback, 1))
            }
            1 -> {
                // Today's mobile branch has the same denominator as today's Wi-Fi branch, but
                // queries getUidMobileBytes per app.
                val mobile = helper.getTodayMobileBytes()
                val wifi = helper.getTodayWifiBytes()
                val total = mobile + wifi

                val pm = helper.getContext().packageManager
                val pkgs = pm.getInstalledPackages(0)
                val list = arrayListOf<TrafficAppInfo>()
                for (pkg in pkgs) {
                    try {
                        val ap = pm.getPackageInfo(pkg.packageName,
                            PackageManager.GET_PERMISSIONS)
                        if (ap.requestedPermissions == null || pkg.applicationInfo.uid == 1000) {
                            continue
                        }
                        for (perm in ap.requestedPermissions) {
                            if (perm == Manifest.permission.INTERNET) {
                                val label = pm.getApplicationLabel(pkg.applicationInfo) as String
                                val bitIcon = ImageHelper.toBitmap(pkg.applicationInfo.loadIcon(pm))

                                val nu = helper.getUidMobileBytes(helper.getTodayStartMillis(),
                                    pkg.applicationInfo.uid)
                                if (nu > 0) {
                                    list.add(
                                        TrafficAppInfo(label,
                                            bitIcon,
                                            nu.toSizeString(),
                                            nu / total.toFloat())
                                    )
                                }
                                break
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
                helper.getContext().runOnUiThread(ListSortTask(list, callback, 0))
            }
            2 -> {
                // The month branches start their window at getMonthStartMillis for both the device
                // totals and the per-uid queries.
                val mobile = helper.getMonthMobileBytes()
                val wifi = helper.getMonthWifiBytes()
                val total = mobile + wifi

                val pm = helper.getContext().packageManager
                val pkgs = pm.getInstalledPackages(0)
                val list = arrayListOf<TrafficAppInfo>()
                for (pkg in pkgs) {
                    try {
                        val ap = pm.getPackageInfo(pkg.packageName,
                            PackageManager.GET_PERMISSIONS)
                        if (ap.requestedPermissions == null || pkg.applicationInfo.uid == 1000) {
                            continue
                        }
                        for (perm in ap.requestedPermissions) {
                            if (perm == Manifest.permission.INTERNET) {
                                val label = pm.getApplicationLabel(pkg.applicationInfo) as String
                                val bitIcon = ImageHelper.toBitmap(pkg.applicationInfo.loadIcon(pm))

                                // Month mobile bytes per app, each divided by the month's combined
                                // mobile and Wi-Fi total.
                                val nu = helper.getUidMobileBytes(helper.getMonthStartMillis(),
                                    pkg.applicationInfo.uid)
                                if (nu > 0) {
                                    list.add(
                                        TrafficAppInfo(label,
                                            bitIcon,
                                            nu.toSizeString(),
                                            nu / total.toFloat())
                                    )
                                }
                                break
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
                helper.getContext().runOnUiThread(ListSortTask(list, callback, 3))
            }
            else -> {
                // The else branch covers every type other than 0, 1 and 2, and lists month Wi-Fi
                // bytes per app.
                val mobile = helper.getMonthMobileBytes()
                val wifi = helper.getMonthWifiBytes()
                val total = mobile + wifi

                val pm = helper.getContext().packageManager
                val pkgs = pm.getInstalledPackages(0)
                val list = arrayListOf<TrafficAppInfo>()
                for (pkg in pkgs) {
                    try {
                        val ap = pm.getPackageInfo(pkg.packageName,
                            PackageManager.GET_PERMISSIONS)
                        // Same two skip rules as the other branches, written as separate checks.
                        if (ap.requestedPermissions == null) {
                            continue
                        }
                        if (pkg.applicationInfo.uid == 1000) {
                            continue
                        }
                        for (perm in ap.requestedPermissions) {
                            if (perm == Manifest.permission.INTERNET) {
                                val label = pm.getApplicationLabel(pkg.applicationInfo) as String
                                val bitIcon = ImageHelper.toBitmap(pkg.applicationInfo.loadIcon(pm))

                                val nu = helper.getUidWifiBytes(helper.getMonthStartMillis(),
                                    pkg.applicationInfo.uid)
                                if (nu > 0) {
                                    list.add(
                                        TrafficAppInfo(
                                            label,
                                            bitIcon,
                                            nu.toSizeString(),
                                            nu / total.toFloat()
                                        )
                                    )
                                }
                                break
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
                // Hands the month Wi-Fi list to the UI thread as the other branches do.
                helper.getContext().runOnUiThread(ListSortTask(list, callback, 2))
            }
        }
    }
}
