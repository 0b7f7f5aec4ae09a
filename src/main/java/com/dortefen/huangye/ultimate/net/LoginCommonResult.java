/*
 * The result payload for login replies, which adds the user's name and face fields.
 */
package com.dortefen.huangye.ultimate.net;

public class LoginCommonResult extends CommonResult {
    public String userName;
    public String userFace;
}
