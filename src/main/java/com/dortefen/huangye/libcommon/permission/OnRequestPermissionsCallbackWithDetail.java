package com.dortefen.huangye.libcommon.permission;

import java.util.List;

/**
 * Once every result has arrived, several of these can fire for one request, in the order
 * onAcceptAll, onAccept, onRefuse, onRequestNoAsk.
 */
public interface OnRequestPermissionsCallbackWithDetail {


    /**
     * 全部允许时回调
     */
    void onAcceptAll();

    /**
     * 授权成功回调
     *
     * @param acceptPers
     */
    void onAccept(List<String> acceptPers);


    /**
     * 权限获取失败回调
     *
     * @param refusePers
     */
    void onRefuse(List<String> refusePers);




    /**
     * 不再询问的权限回调
     *
     * @param noAskPers
     */
    void onRequestNoAsk(List<String> noAskPers);

}
