package io.flutter.plugin.common;

/** Stand-in for Flutter's {@code BinaryMessenger}: carries method calls by channel name (no byte encoding here). */
public interface BinaryMessenger {
    void send(String channel, MethodCall call, MethodChannel.Result reply);

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
