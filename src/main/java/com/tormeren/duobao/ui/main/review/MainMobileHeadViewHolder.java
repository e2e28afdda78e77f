/*
 * Builds the header row of the mobile data list: it caches the child views that binding code fills
 * and starts the header's animations from the constructor, so they run from the moment the holder
 * is created rather than on each bind. Two background layers scroll in a loop, a frame-by-frame
 * figure animates, and the text switcher is prepared but left hidden. Binding code later fills the
 * data, countdown and box views and can toggle the gain and accumulate groups.
 */
package com.tormeren.duobao.ui.main.review;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeren.duobao.ui.SwitcherViewFactory;
import com.tormeren.duobao.ui.main.widget.MainBoxView;
import com.tormeren.duobao.ui.main.widget.time.CountDownViewNoDay;
import com.tormeren.duobao.utils.AnimationFrameList;
import com.tormeren.duobao.utils.ImageHelper;
import com.tormeren.duobao.widget.LoadingProgressView;
import com.tormeren.duobao.widget.WaveView;
import com.gewi.zcdzt.R;

import util.AnimatorHelper;

@StabilityInferred(parameters = 0)
public final class MainMobileHeadViewHolder extends RecyclerView.ViewHolder {

    public final ImageView personView;
    public final FrameLayout left_count_group;
    public final MainBoxView mainBoxView;
    public final FrameLayout right_count_group;
    public final WaveView waveView;
    public final ImageView accumulateBgView;
    public final TextView dataView;
    public final TextView dataIntroView;
    public final CountDownViewNoDay countDownView;
    public final LinearLayout dataContent;
    /**
     * A constraint-layout Group sets the visibility of all the views it references at once.
     */
    public final Group gainGroup;
    public final Group accumulateGroup;
    public final ImageView box1;
    public final ImageView box2;
    public final ImageView box3;
    public final ImageView box4;
    public final ImageView boxBg1;
    public final ImageView boxBg2;
    public final ImageView boxBg3;
    public final ImageView boxBg4;
    public final TextView boxText1;
    public final TextView boxText2;
    public final TextView boxText3;
    public final TextView boxText4;
    public final LoadingProgressView boxLoadA;
    public final LoadingProgressView boxLoadB;
    public final LoadingProgressView boxLoadC;
    public final ViewSwitcher textSwitcher;
    public MainMobileHeadViewHolder(View itemView) {
        super(itemView);
        View bg2 = itemView.findViewById(R.id.bg_2);
        View bg2Extra = itemView.findViewById(R.id.bg_2_extra);
        this.personView = itemView.findViewById(R.id.person_view);
        this.dataView = itemView.findViewById(R.id.data_view);
        this.countDownView = itemView.findViewById(R.id.cd_view);
        this.dataIntroView = itemView.findViewById(R.id.data_intro_view);
        this.left_count_group = itemView.findViewById(R.id.left_count_group);
        this.mainBoxView = itemView.findViewById(R.id.mb_view);
        this.right_count_group = itemView.findViewById(R.id.right_count_group);
        this.waveView = itemView.findViewById(R.id.wave_view);
        this.accumulateBgView = itemView.findViewById(R.id.iv_main_accumulate_bg_2);
        this.dataContent = itemView.findViewById(R.id.data_content);
        this.gainGroup = itemView.findViewById(R.id.group_gain);
        this.accumulateGroup = itemView.findViewById(R.id.group_accumulate);
        this.box1 = itemView.findViewById(R.id.box_1);
        this.box2 = itemView.findViewById(R.id.box_2);
        this.box3 = itemView.findViewById(R.id.box_3);
        this.box4 = itemView.findViewById(R.id.box_4);
        this.boxBg1 = itemView.findViewById(R.id.box_bg_1);
        this.boxBg2 = itemView.findViewById(R.id.box_bg_2);
        this.boxBg3 = itemView.findViewById(R.id.box_bg_3);
        this.boxBg4 = itemView.findViewById(R.id.box_bg_4);
        this.boxText1 = itemView.findViewById(R.id.box_text_1);
        this.boxText2 = itemView.findViewById(R.id.box_text_2);
        this.boxText3 = itemView.findViewById(R.id.box_text_3);
        this.boxText4 = itemView.findViewById(R.id.box_text_4);
        this.boxLoadA = itemView.findViewById(R.id.box_load_a);
        this.boxLoadB = itemView.findViewById(R.id.box_load_b);
        this.boxLoadC = itemView.findViewById(R.id.box_load_c);
        this.textSwitcher = itemView.findViewById(R.id.text_switcher);

        // The boxes start disabled, so they ignore clicks until something enables them.
        this.box1.setEnabled(false);
        this.box2.setEnabled(false);
        this.box3.setEnabled(false);
        this.box4.setEnabled(false);

        // The number font is read from assets each time a holder is constructed; createFromAsset
        // throws if no asset with that name exists.
        this.dataView.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "ccnumbers_regular.ttf"));

        // Both layers move by one full screen width over the same 5000 ms with linear timing, so
        // the second stays one width left of the first. On a 1080 px screen at 2500 ms, bg_2 is at
        // 540 and bg_2_extra at -540, and both jump back to their start values when they repeat.
        int displayWidth = this.itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        // 1) bg_2 从屏幕宽度平移到 0
        ObjectAnimator headBgOriAnim = ObjectAnimator.ofFloat(bg2, "translationX", displayWidth, 0);
        headBgOriAnim.setDuration(5000);
        headBgOriAnim.setRepeatCount(ObjectAnimator.INFINITE);
        headBgOriAnim.setInterpolator(new LinearInterpolator());
        AnimatorHelper.start(headBgOriAnim);
        // 2) bg_2_extra 从 0 平移到负的屏幕宽度
        ObjectAnimator bg2ExtraAnim = ObjectAnimator.ofFloat(bg2Extra, "translationX", 0, -displayWidth);
        bg2ExtraAnim.setDuration(5000);
        bg2ExtraAnim.setRepeatCount(ObjectAnimator.INFINITE);
        bg2ExtraAnim.setInterpolator(new LinearInterpolator());
        bg2ExtraAnim.start();

        // 人
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (String assetFileName : AnimationFrameList.getFrames()) {
            animationDrawable.addFrame(
                    ImageHelper.loadAssetDrawable(itemView.getContext(), assetFileName),
                    20);
        }
        personView.setImageDrawable(animationDrawable);
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        // text switcher
        this.textSwitcher.setVisibility(View.GONE);
        this.textSwitcher.setInAnimation(this.textSwitcher.getContext(), R.anim.switcher_in_anim);
        this.textSwitcher.setOutAnimation(this.textSwitcher.getContext(), R.anim.switcher_out_anim);
        this.textSwitcher.setFactory(new SwitcherViewFactory(this));
    }
}
