/*
 * Deprecated samples of UNetHelper.Builder. getDataTest sets nearly every option, including
 * method, parser, params from a map and singly, headers and parse type. simpleTest sets only URL,
 * activity, tip flag, one param and callback. Both finish with buildRequest and toast the outcome.
 */
package com.dortefen.huangye.libnet.netwrapper;

import android.app.Activity;
import android.widget.Toast;

import com.dortefen.huangye.libnet.entry.NetTestBean;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class UNetDemo {

    /**
     * The builder receives further params and headers beyond those already in the URL's query
     * string.
     */
    public static void getDataTest(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("hetTest", "test111");

        Map<String, String> headers = new HashMap<>();
        // Headers, like params, are given both as a map and one at a time.
        headers.put("huangye", "test111");

        // NetTestBean.class goes to both the builder and NormalCallback so both name the same bean
        // type.
        new UNetHelper.Builder<NetTestBean>(NetTestBean.class)
                .url("https://huangyeapi.example/app/api/productDetail/?infoId=40208551179266&productTitle=%E9%87%91%E6%9D%AF%E8%BD%A6%E6%90%AC%E5%AE%B6&local=bj&cate=banjia&tagId=1140448462337589248&abVersion=shangpindetail_B&position=1&sid=%257B%2522PGTID%2522%253A%2522115851173208125510049235120%2522%252C%2522GTID%2522%253A%2522133272530208126837289244027%2522%257D")
                .activity(activity)
                .netTip(true)
                .method(0)
                .parser(new NormalCallback<NetTestBean>(NetTestBean.class))
                .addParams(params)
                .addParam("aab", "12345678")
                .addHeaders(headers)
                .addHeader("huangye2", "test2222")
                .parseType(2)
                .onResponse(new UNetResponse<NetTestBean>() {
                    @Override
                    public void onNext(NetTestBean bean) {
                        // activity is captured from the method parameter, which is effectively
                        // final, by the anonymous UNetResponse.
                        Toast.makeText(activity, "UNetDemo ok获得了数据", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        Toast.makeText(activity, "UNetDemo onError", Toast.LENGTH_SHORT).show();
                    }
                })
                .buildRequest();
    }

    public static void simpleTest(Activity activity) {

        // simpleTest leaves method, parser, headers and parse type unset, so whatever defaults
        // UNetHelper.Builder applies take effect.
        new UNetHelper.Builder<NetTestBean>(NetTestBean.class)
                .url("https://huangyeapi.example/app/api/productDetail/?infoId=40208551179266&productTitle=%E9%87%91%E6%9D%AF%E8%BD%A6%E6%90%AC%E5%AE%B6&local=bj&cate=banjia&tagId=1140448462337589248&abVersion=shangpindetail_B&position=1&sid=%257B%2522PGTID%2522%253A%2522115851173208125510049235120%2522%252C%2522GTID%2522%253A%2522133272530208126837289244027%2522%257D")
                .activity(activity)
                .netTip(true)
                .addParam("aab", "12345678")
                .onResponse(new UNetResponse<NetTestBean>() {
                    @Override
                    public void onNext(NetTestBean bean) {
                        Toast.makeText(activity, "simpleTest ok获得了数据", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        Toast.makeText(activity, "simpleTest onError", Toast.LENGTH_SHORT).show();
                    }
                })
                .buildRequest();
    }


}
