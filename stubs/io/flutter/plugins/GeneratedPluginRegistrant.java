// Stand-in for the registrant that the Flutter tool generates from the Dart project's plugin list,
// which no registry here serves.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
        // The Dart project here declares no plugins, so the generated list is empty and there is
        // nothing to register; the app adds its own channels (FlutterAgent) by hand.
    }
}
