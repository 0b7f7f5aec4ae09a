// Stand-in for the Flutter embedding's FlutterEngine, which no registry here serves. It runs no Dart
// code and renders nothing; it holds the executor through which channels reach the Dart side.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
