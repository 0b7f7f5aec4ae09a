/*
 * Builds an OkHttpAgent GET or POST request from a fluent Builder, runs it inside RxJava
 * Observables and passes the parsed UBaseType result to a UCommonObserver on the Android main
 * thread. buildRequest picks the pipeline. With caching on, a disk-cache read is either the only
 * source (CACHE_ONLY) or is concatenated ahead of the network request, so any cached item arrives
 * first. Without caching, only the network runs. The network step either runs once or, when a
 * retry count is set, re-subscribes through retryWhen and counts failures in a per-helper field.
 * Each buildRequest call creates a fresh helper, so that counter starts at zero for every request,
 * while the Builder's fields are read live by each stage.
 */
package com.dortefen.huangye.libnet.netwrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.huangye.libcommon.cache.disk.DiskLruCacheManager;
import com.dortefen.huangye.libcommon.gson.GsonUtils;
import com.dortefen.huangye.libcommon.utils.MD5Util;
import com.dortefen.huangye.libnet.entry.UBaseType;
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;
import com.dortefen.huangye.libnet.okhttputils.callback.UJsonCallback;
import com.dortefen.huangye.libnet.okhttputils.request.BaseRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.reactivestreams.Subscription;

/**
 * 集合网络请求操作的工具类
 */
public class UNetHelper<T extends UBaseType> {

    /**
     * Static registry shared by all helpers: lists of subscriptions keyed by the string form of an
     * Activity's hashCode, filled by recordSubscriptionWithActivity.
     */
    public static final HashMap<String, ArrayList<Subscription>> subscriptionMap = new HashMap<>();

    /**
     * The helper keeps the Builder itself, so its fields are read when each stage subscribes, not
     * when the helper is constructed.
     */
    private Builder<T> builder;

    /**
     * Throws a RuntimeException when no builder or response class is given; the null check on
     * builder short-circuits before type is read.
     */
    private UNetHelper(Builder<T> builder) {
        this.builder = builder;
        if (builder == null || builder.type == null) {
            throw new RuntimeException("please check the param of construction");
        }
    }

    /**
     * A positive retry count goes through dealWithRetry; zero or a negative count gives a single
     * attempt through loadFromNet.
     */
    private Observable<T> request() {
        if (builder.retryCount > 0) {
            return dealWithRetry(builder.retryCount);
        }
        return loadFromNet();
    }

    /**
     * Method 1 selects POST. Every other value, including the default 0, selects GET. Null or
     * empty params and headers add nothing. A file part goes in a POST's body; a GET has none.
     */
    private BaseRequest getRxRequest() {
        BaseRequest request;
        if (builder.method == 1) {
            request = OkHttpAgent.post(builder.url);
        } else {
            request = OkHttpAgent.get(builder.url);
        }

        if (builder.params != null && !builder.params.isEmpty()) {
            Set<Map.Entry<String, String>> entries = builder.params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Params are added in the insertion order of the LinkedHashMap.
                request.params(entry.getKey(), entry.getValue());
            }
        }
        if (builder.headers != null && !builder.headers.isEmpty()) {
            Set<Map.Entry<String, String>> entries = builder.headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }
        if (builder.bytes != null) {
            // There is only one file part, and it is added after the ordinary params.
            request.params(builder.formName, builder.filename, builder.bytes, builder.contentType);
        }
        return request;
    }


    /**
     * With retryCount 2 and every attempt failing, attempts one and two see the counter at 0 and
     * 1, fail, and the predicate allows a retry while raising it to 1 and then 2. Attempt three
     * sees 2, so it is the last. If that attempt errors, the predicate returns false, takeWhile
     * completes, and the whole sequence completes with neither an item nor an error. A count of n
     * therefore gives up to n+1 attempts.
     */
    private Observable<T> dealWithRetry(final int retryCount) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                Log.d("nethelp", "net dealWithRetry thread=" + Thread.currentThread().getName());
                // on the last attempt a null result is emitted instead of an error. The counter is
                // raised only in the takeWhile predicate, so it equals the number of failed
                // attempts so far.
                final boolean isLastTime = mCurrentRetryCount >= retryCount;
                try {
                    // A caller-supplied parser parses the text, and this callback still signals the emitter.
                    UJsonCallback<T> jsonCallback = new UJsonCallback<T>(builder.type) {
                        @Override
                        public T parseString(String responseData) throws JSONException {
                            return builder.callback == null ? super.parseString(responseData) : builder.callback.parseString(responseData);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, T bean, Request request, Response response) {
                            // Before the last attempt a null bean is turned into an error, so that
                            // retryWhen starts another attempt.
                            if (!isLastTime && bean == null) {
                                emitter.onError(new NullPointerException());
                                return;
                            }
                            emitter.onNext(bean);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, Response response, Exception exception) {
                            super.onError(isFromCache, call, response, exception);
                            // Errors reported by the request callback go to onError even on the
                            // last attempt; only a null bean and the catch block below follow the
                            // last-attempt rule.
                            emitter.onError(exception);
                        }

                        @Override
                        public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
                            // Unlike loadFromNet, onAfter here does not complete the emitter, so
                            // only onResponse or onError ends an attempt.
                            super.onAfter(isFromCache, t, call, response, e);
                        }
                    };
                    // Cache key and parse type are set on this callback, and the parse type on the
                    // caller's parser too.
                    jsonCallback.setCacheKey(builder.cacheKey);
                    jsonCallback.setParseType(builder.parseType);
                    if (builder.callback != null) {
                        builder.callback.setParseType(builder.parseType);
                    }
                    getRxRequest().execute(jsonCallback);
                } catch (Throwable e) {
                    // Exceptions thrown while building or starting the request follow the same
                    // rule: they cause a retry before the last attempt and a null result on it.
                    if (isLastTime) {
                        emitter.onNext(null);
                        emitter.onComplete();
                    } else {
                        emitter.onError(e);
                    }
                    Log.d("nethelp", "net dealWithRetry error = " + e.getMessage());
                }
            }
        })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        return observable
                                .takeWhile(new Predicate<Throwable>() {
                                    @Override
                                    public boolean test(Throwable throwable) throws Exception {
                                        // The check happens before the increment, so the first
                                        // retryCount failures are retried and the next failure
                                        // ends the stream.
                                        boolean needRetry = mCurrentRetryCount < retryCount;
                                        mCurrentRetryCount++;
                                        Log.d("nethelp", "net dealWithRetry throwable = " + throwable.getMessage() + ", retry=" + needRetry);
                                        return needRetry;
                                    }
                                });
                    }
                });
    }


    /**
     * Shared by every subscription to this helper's retry Observable: it is read in subscribe and
     * raised in the takeWhile predicate.
     */
    private int mCurrentRetryCount = 0;

    // 默认从网络端读取
    private Observable<T> loadFromNet() {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                Log.d("nethelp", "net dealWithRetry thread=" + Thread.currentThread().getName());
                try {
                    // A caller-supplied parser parses the text, and this callback still signals the emitter.
                    UJsonCallback<T> jsonCallback = new UJsonCallback<T>(builder.type) {
                        @Override
                        public T parseString(String responseData) throws JSONException {
                            return builder.callback == null ? super.parseString(responseData) : builder.callback.parseString(responseData);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, T bean, Request request, Response response) {
                            // This path has no retry, so a null bean is always an error.
                            if (bean == null) {
                                emitter.onError(new NullPointerException());
                                return;
                            }
                            emitter.onNext(bean);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, Response response, Exception exception) {
                            super.onError(isFromCache, call, response, exception);
                            emitter.onError(exception);
                        }

                        @Override
                        public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
                            super.onAfter(isFromCache, t, call, response, e);
                            // onAfter also completes the emitter, so the sequence ends even when
                            // neither onResponse nor onError sent a terminal event; a completion
                            // after one of them has no further effect.
                            emitter.onComplete();
                        }
                    };
                    jsonCallback.setCacheKey(builder.cacheKey);
                    jsonCallback.setParseType(builder.parseType);
                    if (builder.callback != null) {
                        builder.callback.setParseType(builder.parseType);
                    }
                    getRxRequest().execute(jsonCallback);
                } catch (Throwable e) {
                    // Synchronous failures while building or executing the request come out as an
                    // error on the sequence.
                    emitter.onError(e);
                    Log.d("nethelp", "net dealWithRetry error = " + e.getMessage());
                }
            }
        });
    }

    // 只读缓存
    private Observable<T> loadFromCache() {
        // This stage never errors: each exception is only logged and the finally block completes
        // the emitter. Inside a concat, the network stage therefore still runs after a failed or
        // empty cache read.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    DiskLruCacheManager diskLruCacheManager = DiskLruCacheManager.getInstance(OkHttpAgent.getContext());
                    String loadCache = "";
                    if (diskLruCacheManager != null) {
                        // Reads the entry under cacheKey, passing cacheLiveTime. With a null
                        // manager nothing is read and the stream completes without an item.
                        loadCache = diskLruCacheManager.get(builder.cacheKey, builder.cacheLiveTime);
                        // The caller's parser takes priority over a NormalCallback of the response
                        // class, the same choice the network path makes.
                        UJsonCallback<T> parser = builder.callback == null ? new NormalCallback<>(builder.type) : builder.callback;
                        T parseItem = parser.parseString(loadCache);
                        if (parseItem != null) {
                            // Flags the parsed item as coming from the cache before emitting it; a
                            // null parse result emits nothing.
                            parseItem.isCache = true;
                            emitter.onNext(parseItem);
                        }
                    }
                    Log.d("nethelp", "loadFromCache loadCache = content:" + loadCache);
                } catch (Exception e) {
                    Log.e("nethelp", "loadFromCache error:" + e.getMessage());
                } finally {
                    Log.d("nethelp", "loadFromCache finally onCompleted ." + Thread.currentThread().getName());
                    emitter.onComplete();
                }
            }


        });
    }


    /**
     * Mutable request description whose setters return this; buildRequest starts the request. By
     * default the request is a GET with an empty url, no retry and no caching.
     */
    public static class Builder<T extends UBaseType> {
        Class<T> type;
        Activity activity = null;
        String url = "";
        int method = 0;
        int parseType = 2;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        boolean enableNetTip = true;
        boolean enableLoading = false;
        int retryCount = 0;
        /**
         * Only consulted once useCache is true. With this default, a plain cache(key) call reads
         * the cache and then the network.
         */
        UNetCacheType cacheType = UNetCacheType.CACHE_THEN_NET;
        long cacheLiveTime = 2592000000L;
        /**
         * Set by the cache methods; this flag alone decides whether buildRequest involves the disk
         * cache.
         */
        boolean useCache = false;


        /**
         * Single optional file part. It is sent only when bytes is non-null, and a later
         * four-argument addParam replaces it.
         */
        String formName;
        String filename;
        byte[] bytes;
        String contentType;

        UNetResponse<T> netResponse;
        /**
         * When caching is on and this is null or empty, buildRequest fills it from
         * generateCacheKey. The key is also handed to the network callback.
         */
        String cacheKey;
        /**
         * Optional parser. When set, it parses both network and cached text and receives
         * parseType.
         */
        UJsonCallback<T> callback;

        public Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> url(String url) {
            // Rejects null or empty urls; without this call the url stays empty.
            if (TextUtils.isEmpty(url)) {
                throw new RuntimeException("url must not be null");
            }
            this.url = url;
            return this;
        }


        /**
         * Turns caching on with the current cacheType. A null or empty key is replaced by a
         * generated one at build time.
         */
        public Builder<T> cache(String key) {
            this.useCache = true;
            this.cacheKey = key;
            return this;
        }

        /**
         * NET_ONLY leaves useCache as it was rather than clearing it, so an earlier cache call
         * still takes effect.
         */
        public Builder<T> cache(String key, UNetCacheType cacheType) {
            if (cacheType != UNetCacheType.NET_ONLY) {
                this.useCache = true;
            }
            this.cacheKey = key;
            this.cacheType = cacheType;
            return this;
        }

        public Builder<T> cacheLiveTime(long time) {
            this.cacheLiveTime = time;
            return this;
        }

        public Builder<T> method(int method) {
            this.method = method;
            return this;
        }

        public Builder<T> parseType(int type) {
            this.parseType = type;
            return this;
        }


        public Builder<T> addParams(Map<String, String> pairs) {
            if (pairs == null) {
                return this;
            }
            // An entry with a key that is already present overwrites the earlier value but keeps
            // the first insertion position.
            this.params.putAll(pairs);
            return this;
        }

        public Builder<T> addParam(String key, String value) {
            // Null or empty keys are dropped without error; a null value is stored.
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            this.params.put(key, value);
            return this;
        }

        public Builder<T> addHeaders(Map<String, String> headers) {
            if (headers == null) {
                return this;
            }
            this.headers.putAll(headers);
            return this;
        }

        public Builder<T> addHeader(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            this.headers.put(key, value);
            return this;
        }

        public Builder<T> addParam(String formName, String filename, byte[] bytes, String contentType) {
            this.formName = formName;
            this.filename = filename;
            this.bytes = bytes;
            this.contentType = contentType;
            return this;
        }


        public Builder<T> onResponse(UNetResponse<T> onResponse) {
            this.netResponse = onResponse;
            return this;
        }

        public Builder<T> netTip(boolean enable) {
            this.enableNetTip = enable;
            return this;
        }

        public Builder<T> activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Zero or less disables retrying; a count of n allows up to n+1 attempts.
         */
        public Builder<T> retry(int count) {
            this.retryCount = count;
            return this;
        }

        /**
         * Also sets the activity, replacing any activity set earlier by activity().
         */
        public Builder<T> loading(boolean enable, Activity activity) {
            this.enableLoading = enable;
            this.activity = activity;
            return this;
        }

        public Builder<T> parser(UJsonCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public void buildRequest() {
            // Subscribes a UCommonObserver built from this Builder.
            buildRequest(new UCommonObserver<>(this));
        }

        private void buildRequest(UCommonObserver<T> uCommonObserver) {
            // The key is generated here, after all setters have run, so it reflects the final
            // params.
            if (useCache && TextUtils.isEmpty(cacheKey)) {
                cacheKey = generateCacheKey(this);
            }
            UNetHelper<T> helper = new UNetHelper<>(this);
            Observable<T> resultObservable;
            if (useCache) {
                if (cacheType == UNetCacheType.CACHE_ONLY) {
                    resultObservable = helper.loadFromCache();
                } else {
                    // concat subscribes to the network stage only after the cache stage completes,
                    // so a cached item reaches the observer before the fresh one.
                    resultObservable = Observable.concat(helper.loadFromCache(), helper.request());
                }
            } else {
                resultObservable = helper.request();
            }
            // subscribeOn moves the first subscription, and with it the cache read and the start
            // of the request, onto an IO thread; observeOn delivers results on the main thread.
            resultObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uCommonObserver);
        }

        /**
         * Appends the subscription to this activity's list, creating the list on first use; it
         * does nothing when there is no subscription or no activity. Activities with equal
         * hashCodes share one list.
         */
        private void recordSubscriptionWithActivity(Subscription subscription) {
            if (subscription == null || activity == null) {
                return;
            }
            ArrayList<Subscription> subscriptions = subscriptionMap.get(String.valueOf(activity.hashCode()));
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
                subscriptions.add(subscription);
                subscriptionMap.put(String.valueOf(activity.hashCode()), subscriptions);
            } else {
                subscriptions.add(subscription);
            }
        }


        /**
         * With no params, the key is the MD5 of the url alone. Otherwise it is the MD5 of the url
         * followed by the Gson JSON of the params, so the same pairs inserted in a different order
         * give different JSON and a different key. Headers and the file part are not included.
         */
        private String generateCacheKey(Builder<T> builder) {
            LinkedHashMap<String, String> params = builder.params;
            String cacheKey;
            if (params == null || params.isEmpty()) {
                cacheKey = MD5Util.md5Encode(url);
            } else {
                cacheKey = MD5Util.md5Encode(url + GsonUtils.toJson(builder.params));
            }
            return cacheKey;
        }

    }

}
