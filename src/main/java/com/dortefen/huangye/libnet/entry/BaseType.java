/*
 * Empty marker interface that UBaseType implements for response beans.
 */
package com.dortefen.huangye.libnet.entry;

public interface BaseType {
}
