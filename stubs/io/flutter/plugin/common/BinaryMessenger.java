// Stand-in for the Flutter embedding's BinaryMessenger, which no registry here serves. With no Dart VM
// here, calls travel as MethodCall objects instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a call from native code to Dart on the channel; the callback gets Dart's answer. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Sets native code's handler for the calls Dart makes on the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
