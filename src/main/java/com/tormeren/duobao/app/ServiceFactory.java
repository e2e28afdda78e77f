package com.tormeren.duobao.app;

import com.tormeren.duobao.utils.UserInfoRefreshCallback;

import service.ServiceLocator;

public final class ServiceFactory {

    /**
     * Passes a new UserInfoRefreshCallback to call, then returns ServiceLocator.create(serviceClass). A null
     * call throws.
     */
    public static <T> T createService(retrofit2.Call call, Class<T> serviceClass) {
        call.enqueue(new UserInfoRefreshCallback());
        return ServiceLocator.create(serviceClass);
    }
}
