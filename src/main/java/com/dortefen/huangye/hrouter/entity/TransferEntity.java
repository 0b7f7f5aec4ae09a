/*
 * Plain holder of one parsed route; DispatchCenter joins platform, type and business into its
 * handler key.
 */
package com.dortefen.huangye.hrouter.entity;

import java.util.HashMap;

/**
 * One parsed route: scheme://platform/type/business/key?query.
 */
public class TransferEntity {
    public String scheme;
    public String platform;
    public String type;
    public String business;
    public String key;
    /**
     * When true, DispatchCenter finishes the context after the handler runs, if it is an Activity.
     */
    public boolean isFinish;
    public boolean isLogin;
    public String mark;
    public int requestCode;

    /**
     * The getters return this map itself, so callers fill it in place.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, String> commonParams = new HashMap<>();

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getCommonParams() {
        return commonParams;
    }
}
