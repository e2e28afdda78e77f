package session;

import core.InitTask;

import service.ServiceLocator;

/**
 * Tells SignatureInterceptor whether the host table that {@link InitTask} loads is current; when it
 * is not, the interceptor runs the task before the request goes out.
 */
public class SessionChecker {

    public boolean isValid() {
        InitTask initTask = ServiceLocator.initTask;
        return initTask == null || initTask.done;
    }
}
