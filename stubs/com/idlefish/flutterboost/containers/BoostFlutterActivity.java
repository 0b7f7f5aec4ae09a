// Stand-in for FlutterBoost's BoostFlutterActivity, which no registry here serves. Nothing renders:
// the page is a plain view showing its url, and Dart is told when it shows or disappears.
package com.idlefish.flutterboost.containers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public enum BackgroundMode {
        opaque,
        transparent
    }

    /** A builder of the Intent that opens a Flutter page in the app's container activity. */
    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BackgroundMode.transparent.name().equals(getIntent().getStringExtra(EXTRA_BACKGROUND_MODE))) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView page = new TextView(this);
        page.setText(getContainerUrl());
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageEvents.send(PageEvents.SHOWN, getContainerUrl());
    }

    @Override
    protected void onPause() {
        PageEvents.send(PageEvents.DISAPPEARED, getContainerUrl());
        super.onPause();
    }

    public String getContainerUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    public static class NewEngineIntentBuilder {
        private String url = "";
        private Map<String, String> params;
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, containerClass(context));
            intent.putExtra(EXTRA_URL, url);
            if (params != null) {
                intent.putExtra(EXTRA_PARAMS, new HashMap<>(params));
            }
            intent.putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            return intent;
        }

        /**
         * The app registers its own subclass of this activity in the manifest, not this class, so
         * the Intent names the first manifest activity that extends it (this class if none does).
         */
        private static Class<?> containerClass(Context context) {
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo activity : activities) {
                    Class<?> type = Class.forName(activity.name, false, BoostFlutterActivity.class.getClassLoader());
                    if (BoostFlutterActivity.class.isAssignableFrom(type)) {
                        return type;
                    }
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return BoostFlutterActivity.class;
        }
    }
}
