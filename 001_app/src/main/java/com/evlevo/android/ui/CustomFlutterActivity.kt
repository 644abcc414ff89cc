package com.evlevo.android.ui

import io.flutter.embedding.android.FlutterActivity

/** The app's Flutter screens (onboarding, AI summary, deep-link routes): a Flutter activity opened on a route. */
class CustomFlutterActivity : FlutterActivity() {
    companion object {
        fun intentBuilder(): NewEngineIntentBuilder = NewEngineIntentBuilder(CustomFlutterActivity::class.java)
    }
}
