/*
 * Captures the generic type List<? extends VideoAdValueModel> as a Gson TypeToken, so the type
 * survives erasure.
 */
package com.tormeren.duobao.ad.video;

import com.google.gson.reflect.TypeToken;

import app.model.VideoAdValueModel;

import java.util.List;

public final class RewardItemListToken extends TypeToken<List<? extends VideoAdValueModel>> {
}
