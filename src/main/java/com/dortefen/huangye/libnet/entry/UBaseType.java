/*
 * Base bean whose transient isCache flag UCommonObserver reads in onNext.
 */
package com.dortefen.huangye.libnet.entry;

public class UBaseType implements BaseType {
    public transient boolean isCache;
}
