/*
 * Two sample GET requests via OkHttpAgent to one mock login URL, each sending the device's SDK
 * level, brand and model. The first parses into NetTestBean, and the second has JsonCallback hand
 * back the raw body. Both toast the result and run the base onError before their own failure
 * toast.
 */
package com.dortefen.huangye.libnet.demo;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.dortefen.huangye.libnet.entry.NetTestBean;
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDemo {
    static String url = "http://apimanage.example/global/login?mock_apiId=MOCK_API_ID";

    public static void okHttpTest(final Activity activity) {
        OkHttpAgent.get(url)
                .params("pretime", "timeStamp")
                .params("sdk_int", "" + Build.VERSION.SDK_INT)
                .params("brand", Build.BRAND)
                .params("model", Build.MODEL)
                .execute(new JsonCallback<NetTestBean>(NetTestBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, NetTestBean netTestBean, Request request, Response response) {
                        Toast.makeText(activity, "onResponse okHttpTest", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        // Base error handling runs first, then the toast.
                        super.onError(isFromCache, call, response, e);
                        Toast.makeText(activity, "onError okHttpTest", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    public static void okHttpTestString(final Activity activity) {
        OkHttpAgent.get(url)
                .params("pretime", "timeStamp")
                .params("sdk_int", "" + Build.VERSION.SDK_INT)
                .params("brand", Build.BRAND)
                .params("model", Build.MODEL)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onResponse(boolean isFromCache, String netTestBean, Request request, Response response) {
                        Toast.makeText(activity, "onResponse okHttpTest string", Toast.LENGTH_SHORT).show();
                        Log.e("okHttpTestString", netTestBean);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);
                        Toast.makeText(activity, "onError okHttpTest", Toast.LENGTH_SHORT).show();

                    }
                });
    }


}
