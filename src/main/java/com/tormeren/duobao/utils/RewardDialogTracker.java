/*
 * Turns reward-dialog events into AnalyticsHelper events, either from an integer reward code or
 * from the RewardEntry that RewardCache holds under the key type_umeng_tipdialog_reward. The
 * code-based methods map the pairs 1/2, 3/4, 5/6, 7/8, 13/14 and 15/16 to one event family each,
 * and trackDoubleShow accepts only the odd code of each pair. The cache-based methods share that
 * single entry. The two shown methods read it and leave it in place, while the clicked and closed
 * methods remove it, so a show must come before its click or close for the typed event to be
 * logged.
 */
package com.tormeren.duobao.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tormeren.duobao.app.AnalyticsHelper;
import com.tormeren.duobao.app.AppContext;

import java.util.Map;

import reward.RewardCache;
import reward.RewardEntry;

@StabilityInferred(parameters = 0)
public final class RewardDialogTracker {

    /**
     * This flag is set from outside this class. trackEndShow reads it to add the first-day
     * double-claim event for codes 1 and 2.
     */
    public static boolean isFirstDay;

    /**
     * Logs the display of the double-reward dialog only for the odd codes 1, 3, 5, 7, 13 and 15.
     * Even codes and any other value log nothing.
     */
    public static final void trackDoubleShow(int ctype) {
        switch (ctype) {
            case 1:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_Double_Show", "首页按时分红领取有多倍弹窗的展示");
                // Each matched case returns right after logging, so a call logs at most one event.
                return;
            case 3:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_Double_Show", "首页每日挑战领取有多倍弹窗的展示");
                return;
            case 5:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_Double_Show", "首页流量宝箱领取有多倍弹窗的展示");
                return;
            case 7:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_Double_Show", "首页签到宝箱领取有多倍弹窗的展示");
                return;
            case 13:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_Double_Show", "首页每日任务领取有多倍弹窗的展示");
                return;
            case 15:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_Double_Show", "首页悬浮icon领取有多倍弹窗的展示");
                return;
            default:
                return;
        }
    }

    /**
     * Logs a click on the plain claim button, where both codes of a pair give the same event. For
     * example, 5 or 6 logs Home_BX_Alone_Click, and unlisted codes log nothing.
     */
    public static final void trackAloneClick(int ctype) {
        switch (ctype) {
            case 1:
            case 2:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_Alone_Click", "首页按时分红普通领取按钮的点击");
                return;
            case 3:
            case 4:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_Alone_Click", "首页每日挑战普通领取按钮的点击");
                return;
            case 5:
            case 6:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_Alone_Click", "首页流量宝箱普通领取按钮的点击");
                return;
            case 7:
            case 8:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_Alone_Click", "首页签到宝箱普通领取按钮的点击");
                return;
            case 13:
            case 14:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_Alone_Click", "首页每日任务普通领取按钮的点击");
                return;
            case 15:
            case 16:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_Alone_Click", "首页悬浮普通领取按钮的点击");
                return;
            default:
                return;
        }
    }

    /**
     * Logs the result page display with the outcome label as the event's second argument. For
     * example, ctype 6 with atype 3 logs Home_BX_End_Show with "fail". An unknown atype still logs
     * the event with an empty label, while an unknown ctype logs nothing.
     */
    public static final void trackEndShow(int ctype, int atype) {
        // atype: 1 = double, 2 = alone, 3 = fail
        String string_result = "";
        // Any atype outside 1 to 3 leaves the label empty rather than skipping the event.
        switch (atype) {
            case 1:
                string_result = "double";
                break;
            case 3:
                string_result = "fail";
                break;
            case 2:
                string_result = "alone";
                break;
            default:
                string_result = "";
                break;
        }
        switch (ctype) {
            case 1:
            case 2:
                // For ctype 1 and 2 this is logged on the first day for a double claim, and
                // Home_AS_End_Show is logged as well.
                if (isFirstDay && atype == 1) {
                    AnalyticsHelper.logEvent(AppContext.getContext(), "1Day_AS_Double_End_Show", "首日领取按时分红奖励选择多倍领取成功结果页的展示");
                }
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_End_Show", string_result);
                return;
            case 3:
            case 4:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_End_Show", string_result);
                return;
            case 5:
            case 6:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_End_Show", string_result);
                return;
            case 7:
            case 8:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_End_Show", string_result);
                return;
            case 13:
            case 14:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_End_Show", string_result);
                return;
            case 15:
            case 16:
                AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_End_Show", string_result);
                return;
            default:
                return;
        }
    }

    /**
     * Logs the display of the multiple-claim dialog according to the cached entry's type. It reads
     * the entry without removing it, so a later click can still find it. Withdrawal and speed-up
     * types log nothing here, as does any unlisted type, and with no cached entry the
     * unknown-source event is logged.
     */
    public static final void onRewardDialogDoubleShown() {
        if (((Map) RewardCache.getInstance().entries).containsKey("type_umeng_tipdialog_reward")) {
            RewardEntry entry = (RewardEntry) ((Map) RewardCache.getInstance().entries).get("type_umeng_tipdialog_reward");
            String type;
            // The null check is required because switching on a null String throws a
            // NullPointerException, so a null type logs nothing.
            if ((type = entry.type) != null) {
                // Task rewards log under rw_page_click, and every other listed type that logs here
                // uses db_page_click.
                switch (type) {
                    case "type_box_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "宝箱领取成功弹窗的展示");
                        break;
                    case "type_challenge_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "分红领取弹窗的展示");
                        break;
                    case "type_sign_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "签到领取成功弹窗的展示");
                        break;
                    case "type_count_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "按次分红领取弹窗的展示");
                        break;
                    case "type_accumulate_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "按时分红领取弹窗的展示");
                        break;
                    case "type_task_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "rw_page_click", "领取奖励弹窗的展示");
                        break;
                    case "type_withdraw_success_reward":
                        break;
                    case "type_speed_up":
                        break;
                    case "type_withdraw_tip_reward":
                        break;
                }
            }
        } else {
            AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "未知来源领取弹窗的展示");
        }
    }

    /**
     * Logs a click on the dialog's multiple-claim button and consumes the cached entry. A second
     * call with no new entry stored in between therefore logs the unknown-source click event
     * instead.
     */
    public static final void onRewardDialogDoubleClicked() {
        if (((Map) RewardCache.getInstance().entries).containsKey("type_umeng_tipdialog_reward")) {
            // remove both fetches and clears the entry, so the next cache-based call sees no entry
            // unless one is stored again.
            RewardEntry entry = (RewardEntry) ((Map) RewardCache.getInstance().entries).remove("type_umeng_tipdialog_reward");
            String type;
            if ((type = entry.type) != null) {
                switch (type) {
                    case "type_box_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "宝箱领取弹窗多倍领取的点击");
                        break;
                    case "type_challenge_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "分红领取弹窗多倍领取的点击");
                        break;
                    case "type_sign_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "签到领取弹窗多倍领取的点击");
                        break;
                    case "type_count_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "按次分红领取弹窗多倍领取的点击");
                        break;
                    case "type_accumulate_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "按时分红领取弹窗多倍领取的点击");
                        break;
                    case "type_task_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "rw_page_click", "领取弹窗多倍领取的点击");
                        break;
                    // Withdrawal types log nothing on this click, and neither does type_speed_up,
                    // which has no case here.
                    case "type_withdraw_success_reward":
                        break;
                    case "type_withdraw_tip_reward":
                        break;
                }
            }
        } else {
            // Reached for a click with no cached entry, such as a repeated click after the first
            // one removed it.
            AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "未知来源领取弹窗多倍领取的点击");
        }
    }

    /**
     * Logs the display of the multiple-claim success dialog. Unlike onRewardDialogDoubleShown,
     * each of the nine listed types logs an event here, with withdrawal types under db_cash_click
     * and task rewards under rw_page_click. The entry stays cached for onRewardDialogClosed.
     */
    public static final void onRewardDialogShown() {
        if (((Map) RewardCache.getInstance().entries).containsKey("type_umeng_tipdialog_reward")) {
            RewardEntry entry = (RewardEntry) ((Map) RewardCache.getInstance().entries).get("type_umeng_tipdialog_reward");
            String type;
            if ((type = entry.type) != null) {
                switch (type) {
                    case "type_box_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "宝箱多倍领取成功弹窗的展示");
                        break;
                    case "type_challenge_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "分红多倍领取成功弹窗的展示");
                        break;
                    case "type_sign_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "签到多倍领取成功弹窗的展示");
                        break;
                    case "type_count_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "按次分红多倍领取成功弹窗的展示");
                        break;
                    case "type_accumulate_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "按时分红多倍领取成功弹窗的展示");
                        break;
                    case "type_task_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "rw_page_click", "领取多倍领取成功弹窗的展示");
                        break;
                    case "type_withdraw_success_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_cash_click", "提现成功弹窗的展示");
                        break;
                    case "type_speed_up":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "加速成功弹窗的展示");
                        break;
                    case "type_withdraw_tip_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_cash_click", "提现提示弹窗的展示");
                        break;
                }
            }
        } else {
            AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "未知来源弹窗的展示");
        }
    }

    /**
     * Logs the closing of the success dialog and removes the cached entry, so it pairs with
     * onRewardDialogShown: the show reads the entry and the close consumes it. With no entry it
     * logs db_page_click with an unknown-source label.
     */
    public static final void onRewardDialogClosed() {
        if (((Map) RewardCache.getInstance().entries).containsKey("type_umeng_tipdialog_reward")) {
            RewardEntry entry = (RewardEntry) ((Map) RewardCache.getInstance().entries).remove("type_umeng_tipdialog_reward");
            String type;
            if ((type = entry.type) != null) {
                switch (type) {
                    case "type_box_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "宝箱多倍领取成功弹窗关闭的点击");
                        break;
                    case "type_challenge_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "分红多倍领取成功弹窗关闭的点击");
                        break;
                    case "type_sign_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "签到多倍领取成功弹窗关闭的点击");
                        break;
                    case "type_count_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "按次分红多倍领取成功弹窗关闭的点击");
                        break;
                    case "type_accumulate_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "按时分红多倍领取成功弹窗关闭的点击");
                        break;
                    case "type_task_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "rw_page_click", "领取多倍领取成功弹窗关闭的点击");
                        break;
                    case "type_withdraw_success_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_cash_click", "提现成功弹窗关闭的点击");
                        break;
                    case "type_withdraw_tip_reward":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_cash_click", "提现提示弹窗关闭的点击");
                        break;
                    case "type_speed_up":
                        AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "加速成功弹窗关闭的点击");
                        break;
                }
            }
        } else {
            // Reached whenever no entry is cached, including a repeated close after the first
            // close already removed it.
            AnalyticsHelper.logEvent(AppContext.getContext(), "db_page_click", "未知来源领取弹窗直接领取的点击");
        }
    }
}
