/*
 * Response bean whose public fields a JSON parser fills; it inherits the transient cache flag from
 * UBaseType.
 */
package com.dortefen.huangye.libnet.entry;

import java.io.Serializable;
import java.util.Map;

public class NetTestBean extends UBaseType implements Serializable {

    public String title;
    public String msg;
    public int code;
    public String description;
    public String picTag;
    public Map<String, String> logParams;

}
