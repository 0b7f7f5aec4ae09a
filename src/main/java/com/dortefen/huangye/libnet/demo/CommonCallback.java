package com.dortefen.huangye.libnet.demo;

import com.dortefen.huangye.libnet.okhttputils.callback.AbsCallback;

/**
 * Base of JsonCallback: AbsCallback's handling, with the no-argument constructor it relies on.
 */
public abstract class CommonCallback<T> extends AbsCallback<T> {

    public CommonCallback() {
        super();
    }
}
