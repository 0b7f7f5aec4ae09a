/*
 * Holds the service endpoint addresses in mutable static fields, along with a mock flag.
 */
package com.dortefen.huangye.ultimate.net;

public class UrlConstants {
    public static boolean isMock = false;
    public static String LOGIN = "https://service.example/global/login";
    public static String LOGOUT = "https://service.example/global/logout";
    public static String UPDATE = "https://service.example/global/update";
    public static String SYSTEM_TIME = "https://service.example/global/systemTime";


    /**
     * Returns onlineUrl as given; neither mockUrl nor isMock changes the result.
     */
    public static String getMockUrl(String onlineUrl, String mockUrl) {
        return onlineUrl;
    }
}
