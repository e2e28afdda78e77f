/*
 * Runnable actions chosen by an integer code: 0 posts an OperateEvent with value 1 on the default
 * EventBus, 1 shows an interstitial ad, and any other code cancels a pending share. The three
 * constants cover codes 0, 1 and 2. Their only state is the final code, so each one can be run any
 * number of times.
 */
package com.tormeren.duobao.ui.main.widget;

import com.tormeren.duobao.utils.InterstitialAdManager;

import com.dratetia.clshare.api.CLShare;
import com.dratetia.clshare.api.ShareListener;

import org.greenrobot.eventbus.EventBus;

import event.OperateEvent;

public final class MainOperateAction implements Runnable {
    public static final MainOperateAction EVENT_POST = new MainOperateAction(0);
    public static final MainOperateAction REFRESH_TASK = new MainOperateAction(1);
    public static final MainOperateAction SHARE_CANCEL = new MainOperateAction(2);

    public final int action;


    public MainOperateAction(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                EventBus.getDefault().post(new OperateEvent(1));
                break;
            }
            case 1:
                InterstitialAdManager.showInterstitial();
                break;
            default: {
                CLShare.Companion companion = CLShare.Companion;
                // A registered share listener receives onCancel before the CLShare singleton is
                // reset.
                ShareListener listener = companion.getInstance().getShareListener();
                if (listener != null) {
                    listener.onCancel();
                }
                companion.getInstance().reset();
                break;
            }
        }
    }
}
