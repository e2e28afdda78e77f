/*
 * Countdown-task callback for the gain-box video view: on failure it hides the countdown and
 * enables the gain text again.
 */
package com.tormeren.duobao.ui.main.widget;

import android.view.View;

import app.countdown.StubTask;

public final class GainBoxVideoListener extends StubTask {
    public final GainBoxVideoView videoView;

    public GainBoxVideoListener(GainBoxVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void fail() {
        videoView.countDownView.setVisibility(View.INVISIBLE);
        videoView.applyEnabledState(videoView.gainText, true);
    }
}
