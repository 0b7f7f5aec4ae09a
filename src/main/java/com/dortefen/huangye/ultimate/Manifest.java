package com.dortefen.huangye.ultimate;

/**
 * Permission names are held as plain string constants. Each one embeds the package name
 * com.dortefen.huangye.ultimate.
 */
public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.dortefen.huangye.ultimate.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.dortefen.huangye.ultimate.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.dortefen.huangye.ultimate.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.dortefen.huangye.ultimate.permission.PUSH_WRITE_PROVIDER";
        public static final String ultimate = "getui.permission.GetuiService.com.wuba.huangye.ultimate";
    }
}
