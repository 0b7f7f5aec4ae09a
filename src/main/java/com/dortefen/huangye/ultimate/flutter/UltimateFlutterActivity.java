/*
 * Uses FlutterBoost's Flutter activity unchanged, under an app-specific class name.
 */
package com.dortefen.huangye.ultimate.flutter;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

public class UltimateFlutterActivity extends BoostFlutterActivity {
}
