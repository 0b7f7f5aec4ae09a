/*
 * The base result payload; businessState starts at 0 unless parsing sets it.
 */
package com.dortefen.huangye.ultimate.net;

public class CommonResult {
    public int businessState = 0;
}
