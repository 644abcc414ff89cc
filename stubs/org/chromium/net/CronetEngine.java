package org.chromium.net;

/**
 * Stand-in for Cronet's engine (org.chromium.net, served only from Google's repository). No Cronet provider
 * exists on this host, so no engine is ever built: ExoPlayer's CronetUtil stand-in returns none and the app
 * falls back to the platform's HTTP stack.
 */
public abstract class CronetEngine {
}
