/*
 * Lists the analytics events the app can record, each constant pairing a Java identifier with the
 * string sent to the analytics services. Analytics uses both sides. toString supplies the event
 * name handed to Firebase, Amplitude and Facebook, while name() is what eventString compares raw
 * caller strings against, turning "LOGIN_FAILED" into "login_failed". Most strings are lowercase
 * snake_case. A block near the end uses capitalized words with spaces, and several strings hold a
 * %s placeholder that nothing in the enum fills.
 */
package app.analytics;

/**
 * Nothing here checks that two constants carry different strings, so a repeated string would make
 * two events indistinguishable once sent.
 */
public enum AnalyticsEvent {
    /**
     * Renaming an identifier changes which raw strings eventString translates. Editing the string
     * in parentheses changes what every service receives. The two can change independently.
     */
    CATEGORY_CHOSEN("category_chosen"),
    FAVORITED_BOOK("favorited_book"),
    CHALLENGE_COMPLETED("challenge_completed"),
    SET_READING_CHALLENGE_GOAL("set_reading_challenge_goal"),
    COMPLETED_BOOK("completed_book"),
    TAPPED_ON_PRIVACY_POLICY("tapped_on_privacy_policy"),
    TAPPED_ON_TERMS_OF_USE("tapped_on_terms_of_use"),
    STARTED_VIDEO("started_video"),
    STARTED_LONG_VIDEO("started_long_video"),
    /**
     * toString leaves the %s in place; String.format(STARTED_lang_VIDEO.toString(), "en") gives
     * "started_en_video". Passed to Analytics without formatting, the literal "started_%s_video"
     * is what gets sent.
     */
    STARTED_lang_VIDEO("started_%s_video"),
    STREAMED_VIDEO("streamed_video"),
    STREAMED_LONG_VIDEO("streamed_long_video"),
    STREAMED_lang_VIDEO("streamed_%s_video"),
    FINISHED_VIDEO("finished_video"),
    FINISHED_LONG_VIDEO("finished_long_video"),
    FINISHED_lang_VIDEO("finished_%s_video"),
    LEFT_VIDEO("left_video"),
    LEFT_LONG_VIDEO("left_long_video"),
    LEFT_lang_VIDEO("left_%s_video"),
    ERROR_NO_VIDEO("error_no_video"),
    ISBN_NOT_FOUND("isbn_not_found"),
    TITLE_NOT_FOUND("title_not_found"),
    SHOWED_APP_RATER("showed_app_rater"),
    RATED_IN_APP_RATER_PRESCREEN("rated_in_app_rater_prescreen"),
    SHOWED_STORE_RATING_PROMPT("showed_store_rating_prompt"),
    TAPPED_TO_RATE_IN_STORE("tapped_to_rate_in_store"),
    TAPPED_SET_REMINDER("tapped_set_reminder"),
    CHANGED_REMINDER("changed_reminder"),
    REMINDER_OPENED_APP("reminder_opened_app"),
    ACCEPTED_TERMS("accepted_terms"),
    RETENTION_REMINDER_OPENED_APP("retention_reminder_opened_app"),
    ACTIVATION_REMINDER_OPENED_APP("activation_reminder_opened_app"),
    /**
     * The identifier mixes cases, and eventString compares with equals. Only the exact text
     * "ACTIVATION_REMINDER_Login" maps to "activation_reminder_successful_login";
     * "ACTIVATION_REMINDER_LOGIN" is sent unchanged.
     */
    ACTIVATION_REMINDER_Login("activation_reminder_successful_login"),
    LOGIN_FAILED("login_failed"),
    ACTIVATION_REMINDER_FIRED("activation_reminder_fired"),
    SET_DEFAULT_WEEKLY_REMINDER("set_default_weekly_reminder"),
    IMMEDIATE_UPDATE_AVAILABLE("immediate_update_available"),
    UPDATE_CANCELED("update_canceled"),
    UPDATE_FAILED("update_failed"),
    TAPPED_TO_DOWNLOAD_AUDIO("tapped_to_download_audio"),
    TAPPED_TO_REMOVE_DOWNLOAD_AUDIO("tapped_to_remove_download_audio"),
    DOWNLOADED_AUDIO("downloaded_audio"),
    TAPPED_ON_PREMIUM_AUDIO("tapped_on_premium_audio"),
    TAPPED_ON_AUDIOBOOK_LONGER("tapped_on_audiobook_longer"),
    /**
     * The sent string drops the "on" that the identifier carries, so it cannot be derived from the
     * identifier. TAPPED_ON_AUDIOVISUAL_LONGER and TAPPED_ON_VIDEO_PLAYLIST below differ in the
     * same way.
     */
    TAPPED_ON_AUDIO_PLAYLIST("tapped_audio_playlist"),
    TAPPED_ON_FULL_AUDIOBOOK("tapped_on_full_audiobook"),
    TAPPED_EBOOK_LONG_TEXT_SHOT("tapped_ebook_long_text_shot"),
    TAPPED_ALT_AFFILIATE_LINK("tapped_alt_affiliate_link"),
    TAPPED_TO_LISTEN_OTHER_LANGUAGES("tapped_to_listen_other_languages"),
    TAPPED_TO_READ_OTHER_LANGUAGES("tapped_to_read_other_languages"),
    TAPPED_TO_READ_EPUB("tapped_to_read_epub"),
    TAPPED_VISUAL_NOTES("tapped_visual_notes"),
    TAPPED_TO_WATCH_OTHER_LANGUAGES("tapped_to_watch_other_languages"),
    TAPPED_ON_AUDIOVISUAL_LONGER("tapped_longer_video"),
    TAPPED_ON_VIDEO_PLAYLIST("tapped_playlist"),
    TAPPED_TO_DOWNLOAD_TEXT("tapped_to_download_text"),
    TAPPED_TO_VOTE_FEATURE("tapped_to_vote_feature"),
    TAPPED_TO_VOTE_BOOK("tapped_to_vote_book"),
    TAPPED_TO_UNLOCK_PREMIUM_FEATURES("tapped_to_unlock_premium_features"),
    TAPPED_TO_UPGRADE_SUBSCRIPTION("tapped_to_upgrade_subscription"),
    TAPPED_ON_RESTORE_PURCHASE("tapped_on_restore_purchase"),
    PURCHASE_RESTORED("purchase_restored"),
    TAPPED_ON_PURCHASE("tapped_on_purchase"),
    PURCHASE_CANCELED("purchase_canceled"),
    PURCHASE_FAILED("purchase_failed"),
    PURCHASE_COMPLETED("purchase_completed"),
    TAPPED_ON_UPGRADE_TO_ANNUAL("tapped_on_upgrade_to_annual"),
    TAPPED_ON_UPGRADE_TO_LIFETIME("tapped_on_upgrade_to_lifetime"),
    UPGRADE_COMPLETED("upgrade_completed"),
    UPGRADE_FAILED("upgrade_failed"),
    UPGRADE_CANCELED("upgrade_canceled"),
    STARTED_AUDIO("started_audio"),
    STARTED_PREMIUM_AUDIO("started_premium_audio"),
    STARTED_AUDIOBOOK_LONGER("started_audiobook_longer"),
    STARTED_MACHINE_AUDIOBOOK("started_machine_audiobook"),
    STARTED_FULL_AUDIOBOOK("started_full_audiobook"),
    /**
     * Uses the same %s template form as the video events, here for longer audio; formatting with
     * "es" gives "started_es_longer_audio".
     */
    STARTED_lang_LONGER_AUDIO("started_%s_longer_audio"),
    AUDIO_PLAYBACK_FAILED("audio_playback_failed"),
    STREAMED_AUDIO("streamed_audio"),
    STREAMED_PREMIUM_AUDIO("streamed_premium_audio"),
    STREAMED_AUDIOBOOK_LONGER("streamed_audiobook_longer"),
    STREAMED_MACHINE_AUDIOBOOK("streamed_machine_audiobook"),
    STREAMED_FULL_AUDIOBOOK("streamed_full_audiobook"),
    STREAMED_lang_LONGER_AUDIO("streamed_%s_longer_audio"),
    LEFT_AUDIO("left_audio"),
    LEFT_PREMIUM_AUDIO("left_premium_audio"),
    LEFT_AUDIOBOOK_LONGER("left_audiobook_longer"),
    LEFT_MACHINE_AUDIOBOOK("left_machine_audiobook"),
    LEFT_FULL_AUDIOBOOK("left_full_audiobook"),
    LEFT_lang_LONGER_AUDIO("left_%s_longer_audio"),
    FINISHED_AUDIO("finished_audio"),
    FINISHED_PREMIUM_AUDIO("finished_premium_audio"),
    FINISHED_AUDIOBOOK_LONGER("finished_audiobook_longer"),
    FINISHED_MACHINE_AUDIOBOOK("finished_machine_audiobook"),
    FINISHED_FULL_AUDIOBOOK("finished_full_audiobook"),
    FINISHED_lang_LONGER_AUDIO("finished_%s_longer_audio"),
    VIEWED_TEXT("viewed_text"),
    /**
     * Template for text events: formatting with "de" gives "viewed_de_text". The other _lang_TEXT
     * constants below follow the same pattern.
     */
    VIEWED_lang_TEXT("viewed_%s_text"),
    READ_TEXT("read_text"),
    READ_lang_TEXT("read_%s_text"),
    FINISHED_TEXT("finished_text"),
    FINISHED_lang_TEXT("finished_%s_text"),
    LEFT_TEXT("left_text"),
    LEFT_lang_TEXT("left_%s_text"),
    ERROR_NO_TEXT("error_no_text"),
    TAPPED_SHARE_APP("tapped_share_app"),
    TAPPED_SHARE_TEXT_SHOT("tapped_share_text_shot"),
    TAPPED_SHARE_QUOTE("tapped_share_quote"),
    SHOWED_SHARE_WITH_FRIEND_ALERT_AFTER_LISTEN("showed_share_with_friend_alert_after_listen"),
    TAPPED_SHARE_WITH_FRIEND_AUDIO_SUMMARY("tapped_share_with_friend_audio_summary"),
    TAPPED_DONT_SHOW_SHARE_AFTER_AUDIO_SUMMARY("tapped_dont_show_share_after_audio_summary"),
    SHOWED_SHARE_WITH_FRIEND_ALERT_AFTER_WATCH("showed_share_with_friend_alert_after_watch"),
    SHOWED_APP_RATER_AFTER_WATCH("showed_app_rater_after_watch"),
    SHOWED_APP_RATER_AFTER_LISTEN("showed_app_rater_after_listen"),
    TAPPED_SHARE_WITH_FRIEND_VIDEO_SUMMARY("tapped_share_with_friend_video_summary"),
    TAPPED_DONT_SHOW_SHARE_AFTER_VIDEO_SUMMARY("tapped_dont_show_share_after_video_summary"),
    SHOWED_SHARE_WITH_FRIEND_ALERT_AFTER_READ("showed_share_with_friend_alert_after_read"),
    TAPPED_SHARE_WITH_FRIEND_TEXT_SUMMARY("tapped_share_with_friend_text_summary"),
    TAPPED_DONT_SHOW_SHARE_AFTER_TEXT_SUMMARY("tapped_dont_show_share_after_text_summary"),
    TAPPED_AFFILIATE_LINK("tapped_affiliate_link"),
    TAPPED_CURATION_FEEDBACK("tapped_curation_feedback"),
    TRIAL_STARTED_EVENT("trial_started_event"),
    SEARCH_RETURNED_NO_RESULT("search_returned_no_result"),
    SEARCH_OPENED_BOOK("search_opened_book"),
    INAPP_MESSAGE_TAPPED("inapp_message_tapped"),
    INAPP_MESSAGE_IMPRESSION_DETECTED("inapp_message_impression_detected"),
    INAPP_MESSAGE_DISPLAY_ERROR("inapp_message_display_error"),
    DISPLAYED_PROMO("displayed_promo"),
    DISPLAYED_BOOK_FROM_DYNAMIC_LINK("displayed_book_from_dynamic_link"),
    ALLOWED_NOTIFICATIONS("allowed_notifications"),
    ALLOWED_CHANNEL_GENERAL_NOTIFICATIONS("allowed_channel_general_notifications"),
    DENIED_NOTIFICATIONS("denied_notifications"),
    DENIED_CHANNEL_GENERAL_NOTIFICATIONS("denied_channel_general_notifications"),
    /**
     * The sent string adds "_on_audio_shot_player", which the identifier leaves out.
     * TAPPED_TEXT_AFFILIATE_LINK below likewise adds "on_text_shot".
     */
    TAPPED_AUDIOBOOK_AFFILIATE_LINK("tapped_audiobook_affiliate_link_on_audio_shot_player"),
    TAPPED_TEXT_AFFILIATE_LINK("tapped_affiliate_link_on_text_shot"),
    REDEEMED_REFERRAL_LINK("redeemed_referral_link"),
    RECEIVED_INVALID_REFERRAL_LINK("received_invalid_referral_link"),
    RECEIVED_USED_REFERRAL_LINK("received_used_referral_link"),
    LIFETIME_SUBSCRIBER_RECEIVED_REFERRAL_LINK("lifetime_subscriber_received_referral_link"),
    YOUTUBE_INITIALIZATION_FAILED("youtube_initialization_failed"),
    FREE_USER_TAPPED_ON_VIDEO_CAPTION("free_user_tapped_on_video_caption"),
    PREMIUM_USER_TAPPED_ON_VIDEO_CAPTION("premium_user_tapped_on_video_caption"),
    GENERATING_REFERRAL_LINK_FAILED("generating_referral_link_failed"),
    ENABLED_AUDIOBOOK_OFFER("enabled_audiobook_offer"),
    CHANGED_APP_THEME("changed_app_theme"),
    TAPPED_ON_DARK_MODE("tapped_on_dark_mode"),
    USE_DARK_THEME("use_dark_theme"),
    USE_LIGHT_THEME("use_light_theme"),
    VIEWED_CUSTOM_INTERSTITIAL("viewed_custom_interstitial"),
    TAPPED_ON_CUSTOM_INTERSTITIAL("tapped_on_custom_interstitial"),
    TAPPED_ON_PURCHASE_CUSTOM_INTERSTITIAL("tapped_on_purchase_custom_interstitial"),
    TAPPED_ON_KINDLE_EMAIL("tapped_on_kindle_email_settings"),
    /**
     * This string and the next two end in "_in_". toString returns them exactly as written, and
     * nothing in this enum adds to them.
     */
    TAPPED_ON_EMAIL_TO_KINDLE("tapped_on_email_to_kindle_in_"),
    TAPPED_ON_SEND_TO_KINDLE("tapped_on_send_to_kindle_in_"),
    TAPPED_ON_EMAIL_PDF("tapped_on_email_pdf_in_"),
    TAPPED_TO_JOIN_AFFILIATE_PROGRAM("tapped_to_join_affiliate_program"),
    TAPPED_ON_EVLEVO_ARTICLE("tapped_on_evlevo_article"),
    TAPPED_GIFT_PREMIUM("tapped_gift_premium"),
    CALL_GIFT_PREMIUM_API("call_gift_premium_api"),
    GIFT_PREMIUM_API_SUCCEED("gift_premium_api_succeed"),
    GIFT_PREMIUM_API_FAILED("gift_premium_api_failed"),
    TAPPED_DELETE_ACCOUNT("tapped_delete_account"),
    SET_SLEEP_TIMER("set_sleep_timer"),
    TAPPED_ON_TTS_FREE_SHOT("tapped_on_tts_in_free_text_shot"),
    INVALID_INSTALLATION("invalid_installation"),
    /**
     * These three strings equal Firebase's predefined event names FirebaseAnalytics.Event.SIGN_UP,
     * LOGIN and SHARE.
     */
    SIGN_UP("sign_up"),
    LOGIN("login"),
    TAPPED_ON_WRITE_REVIEW("tapped_on_write_review"),
    SHARE("share"),
    OPENED_NEWSLETTER_DEAL_LINK("opened_newsletter_deal_link"),
    IMPORT_HIGHLIGHTS("tapped_on_import_highlights"),
    EXPORT_HIGHLIGHTS("tapped_on_export_highlights"),

    /**
     * From here to APPLICATION_BACKGROUNDED the strings use capitalized words and spaces instead
     * of snake_case. They reach each service unchanged, since no method in Analytics rewrites an
     * event string.
     */
    LOADED_SCREEN("Loaded a Screen"),
    DEEP_LINK_OPENED("Deep Link Opened"),
    APPLICATION_OPENED("Application Opened"),
    APPLICATION_INSTALLED("Application Installed"),
    APPLICATION_UPDATED("Application Updated"),
    APPLICATION_BACKGROUNDED("Application Backgrounded"),
    TAPPED_TO_GENERATE_AI_SUMMARY("tapped_to_generate_ai_summary"),
    CALL_OPEN_AI_API("call_open_ai_api"),
    OPEN_AI_API_SUCCEED("open_ai_api_succeed"),
    OPEN_AI_API_FAILED("open_ai_api_failed"),
    ADDED_TO_AUDIO_QUEUE("added_to_audio_queue"),
    PLAYED_FROM_AUDIO_QUEUE("played_from_audio_queue"),
    REMOVED_FROM_AUDIO_QUEUE("removed_from_audio_queue"),
    PERSONALIZED_CATEGORY_SHOWN("personalized_category_shown"),
    PREMIUM_AUTHORIZED("premium_authorized"),
    MARK_USER_SUBSCRIPTION_STATUS("mark_user_subscription_status"),
    ACCOUNT_DELETION_FAILED("account_deletion_failed"),
    OPEN_BROWSER("open_browser"),
    /**
     * The semicolon ends the constant list; a new event goes before it, with a comma added to this
     * line.
     */
    OPEN_BROWSER_FAILED("open_browser_failed");

    /**
     * Set once at construction and the only state each constant holds.
     */
    private final String eventName;

    /**
     * Enum constructors are implicitly private, so this runs once per constant when the enum class
     * initializes.
     */
    private AnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Overrides Enum.toString, so string concatenation and logging show the event string. name()
     * and valueOf still use the identifier: valueOf("login_failed") throws
     * IllegalArgumentException, while valueOf("LOGIN_FAILED") works.
     */
    @Override
    public String toString() {
        return this.eventName;
    }
}
