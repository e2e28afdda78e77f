package com.tormeren.duobao.app;

import com.tormeren.duobao.utils.UserInfoRefreshCallback;

import network.App;

public final class ServiceFactory {

    /**
     * Passes a new UserInfoRefreshCallback to call, then returns App.create(serviceClass). A null
     * call throws.
     */
    public static Object createService(retrofit2.b_2 call, Class serviceClass) {
        call.b(new UserInfoRefreshCallback());
        return App.create(serviceClass);
    }
}
