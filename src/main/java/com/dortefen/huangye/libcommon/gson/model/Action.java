/*
 * Holds one string, filled by ActionAdapter from any JSON value.
 */
package com.dortefen.huangye.libcommon.gson.model;

import java.io.Serializable;

public class Action implements Serializable {
    public String action;

    public Action(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
