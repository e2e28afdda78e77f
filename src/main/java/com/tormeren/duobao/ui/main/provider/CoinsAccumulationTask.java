/*
 * Countdown task whose fail callback asks the coins accumulation manager to fetch the bonus.
 */
package com.tormeren.duobao.ui.main.provider;

import com.tormeren.duobao.utils.CoinsAccumulationManager;

import app.countdown.StubTask;

public final class CoinsAccumulationTask extends StubTask {
    @Override
    public void fail() {
        CoinsAccumulationManager.INSTANCE.fetchBonus();
    }
}
