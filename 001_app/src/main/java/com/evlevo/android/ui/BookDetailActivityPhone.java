package com.evlevo.android.ui;

/**
 * The book detail screen on a phone (R.bool.use_phone_layout): the same screen, declared in the manifest on its
 * own so that a phone keeps it in portrait.
 */
public class BookDetailActivityPhone extends BookDetailActivity {
}
