/*
 * FlutterBoost fragment that logs each lifecycle callback and records whether it is paused.
 * Hidden-state changes are passed on to FlutterBoost only while the fragment is resumed. init
 * builds an instance for an initial URL and logs its open time.
 */
package com.dortefen.huangye.ultimate.flutter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.idlefish.flutterboost.containers.FlutterFragment;

public class UltimateFlutterFragment extends FlutterFragment {

    /**
     * True from onPause until the next onResume; false for a new fragment.
     */
    private boolean isPause;

    public static UltimateFlutterFragment init(String initialUrl) {
        Log.d("PAGE_SHOW_TIME", initialUrl + ":" + System.currentTimeMillis());
        NewEngineFragmentBuilder builder = new FlutterFragment.NewEngineFragmentBuilder(UltimateFlutterFragment.class);

        // The builder instantiates the class it was given, so the cast to this subclass holds.
        return (UltimateFlutterFragment) builder.url(initialUrl).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("onHiddenChanged", "onCreateView:");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.d("onHiddenChanged", "onStart:");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d("onHiddenChanged", "onResume:");
        isPause = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("onHiddenChanged", "onPause:");
        isPause = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d("onHiddenChanged", "onStop:");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d("onHiddenChanged", "onDestroy:");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("onHiddenChanged", "onDestroy:");
        super.onNewIntent(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // 仅在未暂停时分发，避免FlutterFragment可见时onHiddenChanged一直回调
        if (!isPause) {
            super.onHiddenChanged(hidden);
        }
        // Changes that arrive while paused are still logged here but are not passed on to
        // FlutterBoost.
        Log.d("onHiddenChanged", "onHiddenChanged:" + hidden);
    }
}
