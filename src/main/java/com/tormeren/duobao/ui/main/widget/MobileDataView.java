/*
 * FrameLayout for the mobile-data section. Its public getters expose the child views: a wave view,
 * the gain and accumulate groups, four box images with their backgrounds and labels, three loading
 * progress views, background views, the data text and intro, a data content row, a countdown
 * without days, the box view, a text switcher, and the left and right reward groups. Private
 * accessors reach the section's MobileDataViewModel and RewardDispatcher, and a private setter
 * takes a MainAccumulateInfo for the bonus display.
 */
package com.tormeren.duobao.ui.main.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.widget.Group;

import app.model.MainAccumulateInfo;

import com.tormeren.duobao.ui.main.RewardDispatcher;
import com.tormeren.duobao.ui.main.viewmodel.MobileDataViewModel;
import com.tormeren.duobao.ui.main.widget.time.CountDownViewNoDay;
import com.tormeren.duobao.widget.LoadingProgressView;
import com.tormeren.duobao.widget.WaveView;

@StabilityInferred(parameters = 0)
public class MobileDataView extends FrameLayout {


    private final MobileDataViewModel getViewModel() {
        throw null;
    }

    private final RewardDispatcher getRewardHelper() {
        throw null;
    }

    public final WaveView getWaveView() {
        return null;
    }

    public final Group getGroupGain() {
        return null;
    }

    public final Group getGroupaAccumulate() {
        return null;
    }

    /**
     * Box images 1 to 4 pair with the background images and text views of the same number further
     * down.
     */
    public final ImageView getBox1View() {
        return null;
    }

    public final ImageView getBox2View() {
        return null;
    }

    public final ImageView getBox3View() {
        return null;
    }

    public final ImageView getAnimAccBgView() {
        return null;
    }

    public final ImageView getPersonView() {
        return null;
    }

    public final ImageView getBox4View() {
        return null;
    }

    public final LoadingProgressView getBoxLoadAView() {
        return null;
    }

    public final LoadingProgressView getBoxLoadBView() {
        return null;
    }

    public final LoadingProgressView getBoxLoadCView() {
        return null;
    }

    public final TextView getBoxText1View() {
        return null;
    }

    public final TextView getBoxText2View() {
        return null;
    }

    public final TextView getBoxText3View() {
        return null;
    }

    public final TextView getBoxText4View() {
        return null;
    }

    public final ImageView getBox1BgView() {
        return null;
    }

    public final ImageView getBox2BgView() {
        return null;
    }

    public final ImageView getBox3BgView() {
        return null;
    }

    public final ImageView getBox4BgView() {
        return null;
    }


    public final View getBg2View() {
        return null;
    }

    public final View getBg2ExtraView() {
        return null;
    }

    public final TextView getDataTextView() {
        return null;
    }

    public final TextView getDataIntroTextView() {
        return null;
    }

    public final LinearLayout getDataContent() {
        return null;
    }

    public final CountDownViewNoDay getCdView() {
        return null;
    }

    private final void setBonusView(MainAccumulateInfo bonus) {
        throw null;
    }

    public final MainBoxView getBoxView() {
        return null;
    }

    public final ViewSwitcher getTextSwitcher() {
        return null;
    }

    public final FrameLayout getLeftRewardGroup() {
        return null;
    }

    public final FrameLayout getRightRewardGroup() {
        return null;
    }

    public static final int STABILITY_PARAMS = 0;

    protected MobileDataView() {
        super(null);
    }
}
