/*
 * Repository that creates its MainApi client through ServiceLocator.create when constructed and
 * exposes it as the final api field.
 */
package com.tormeren.duobao.repository;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;

import app.api.MainApi;
import service.ServiceLocator;

@StabilityInferred(parameters = 0)
public final class DuobaoRepository extends BaseRepository {
    public final MainApi api;

    public DuobaoRepository(Application application) {
        this.api = ServiceLocator.create(MainApi.class);
    }
}
