/*
 * Enumerates shot types, each paired with a numeric code, and maps text-language strings to the
 * matching read-text type. Codes fall into ranges that follow the name prefixes: 11xxx general
 * items, 12xxx audio, 13xxx listen, 14xxx read, 15xxx watch, 16xxx text, 17xxx video, and 18xxx
 * vote, import, export and audiobook options.
 */
package app.account

/**
 * Every code is distinct, but declaration order does not follow code order, so the ordinal cannot
 * stand in for the code; for example, VOTE_BOOK (18010) is declared before AUDIO_SLEEP_TIMER
 * (12000).
 */
enum class ShotType(
    val code: Int
) {
    GENERAL(11000),
    REMOVE_ADS(11010),
    GENERATE_AI_SUMMARY(11020),
    AFTER_LOGIN(11030),
    GIFT_LIFETIME_1(11040),
    VOTE_BOOK(18010),
    VOTE_FEATURE(18020),
    REMOVE_AUDIOBOOK_OPTION(18030),
    IMPORT_HIGHLIGHT(18040),
    EXPORT_HIGHLIGHT(18050),
    AUDIO_SLEEP_TIMER(12000),
    AUDIO_DOWNLOAD(12010),
    AUDIO_LISTEN_OFFLINE(12020),
    AUDIO_DONT_SHOW_GIFT(12030),
    AUDIO_READ_LISTEN(12040),
    USER_PLAYLIST(12050),
    TEXT_DONT_SHOW_GIFT(16000),
    TEXT_DOWNLOAD(16010),
    TEXT_SEND_TO_KINDLE(16020),
    TEXT_TTS(16030),
    TEXT_READ_OFFLINE(16050),
    TEXT_CHANGE_LANGUAGE(16060),
    VIDEO_DONT_SHOW_GIFT(17000),
    VIDEO_CAPTION(17010),
    LISTEN_AUDIO_BOOK(13060),
    LISTEN_HINDI_LONGER_AUDIO(13070),
    LISTEN_SPANISH_LONGER_AUDIO(13080),
    LISTEN_ARABIC_LONGER_AUDIO(13090),
    LISTEN_FRENCH_LONGER_AUDIO(13100),
    LISTEN_PORTUGUESE_LONGER_AUDIO(13110),
    LISTEN_CHINESE_LONGER_AUDIO(13120),
    LISTEN_RUSSIAN_LONGER_AUDIO(13130),
    LISTEN_BENGALI_LONGER_AUDIO(13140),
    LISTEN_URDU_LONGER_AUDIO(13150),
    LISTEN_PERSIAN_LONGER_AUDIO(13160),
    LISTEN_TURKISH_LONGER_AUDIO(13170),
    LISTEN_GERMAN_LONGER_AUDIO(13180),
    LISTEN_TAMIL_LONGER_AUDIO(13190),
    LISTEN_JAPANESE_LONGER_AUDIO(13200),
    LISTEN_KOREAN_LONGER_AUDIO(13210),
    LISTEN_ITALIAN_LONGER_AUDIO(13220),
    LISTEN_THAI_LONGER_AUDIO(13230),
    LISTEN_MACHINE_GENERATED_AUDIOBOOK(13250),
    LISTEN_FULL_AUDIOBOOK(13260),
    LISTEN_INDONESIAN_AUDIO(13270),
    LISTEN_TELUGU_AUDIO(13280),
    LISTEN_AUDIO_PLAYLIST(13290),
    LISTEN_PREMIUM_AUDIO(13300),
    READ_HINDI_TEXT(14000),
    READ_SPANISH_TEXT(14010),
    READ_ARABIC_TEXT(14020),
    READ_PORTUGUESE_TEXT(14030),
    READ_EPUB(14040),
    READ_EBOOK(14050),
    READ_DESKTOP(14060),
    READ_SKETCHNOTE(14070),
    READ_FRENCH_TEXT(14080),
    READ_GERMAN_TEXT(14090),
    READ_ITALIAN_TEXT(14100),
    READ_SWEDISH_TEXT(14110),
    READ_JAPANESE_TEXT(14120),
    READ_UKRAINIAN_TEXT(14130),
    READ_POLISH_TEXT(14140),
    READ_FINNISH_TEXT(14150),
    READ_TURKISH_TEXT(14160),
    READ_KOREAN_TEXT(14170),
    READ_DUTCH_TEXT(14180),
    WATCH_VIDEO_PLAYLIST(15000),
    WATCH_HINDI_VIDEO(15010),
    WATCH_SPANISH_VIDEO(15020),
    WATCH_PORTUGUESE_VIDEO(15030),
    WATCH_FRENCH_VIDEO(15040),
    WATCH_ARABIC_VIDEO(15050),
    WATCH_CHINESE_VIDEO(15060),
    WATCH_RUSSIAN_VIDEO(15070),
    WATCH_BENGALI_VIDEO(15080),
    WATCH_URDU_VIDEO(15090),
    WATCH_PERSIAN_VIDEO(15100),
    WATCH_TELUGU_VIDEO(15110),
    WATCH_INDONESIAN_VIDEO(15120),
    WATCH_AUDIOVISUAL_BOOK(15130),
    WATCH_JAPANESE_VIDEO(15140),
    WATCH_GERMAN_VIDEO(15150),
    WATCH_TURKISH_VIDEO(15160),
    WATCH_TAMIL_VIDEO(15170),
    WATCH_KOREAN_VIDEO(15180),
    WATCH_THAI_VIDEO(15190),
    WATCH_ITALIAN_VIDEO(15200);

    companion object {
        /**
         * Matches the exact, case-sensitive string, and only fifteen text-language keys are
         * recognized; any other input falls back to GENERAL. For example, "text-polish" gives
         * READ_POLISH_TEXT (14140), while "Text-Polish" or "audio-hindi" gives GENERAL (11000). No
         * key leads to READ_EPUB, READ_EBOOK, READ_DESKTOP, READ_SKETCHNOTE or any non-read type.
         */
        fun fromShotType(shotType: String): ShotType {
            // The branches are not in enum order. Supporting a new language needs both an enum
            // entry and a branch here; otherwise the lookup silently returns GENERAL.
            when (shotType) {
                "text-italian" -> return READ_ITALIAN_TEXT

                "text-spanish" -> return READ_SPANISH_TEXT

                "text-swedish" -> return READ_SWEDISH_TEXT

                "text-ukrainian" -> return READ_UKRAINIAN_TEXT

                "text-turkish" -> return READ_TURKISH_TEXT

                "text-finnish" -> return READ_FINNISH_TEXT

                "text-dutch" -> return READ_DUTCH_TEXT

                "text-hindi" -> return READ_HINDI_TEXT

                "text-arabic" -> return READ_ARABIC_TEXT

                "text-french" -> return READ_FRENCH_TEXT

                "text-german" -> return READ_GERMAN_TEXT

                "text-korean" -> return READ_KOREAN_TEXT

                "text-portuguese" -> return READ_PORTUGUESE_TEXT

                "text-japanese" -> return READ_JAPANESE_TEXT

                "text-polish" -> return READ_POLISH_TEXT

                else -> return GENERAL
            }
        }
    }
}
