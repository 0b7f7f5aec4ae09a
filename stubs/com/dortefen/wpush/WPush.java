// Stand-in for the maker's push service SDK, which no registry here serves. It receives nothing;
// it records which user it is bound to.
package com.dortefen.wpush;

import android.content.Context;

public class WPush {
    private static String sBoundUserId;

    /**
     * Starts the service fresh, bound to nobody.
     */
    public static synchronized void init(Context context) {
        sBoundUserId = null;
    }

    public static synchronized void bind(String userId) {
        sBoundUserId = userId;
    }

    public static synchronized String getBoundUserId() {
        return sBoundUserId;
    }
}
