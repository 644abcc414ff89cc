package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter embedding's {@code FlutterEngine} (io.flutter:flutter_embedding, not on Maven Central):
 * no Dart VM; it holds the plugins, attached to it as they are added, and the executor whose channels carry
 * method calls.
 */
public class FlutterEngine {

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final PluginRegistry registry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, FlutterEngine.this, dartExecutor));
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }
    };

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
