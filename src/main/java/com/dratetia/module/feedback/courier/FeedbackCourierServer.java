/*
 * Connects the feedback module to the host app: at startup it sorts the running environment and
 * the app identity into two shared counters, and it routes deep links with host "feedback" to the
 * feedback screens. onApplication is the only code here that writes FeedbackCounters, so it must
 * run before anything reads them. If the host client is unavailable it returns early and leaves
 * both counters untouched. The three-argument handleScheme declines every route, so routing
 * happens only in the two-argument overload. The two public enter methods reach the same screens
 * as direct calls.
 */
package com.dratetia.module.feedback.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormeren.duobao.ui.ActivityLauncher;
import com.dratetia.module.feedback.FeedbackActivity;
import com.dratetia.module.feedback.FeedbackRecordsActivity;
import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.support.clutils.utils.Logger;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierRegistry;
import com.dratetia.support.courier.annotation.CourierExported;

import app.deeplink.DeepLinkHandler;
import app.feedback.FeedbackCounters;

import java.util.HashMap;
import java.util.List;

@CourierExported("clfeedback")
public class FeedbackCourierServer implements DeepLinkHandler {

    @Override
    public boolean handleScheme(@NonNull Context context, @NonNull Uri routeScheme, @Nullable Bundle extraBundle) {
        // Always returns false, so a route that arrives with an extra Bundle is reported as
        // unhandled whatever its host or path.
        return false;
    }

    /**
     * Sets FeedbackCounters.firstCounter from the environment flags. It sets secondCounter from
     * the app name, or from the package name when the app name is null or empty.
     */
    @Override
    public void onApplication(String env) {
        AppCourierClient client = CourierRegistry.instance.getClient(AppCourierClient.class);
        // Without the main project's client the environment cannot be read, so the method stops
        // here and neither counter is assigned.
        if (client == null) {
            Logger.error("cannot get proxy of main project, init module Feedback failed!");
            return;
        }

        // 2: test, 1: pre-publish, 0: online
        if (client.isTestEvn()) {
            // The test check comes first, so if both flags were true the value would be 2, not 1.
            FeedbackCounters.firstCounter = 2;
        } else if (client.isPrePublishEvn()) {
            FeedbackCounters.firstCounter = 1;
        } else {
            // Reached only when neither environment flag is set.
            FeedbackCounters.firstCounter = 0;
        }

        // The cast requires appInfo.appName to hold a String or null; any other type throws
        // ClassCastException here.
        String appName = (String) CourierRegistry.instance.appInfo.appName;
        // A null name is only logged; execution continues and the isEmpty check below sends it to
        // the package-name fallback.
        if (appName == null) {
            Log.e("Courier", "please set appName before get it!");
        }
        // TextUtils.isEmpty treats both null and "" as empty, which also keeps the string switch
        // below from ever receiving null.
        if (!TextUtils.isEmpty(appName)) {
            // Matching is exact and case-sensitive: "DrivingTest" and "drivingExam" are separate
            // keys, and a name that differs only in case falls to default.
            switch (appName) {
                case "DrateTiaHeadLine":
                    FeedbackCounters.secondCounter = 5;
                    break;
                case "KPintu":
                    FeedbackCounters.secondCounter = 18;
                    break;
                case "PPintu":
                    FeedbackCounters.secondCounter = 24;
                    break;
                case "FKMao":
                    FeedbackCounters.secondCounter = 13;
                    break;
                case "Shuzlxx":
                    FeedbackCounters.secondCounter = 15;
                    break;
                case "FKCat":
                    FeedbackCounters.secondCounter = 25;
                    break;
                case "NewEnergyCar":
                    FeedbackCounters.secondCounter = 8;
                    break;
                case "TZBaofn3":
                    FeedbackCounters.secondCounter = 19;
                    break;
                case "TZBaofn2":
                    FeedbackCounters.secondCounter = 17;
                    break;
                case "TZBaofn":
                    FeedbackCounters.secondCounter = 16;
                    break;
                case "TZBaohb":
                    FeedbackCounters.secondCounter = 7;
                    break;
                case "KPintu2":
                    FeedbackCounters.secondCounter = 20;
                    break;
                case "KPintu3":
                    FeedbackCounters.secondCounter = 22;
                    break;
                case "TZBao":
                    FeedbackCounters.secondCounter = 11;
                    break;
                case "CyBao":
                    FeedbackCounters.secondCounter = 23;
                    break;
                case "DrivingTest":
                    FeedbackCounters.secondCounter = 3;
                    break;
                case "drivingExam":
                    FeedbackCounters.secondCounter = 6;
                    break;
                case "KXShuzi":
                    FeedbackCounters.secondCounter = 14;
                    break;
                case "QueryViolations":
                    FeedbackCounters.secondCounter = 1;
                    break;
                case "Dratetia":
                    FeedbackCounters.secondCounter = 2;
                    break;
                case "QMFruit":
                    FeedbackCounters.secondCounter = 26;
                    break;
                case "KXShuzi2":
                    FeedbackCounters.secondCounter = 21;
                    break;
                case "FreeDuoBao":
                    FeedbackCounters.secondCounter = 9;
                    break;
                case "QMAni":
                    FeedbackCounters.secondCounter = 27;
                    break;
                case "SuperCoach":
                    FeedbackCounters.secondCounter = 4;
                    break;
                case "BDXiao":
                    FeedbackCounters.secondCounter = 12;
                    break;
                case "FKBiao":
                    FeedbackCounters.secondCounter = 10;
                    break;
                // Unknown names get 11, the same value as the "TZBao" case, so a value of 11 alone
                // does not show whether a name matched.
                default:
                    FeedbackCounters.secondCounter = 11;
                    break;
            }
        } else {
            // Consulted only when no usable app name was set; the cast has the same String-or-null
            // requirement as the app name.
            String packageName = (String) CourierRegistry.instance.appInfo.packageName;
            if (packageName == null) {
                Log.e("Courier", "please set packageName before get it!");
            }
            // A switch on a null String throws NullPointerException, so null is replaced with "".
            // That matches no case and lands in the default of 11.
            switch (packageName == null ? "" : packageName) {
                case "cn.branonex.news":
                    FeedbackCounters.secondCounter = 5;
                    break;
                case "com.tormeren.kxszjl2":
                    FeedbackCounters.secondCounter = 21;
                    break;
                case "com.tormeren.ppppl":
                    FeedbackCounters.secondCounter = 24;
                    break;
                case "com.tormeren.fkmao":
                    FeedbackCounters.secondCounter = 25;
                    break;
                case "com.tormeren.bdxxx":
                    FeedbackCounters.secondCounter = 12;
                    break;
                case "com.tormeren.fkbbb":
                    FeedbackCounters.secondCounter = 10;
                    break;
                case "cn.branonex.newenergycar":
                    FeedbackCounters.secondCounter = 8;
                    break;
                case "com.tormeren.kxszjl":
                    FeedbackCounters.secondCounter = 14;
                    break;
                case "com.tormeren.tzbwz":
                    FeedbackCounters.secondCounter = 11;
                    break;
                case "cn.branonex.kkppl":
                    FeedbackCounters.secondCounter = 18;
                    break;
                case "cn.branonex.kkppl2":
                    FeedbackCounters.secondCounter = 20;
                    break;
                case "com.tormeren.duobao":
                    FeedbackCounters.secondCounter = 9;
                    break;
                case "cn.branonex.kkppl3":
                    FeedbackCounters.secondCounter = 22;
                    break;
                case "cn.branonex.transfer":
                    FeedbackCounters.secondCounter = 15;
                    break;
                case "cn.branonex.wzsearch":
                    FeedbackCounters.secondCounter = 1;
                    break;
                case "com.tormeren.cybwz":
                    FeedbackCounters.secondCounter = 23;
                    break;
                case "cn.branonex.dratetia":
                    FeedbackCounters.secondCounter = 2;
                    break;
                case "cn.branonex.drivingtest":
                    FeedbackCounters.secondCounter = 3;
                    break;
                case "com.tormeren.fkjsm":
                    FeedbackCounters.secondCounter = 13;
                    break;
                case "cn.branonex.qingmang.m":
                    FeedbackCounters.secondCounter = 16;
                    break;
                case "cn.branonex.drivingexam":
                    FeedbackCounters.secondCounter = 6;
                    break;
                case "com.tormeren.qmcdw":
                    FeedbackCounters.secondCounter = 27;
                    break;
                case "cn.branonex.litetransfer":
                    FeedbackCounters.secondCounter = 17;
                    break;
                case "cn.branonex.qingmang":
                    FeedbackCounters.secondCounter = 7;
                    break;
                case "com.tormeren.qmcsg":
                    FeedbackCounters.secondCounter = 26;
                    break;
                case "com.fzcx.supercoach.assistant":
                    FeedbackCounters.secondCounter = 4;
                    break;
                case "cn.branonex.funiu":
                    FeedbackCounters.secondCounter = 19;
                    break;
                // Same fallback value as the app-name switch, so an unrecognised name and an
                // unrecognised package both give 11.
                default:
                    FeedbackCounters.secondCounter = 11;
                    break;
            }
        }
    }

    /**
     * Does nothing; all module setup happens in onApplication.
     */
    @Override
    public void onAppStart() {

    }

    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri routeScheme) {
        boolean result = false;
        String host = routeScheme.getHost();
        String path = null;
        String lastpath = null;
        List<String> pathSegments = routeScheme.getPathSegments();
        String querypath = null;
        // Uri.getPathSegments gives an empty list for a URI with no path, so path stays null and
        // none of the branches below match.
        if (pathSegments != null && pathSegments.size() > 0) {
            path = pathSegments.get(0);
            lastpath = pathSegments.get(pathSegments.size() - 1);
            if (pathSegments.size() > 1) {
                querypath = pathSegments.get(1);
            }
        }
        // equals is called on the literal, so a null host or path is a plain non-match rather than
        // an exception.
        if ("feedback".equals(host)) {
            if ("homepage".equals(path)) {
                ActivityLauncher.launch(context, FeedbackActivity.class);
                result = true;
            } else if ("history".equals(path)) {
                ActivityLauncher.launch(context, FeedbackRecordsActivity.class);
                result = true;
            } else if ("edit".equals(path)) {
                // getQueryParameter yields null when issueid is absent, and that null is passed
                // on. On this route the category and the extra map are always null.
                FillFeedbackActivity.enterFillFeedbackActivity(context, routeScheme.getQueryParameter("issueid"), null, null);
                result = true;
            }
        }
        return result;
    }

    /**
     * Direct-call counterpart of the edit route; unlike the deep link, it can pass a default
     * category and extra key-value pairs.
     */
    public void enterFillFeedbackActivity(Context context, String issueId, String defaultCategory, HashMap<String, String> others) {
        FillFeedbackActivity.enterFillFeedbackActivity(context, issueId, defaultCategory, others);
    }

    /**
     * Opens the same screen as the "feedback/homepage" deep link.
     */
    public void enterFeedbackActivity(Context context) {
        ActivityLauncher.launch(context, FeedbackActivity.class);
    }


}
