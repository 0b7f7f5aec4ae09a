/*
 * Runs a Runnable off the calling thread by wrapping it in a one-item Flowable whose work is
 * scheduled on RxJava's io scheduler, and exposes one shared static instance.
 */
package com.dortefen.huangye.libnet;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程池管理工具
 * <p>
 * 任务在 Schedulers.io() 上执行
 */
public final class ThreadPoolManager {

    private static final ThreadPoolManager sInstance = new ThreadPoolManager();

    public static ThreadPoolManager newInstance() {
        return sInstance;
    }

    /**
     * Returns at once; the Runnable runs later inside map on an io thread.
     */
    public static void addExecuteTask(Runnable runnable) {
        Flowable.just(runnable)
                .map(new Function<Runnable, Object>() {
                    @Override
                    public Object apply(Runnable runnable) throws Exception {
                        runnable.run();
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscriberAdapter());
    }
}
