package io.flutter.embedding.engine.plugins;

/** Stand-in for the Flutter embedding's {@code PluginRegistry}. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);
}
