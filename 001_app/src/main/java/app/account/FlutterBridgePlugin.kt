/*
 * Singleton Flutter plugin that creates a method channel when attached to an engine. Native code
 * then uses invokeOnChannel to call methods on the Flutter side through that channel.
 */
package app.account

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

object FlutterBridgePlugin : FlutterPlugin {
    private lateinit var channel: MethodChannel

    /**
     * Throws if called before onAttachedToEngine has initialized the lateinit channel.
     */
    fun invokeOnChannel(method: String, arguments: Any?, callback: MethodChannel.Result?) {
        channel.invokeMethod(method, arguments, callback)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "evlevo.com/fplugin")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
