/*
 * Names the parameter keys attached to events; toString gives the key that Analytics writes into
 * Firebase Bundles and Amplitude JSON, so GOAL becomes "goal".
 */
package app.analytics;

public enum AnalyticsParam {

    /**
     * Keys mix camelCase and snake_case and are sent exactly as written. ITEM_ID, ITEM_NAME,
     * CONTENT_TYPE, SEARCH_TERM, ITEM_CATEGORY and VALUE match Firebase's predefined parameter
     * names.
     */
    BOOK_TITLE("bookTitle"),
    BOOK_AUTHOR("bookAuthor"),
    AppRATE("appRate"),
    REMINDER_TIME("reminderTime"),
    OLD_VERSION_CODE("oldVersionCode"),
    PLAYED_DURATION("playedDuration"),
    EXCEPTION("exception"),
    GOAL("goal"),
    SHOT_TYPE("shot_type"),
    PRODUCT_ID("product_id"),
    OLD_PRODUCT_ID("old_product_id"),
    GIFT_LIFETIME_CONFIG("gift_lifetime_config"),
    ITEM_NAME("item_name"),
    SOURCE("source"),
    THEME("theme"),
    EXTEND_SESSION("extend_session"),
    URL("url"),
    AFTER_LOGIN("after_login"),
    IS_TRIAL("is_trial"),
    VALUE("value"),
    PROVIDER("provider"),
    EMAIL("email"),
    ITEM_ID("item_id"),
    CONTENT_TYPE("content_type"),
    MARKET("market"),
    SEARCH_TERM("search_term"),
    INITIALIZATION_RESULT("initialization_result"),
    MAIN_YOUTUBE_APP_VERSION("main_youtube_app_version"),
    ITEM_CATEGORY("item_category"),
    REFERRED_BY("referredBy"),
    RECEIVER_UID("receiverUid"),
    CAMPAIGN("campaign"),
    ID("id"),
    IS_PREMIUM("is_premium_user"),
    NAME("name"),
    REQUESTED_FEATURE("requested_feature"),
    TOKEN("token"),
    EXPIRE_TIME("expire_time"),
    SUMMARY_LENGTH("summary_length"),
    STORE("store"),
    ERROR_CODE("error_code");

    private final String paramName;

    private AnalyticsParam(String paramName) {
        this.paramName = paramName;
    }

    /**
     * Analytics calls this for every key, so editing a string here renames that key in every event
     * that uses it.
     */
    @Override
    public String toString() {
        return this.paramName;
    }
}
