// Stand-in for the login SDK's user model, which no registry here serves.
package com.dortefen.loginsdk.model;

public class LoginSDKBean {
    public String ppu;
    public String userId;

    public LoginSDKBean(String ppu, String userId) {
        this.ppu = ppu;
        this.userId = userId;
    }
}
