/*
 * The wrapper shape of a server reply: status code, message and a typed result payload.
 */
package com.dortefen.huangye.ultimate.net;

import com.dortefen.huangye.libnet.entry.UBaseType;

import java.io.Serializable;

public class CommonResponse extends UBaseType implements Serializable {
    public int code;
    public String msg;
    public CommonResult result;
}
