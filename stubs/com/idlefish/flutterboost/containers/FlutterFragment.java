// Stand-in for FlutterBoost's FlutterFragment, which no registry here serves. Nothing renders: the
// page is a plain view showing its url, and Dart is told when it shows or disappears.
package com.idlefish.flutterboost.containers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.plugin.common.MethodChannel;

public class FlutterFragment extends Fragment {

    public static final String ARG_URL = "url";

    public String getContainerUrl() {
        return getArguments().getString(ARG_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setText(getContainerUrl());
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            PageEvents.send(PageEvents.SHOWN, getContainerUrl());
        }
    }

    @Override
    public void onPause() {
        if (!isHidden()) {
            PageEvents.send(PageEvents.DISAPPEARED, getContainerUrl());
        }
        super.onPause();
    }

    /** Every change is passed on to Dart, whether or not the host is resumed. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PageEvents.send(hidden ? PageEvents.DISAPPEARED : PageEvents.SHOWN, getContainerUrl());
    }

    /**
     * The host activity passes its new intents here. As Flutter does, an intent carrying a uri
     * pushes the uri's path (and query) as a route on Dart's navigation channel.
     */
    public void onNewIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null && data.getPath() != null) {
            String route = data.getQuery() == null ? data.getPath() : data.getPath() + "?" + data.getQuery();
            new MethodChannel(FlutterBoost.instance().engineProvider().getDartExecutor(), "flutter/navigation")
                    .invokeMethod("pushRoute", route);
        }
    }

    public static class NewEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private String url = "";

        public NewEngineFragmentBuilder(Class<? extends FlutterFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public NewEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** A new instance of the fragment class with the url in its arguments. */
        public FlutterFragment build() {
            try {
                FlutterFragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
