/*
 * Holds one text string, filled by StringBeanAdapter from any JSON value.
 */
package com.dortefen.huangye.libcommon.gson.model;

import java.io.Serializable;

public class StringBean implements Serializable {
    public String text;

    public StringBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
