package com.dortefen.huangye.libnet;

import android.util.Log;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Subscriber that only logs. It requests everything on subscribe, since a Flowable emits nothing
 * until asked.
 */
public class SubscriberAdapter<T> implements Subscriber<T> {

    private static final String TAG = SubscriberAdapter.class.getSimpleName();

    @Override
    public void onSubscribe(Subscription subscription) {
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        Log.d(TAG, "onNext " + t);
    }

    @Override
    public void onError(Throwable t) {
        Log.d(TAG, "onError " + t);
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }
}
