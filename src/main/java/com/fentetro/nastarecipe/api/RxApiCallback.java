/*
 * onSuccess gets each emitted value; onFailed gets the error that ended the call.
 */
package com.fentetro.nastarecipe.api;

/**
 * Receives the outcome of a call made through RxApiCallHelper, on the main thread.
 */
public interface RxApiCallback<T> {

    void onSuccess(T t);

    void onFailed(Throwable throwable);
}
