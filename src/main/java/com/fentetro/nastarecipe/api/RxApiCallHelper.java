/*
 * Subscribes to a request on the io scheduler and delivers its results on the Android main thread,
 * translating Rx signals into the two RxApiCallback methods.
 */
package com.fentetro.nastarecipe.api;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a call off the main thread and answers its callback on the main thread.
 */
public class RxApiCallHelper {

    /**
     * The returned Subscription lets the caller unsubscribe so no callback arrives after its
     * screen is gone.
     */
    public static <T> Subscription call(Observable<T> observable, final RxApiCallback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // HTTP error codes such as 500 also end here, since the RxJava adapter
                        // turns them into errors.
                        callback.onFailed(throwable);
                    }

                    @Override
                    public void onNext(T t) {
                        callback.onSuccess(t);
                    }
                });
    }
}
