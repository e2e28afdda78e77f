/*
 * Result listener whose deliveries are wrapped in a Runnable and handed to Dispatcher.post instead
 * of running inline.
 */
package app.dispatch;

import dispatcher.Dispatcher;

import listener.ResultListener;

import result.Result;

/**
 * Listener that passes each result on through {@link Dispatcher#post(Runnable)}.
 */
public class DispatchingListener extends ResultListener {

    public DispatchingListener(ResultListener.Callback callback) {
        super(callback);
        // Dispatcher.handler is static, so each new listener replaces the handler set by any
        // earlier one.
        Dispatcher.handler = handler;
    }

    @Override
    public void dispatchResult(final Result result, final boolean flag) {
        Dispatcher.post(new Runnable() {
            @Override
            public void run() {
                // The qualified super call runs the parent's delivery rather than this override,
                // which would only post again.
                DispatchingListener.super.dispatchResult(result, flag);
            }
        });
    }
}
