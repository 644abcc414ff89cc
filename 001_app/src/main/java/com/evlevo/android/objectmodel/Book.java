/*
 * Models one book as a Room entity row keyed by ISBN, holding its descriptive text, per-language
 * video, audio and text shot links, playback resume points, download flags and activity
 * timestamps. Most members are plain accessors that Room and callers use to read and write
 * columns. A few getters derive values instead: most text shot URL getters build a missing link
 * from the HTML summary URL through generateOtherLangTextShot and cache it in the field, and the
 * affiliate, URL path, first author and channel getters transform stored text. Equality and
 * hashing use only the ISBN, and the one piece of non-column state, the playlist listener, is
 * never stored and must be attached again after each load.
 */
package com.evlevo.android.objectmodel;

import androidx.room.*;
import app.account.StringUtils;

import android.net.Uri;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Room maps every field not marked Ignore to a column of a table named after the class, so adding,
 * removing or renaming a field, or changing a ColumnInfo name, changes the schema that existing
 * databases must be migrated to. The class is also Serializable without a declared
 * serialVersionUID, so the same changes alter the computed one and older serialized copies no
 * longer deserialize. Keep stops code shrinking from removing or renaming these members.
 */
@Entity
@Keep
public class Book implements Serializable {
    /**
     * Callback fired by setInAudioPlaylist; a Book holds at most one, given through
     * setQueueListener.
     */
    public interface PlaylistListener {
        // Decodes an obfuscated string literal; not referenced.
        private static String decodeString(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        {
                            builder.append((char) (cs[i] ^ 0x42212));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (cs[i] ^ 0x5870068d));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (cs[i] ^ 0x83d76b61));
                            break;
                        }
                    default:
                        {
                            builder.append((char) ~cs[i]);
                            break;
                        }
                }
            }
            return builder.toString();
        }

        /**
         * Runs synchronously on the thread that calls setInAudioPlaylist, after the new flag is
         * stored, and on every call even when the value did not change.
         */
        void onPlaylistChanged();
    }

    /**
     * Ignore keeps the listener out of the table, so a Book read from the database starts with no
     * listener, and setInAudioPlaylist notifies nobody until setQueueListener is called on that
     * instance.
     */
    @Ignore private PlaylistListener queueListener;

    /**
     * The only primary key and the sole input to equals and hashCode; the constructor starts it as
     * an empty string so a fresh instance already satisfies the non-null column.
     */
    @PrimaryKey @androidx.annotation.NonNull private String isbn;
    private String title;
    private String subtitle;
    /**
     * A plain column, not part of the key: equals and hashCode ignore it and nothing in this class
     * keeps it unique.
     */
    private long id;
    private String authors;
    private String category;
    /**
     * An explicit ColumnInfo name fixes the stored column independently of the field, so the Java
     * field can be renamed without touching the schema, while editing the name string does change
     * it.
     */
    @ColumnInfo(name = "cover_image_url") private String coverImageUrl;
    private String description;
    private String relatedBooks;

    private String affiliateUrl;

    @ColumnInfo(name = "video_id") private String videoId;
    private String videoPlaylistUrl;
    private String shareURL;
    private String audioPlaylistUrl;
    private String storyshotFormat;
    private String pdfUrl;
    @ColumnInfo(name = "audio_summary_url") private String audioSummaryUrl;
    private String premiumAudioSummaryUrl;
    /**
     * Boxed, so it stays null until a resume point is stored, whereas the primitive flag on the
     * next line defaults to false.
     */
    private Long premiumAudioSummaryResumePoint;
    private boolean premiumAudioSummaryDownloaded;

    /**
     * Source of every derived text shot URL: generateOtherLangTextShot rebuilds this URL with a
     * language segment in front of its path, so a change in its shape changes or disables all
     * lazily derived language links.
     */
    @ColumnInfo(name = "html_summary_url") private String htmlSummaryURL;
    private String epubSummaryUrl;
    /**
     * Skip and end positions are kept as strings; this class stores and returns them without
     * parsing or checking that a skip point comes before an end point.
     */
    private String skipVideoTo;
    private String endVideoAt;
    @ColumnInfo(name = "skip_audio_to") private String skipAudioTo;
    private String endAudioAt;
    private String visualNotesUrl;
    private String textShotShareURL;

    private String skipPersianAudioTo;
    private String endPersianAudioAt;
    private String persianVideo;

    /**
     * Read by isFromOurYoutubeChannel, which lowercases and trims it before comparing.
     */
    private String ourYoutubeChannel;
    private String longVideoSubtitleUrl;
    private String videoSubtitleUrl;

    private String skipLongVideoTo;
    private String endLongVideoAt;
    private String audioVisualBookOrLongVideoUrl;
    private String skipLongAudioTo;
    private String endLongAudioAt;
    private String audiobookOrLongVersionUrl;

    /**
     * Activity timestamps start as null and are assigned only through their setters; this class
     * neither parses nor orders them.
     */
    private String lastSeenTimeStamp = null;
    private String completionTimeStamp = null;
    private String bookmarkTimestamp = null;
    private String downloadedTimestamp = null;
    /**
     * Starts at zero and changes only through setDownloadedShotCount; nothing here increments it
     * or keeps it in step with the download flags.
     */
    private int downloadedShotCount = 0;
    /**
     * Held as an opaque string; this class does not interpret or validate the order it describes.
     */
    private String audioPlaylistOrder;
    private String frenchVideo;
    private String spanishVideo;
    private String italianVideo;
    private String germanVideo;
    private String chineseVideo;
    private String arabicVideo;
    private String hindiVideo;
    private String thaiVideo;
    private String portugueseVideo;
    private String indonesianVideo;
    private String japaneseVideo;
    private String koreanVideo;
    private String bengaliVideo;
    private String russianVideo;
    private String urduVideo;
    private String tamilVideo;
    private String turkishVideo;
    private String teluguVideo;

    /**
     * Video resume points are primitive ints, so an unset value reads as 0 rather than null and a
     * stored 0 cannot be told apart from never set.
     */
    private int videoResumePoint;
    private int longVideoResumePoint;

    private int arabicVideoResumePoint;
    private int bengaliVideoResumePoint;
    private int chineseVideoResumePoint;
    private int frenchVideoResumePoint;
    private int germanVideoResumePoint;
    private int hindiVideoResumePoint;
    private int indonesianVideoResumePoint;
    private int italianVideoResumePoint;
    private int japaneseVideoResumePoint;
    private int koreanVideoResumePoint;
    private int persianVideoResumePoint;
    private int portugueseVideoResumePoint;
    private int russianVideoResumePoint;
    private int spanishVideoResumePoint;
    private int tamilVideoResumePoint;
    private int thaiVideoResumePoint;
    private int turkishVideoResumePoint;
    private int urduVideoResumePoint;
    private int teluguVideoResumePoint;

    /**
     * These two fields keep an is prefix while ColumnInfo stores them under names without it;
     * their accessors are isAudioBookDownloaded with setAudioBookDownloaded and
     * isTextShotDownloaded with setTextShotDownloaded.
     */
    @ColumnInfo(name = "audioBookDownloaded") private boolean isAudioBookDownloaded;
    @ColumnInfo(name = "textShotDownloaded") private boolean isTextShotDownloaded;
    /**
     * Every download flag starts false and changes only through its setter; none is tied to
     * whether the matching URL field is set or to downloadedShotCount.
     */
    private boolean audioShotDownloaded;
    private boolean epubDownloaded;
    private boolean spanishTextShotDownloaded;
    private boolean frenchTextShotDownloaded;
    private boolean italianTextShotDownloaded;
    private boolean germanTextShotDownloaded;
    private boolean arabicTextShotDownloaded;
    private boolean hindiTextShotDownloaded;
    private boolean turkishTextShotDownloaded;
    private boolean japaneseTextShotDownloaded;
    private boolean koreanTextShotDownloaded;
    private boolean portugueseTextShotDownloaded;
    private boolean dutchTextShotDownloaded;
    private boolean swedishTextShotDownloaded;
    private boolean finnishTextShotDownloaded;
    private boolean polishTextShotDownloaded;
    private boolean ukrainianTextShotDownloaded;
    private boolean ebookOrLongTextShotDownloaded;

    /**
     * Spelling is not uniform across languages, some names using Long, some Longer and some
     * neither, and each getter and setter follows its field's exact spelling, so match names
     * exactly when adding or renaming a language.
     */
    private boolean frenchLongerAudioDownloaded;
    private boolean spanishLongerAudioDownloaded;
    private boolean italianLongAudioDownloaded;
    private boolean germanLongerAudioDownloaded;
    private boolean chineseLongerAudioDownloaded;
    private boolean arabicLongerAudioDownloaded;
    private boolean hindiLongerAudioDownloaded;
    private boolean portugueseLongerAudioDownloaded;
    private boolean bengaliLongerAudioDownloaded;
    private boolean russianLongerAudioDownloaded;
    private boolean tamilLongerAudioDownloaded;
    private boolean thaiLongAudioDownloaded;
    private boolean turkishLongerAudioDownloaded;
    private boolean japaneseLongerAudioDownloaded;
    private boolean koreanLongerAudioDownloaded;
    private boolean indonesianAudioDownloaded;
    private boolean urduLongerAudioDownloaded;
    private boolean teluguAudioDownloaded;
    private boolean machineAudiobookDownloaded;
    private boolean persianLongerAudioDownloaded;

    /**
     * For most languages the getter fills a blank value from htmlSummaryURL on first read; the
     * Arabic and Hindi getters only return what was stored.
     */
    private String frenchTextShotUrl;
    private String spanishTextShotUrl;
    private String italianTextShotUrl;
    private String germanTextShotUrl;
    private String arabicTextShotUrl;
    private String hindiTextShotUrl;
    private String turkishTextShotUrl;
    private String japaneseTextShotUrl;
    private String koreanTextShotUrl;
    private String portugueseTextShotUrl;
    private String dutchTextShotUrl;
    private String swedishTextShotUrl;
    private String finnishTextShotUrl;
    private String polishTextShotUrl;
    private String ukrainianTextShotUrl;

    /**
     * Long audio links per language; their download flags above and resume points below are
     * separate fields, and the class never checks that the three agree.
     */
    private String indonesianAudio;
    private String arabicLongAudio;
    private String bengaliLongAudio;
    private String chineseLongAudio;
    private String frenchLongAudio;
    private String germanLongAudio;
    private String hindiLongAudio;
    private String italianLongAudio;
    private String japaneseLongAudio;
    private String koreanLongAudio;
    private String persianLongAudio;
    private String portugueseLongAudio;
    private String russianLongAudio;
    private String spanishLongAudio;
    private String tamilLongAudio;
    private String thaiLongAudio;
    private String turkishLongAudio;
    private String urduLongAudio;
    private String teluguAudio;
    private String machineAudiobook;

    /**
     * Boxed resume points read as null until set; unboxing a getter's result without a null check
     * throws NullPointerException.
     */
    private Long audioResumePoint;
    private Long audioBookResumePoint;
    private Long frenchLongerAudioResumePoint;
    private Long spanishLongerAudioResumePoint;
    private Long italianLongAudioResumePoint;
    private Long germanLongerAudioResumePoint;
    private Long arabicLongerAudioResumePoint;
    private Long hindiLongerAudioResumePoint;
    private Long portugueseLongerAudioResumePoint;
    private Long bengaliLongerAudioResumePoint;
    private Long russianLongerAudioResumePoint;
    private Long tamilLongerAudioResumePoint;
    private Long thaiLongAudioResumePoint;
    private Long turkishLongerAudioResumePoint;
    private Long chineseLongerAudioResumePoint;
    private Long japaneseLongerAudioResumePoint;
    private Long koreanLongerAudioResumePoint;
    private Long indonesianAudioResumePoint;
    private Long urduLongerAudioResumePoint;
    private Long teluguAudioResumePoint;
    private Long machineAudiobookResumePoint;
    private Long persianLongerAudioResumePoint;

    /**
     * Text shot resume points are strings rather than numbers and are stored and returned
     * unchanged.
     */
    private String frenchTextShotResumePoint;
    private String germanTextShotResumePoint;
    private String arabicTextShotResumePoint;
    private String hindiTextShotResumePoint;
    private String spanishTextShotResumePoint;
    private String italianTextShotResumePoint;
    private String turkishTextShotResumePoint;
    private String japaneseTextShotResumePoint;
    private String koreanTextShotResumePoint;
    private String portugueseTextShotResumePoint;
    private String dutchTextShotResumePoint;
    private String swedishTextShotResumePoint;
    private String finnishTextShotResumePoint;
    private String polishTextShotResumePoint;
    private String ukrainianTextShotResumePoint;

    private String ebookOrLongTextShotResumePoint;
    private String epubResumePoint;

    private String ebookTTSResumePoint;
    private String epubTTSResumePoint;

    private String ebookOrLongTextShot;

    /**
     * Status flags start false; among their setters only setInAudioPlaylist notifies the listener.
     */
    private boolean favorited = false;
    private boolean inAudioPlaylist = false;

    /**
     * Primitive, so an unset text position reads as 0.
     */
    private int textResumePoint;

    /**
     * When this is blank or equals a fixed prefix value, getAltAffiliateUrls ignores it and builds
     * a URL from the title.
     */
    private String altAffiliateUrls;
    private String skipTextTo;

    private boolean toggleLinks = false;

    /**
     * Set only by their setters and independent of each other, so inProgress and completed can
     * both be true at once.
     */
    private boolean remoteDownloaded = false;
    private boolean inProgress = false;
    private boolean completed = false;

    /**
     * Room can create rows through this no-argument constructor and then fill columns; starting
     * the ISBN as an empty string keeps equals working and the non-null key satisfied before
     * setIsbn runs.
     */
    public Book() {
        decodeString("").intern();
        this.isbn = "";
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // Each character is transformed by its index modulo 4: positions 0 to 2 are XORed with
        // their own fixed key and position 3 is bitwise complemented; the char cast keeps only the
        // low 16 bits of the int result, and the output has the same length as the input.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3a478));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x583b4721));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xdcd63dbc));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    private static final String AMAZON_Link = "";

    // Builds the text shot URL of another language by putting the language segment in front of the summary path.
    private String generateOtherLangTextShot(String language) {
        String htmlSummaryURL = this.htmlSummaryURL;
        decodeString("").intern();
        // A null summary URL, or one lacking the required marker substring, yields null; the lazy
        // getters then leave their field as it was and try again on the next call.
        if (htmlSummaryURL == null || !htmlSummaryURL.contains(decodeString("").intern()))
            return null;
        // Uri.parse does not validate its input, so a malformed URL simply reaches the segment
        // check below with whatever path it parses to.
        Uri uri = Uri.parse(this.htmlSummaryURL);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() != 2)
            return null;
        // The builder copies only scheme, authority and the two path segments, so any query or
        // fragment on the summary URL is dropped, and appendPath encodes each segment it adds.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme()).authority(uri.getAuthority()).appendPath(language).appendPath(pathSegments.get(0))
                .appendPath(pathSegments.get(1));
        return builder.build().toString();
    }

    @Override
    public boolean equals(Object object) {
        // Same reference is equal at once; the exact-class check means a subclass instance never
        // equals a Book.
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        Book book = (Book) object;
        // Only the ISBN is compared, so instances with the same ISBN but different titles, flags
        // or resume points are equal and collapse to one entry in a set; the ISBN is dereferenced
        // on this side, so it is expected to be non-null.
        return isbn.equals(book.isbn);
    }

    public String getAffiliateUrl() {
        return affiliateUrl;
    }

    // Falls back to a URL built from the title when no alternative URLs are set.
    public String getAltAffiliateUrls() {
        boolean blank = StringUtils.isBlank(altAffiliateUrls);
        decodeString("").intern();
        String prefix = decodeString("").intern();
        // The stored value wins only when it is non-blank and differs from the prefix, so a value
        // equal to the bare prefix counts as unset.
        if (!blank && !prefix.equals(altAffiliateUrls))
            return altAffiliateUrls;
        String title = this.title;
        decodeString("").intern();
        // Builds prefix, title and suffix in that order; the title goes in as is, without URL
        // encoding, and a null title becomes the text null through string concatenation.
        return prefix + title + decodeString("").intern();
    }

    public String getArabicVideo() {
        return arabicVideo;
    }

    public String getAudioPlaylistUrl() {
        return audioPlaylistUrl;
    }

    public String getAudioSummaryUrl() {
        return audioSummaryUrl;
    }

    public String getAudiobookOrLongVersionUrl() {
        return audiobookOrLongVersionUrl;
    }

    public String getAuthors() {
        return authors;
    }

    public String getBengaliVideo() {
        return bengaliVideo;
    }

    /**
     * Turns the title into a lowercase path: a blank title gives null, otherwise one regular
     * expression's matches are deleted, a second expression's matches are replaced with a fixed
     * string, and a fixed suffix is appended.
     */
    public String getBookUrlPath() {
        if (StringUtils.isBlank(getTitle()))
            return null;
        // toLowerCase without a Locale follows the device default, so the same title can lowercase
        // differently on devices set to different locales.
        String path = getTitle().toLowerCase();
        decodeString("").intern();
        String removedPattern = decodeString("").intern();
        decodeString("").intern();
        // Both patterns are regular expressions applied to every match by replaceAll; deletion
        // runs first, so characters it removes are never seen by the replacement step.
        path = path.replaceAll(removedPattern, "");
        decodeString("").intern();
        String replacedPattern = decodeString("").intern();
        decodeString("").intern();
        path = path.replaceAll(replacedPattern, decodeString("").intern());
        decodeString("").intern();
        // The suffix is appended even when the deletion and replacement leave an empty path.
        path = path + decodeString("").intern();
        return path;
    }

    public String getCategory() {
        return category;
    }

    public String getChineseVideo() {
        return chineseVideo;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getEndAudioAt() {
        return endAudioAt;
    }

    public String getEndLongAudioAt() {
        return endLongAudioAt;
    }

    public String getEndLongVideoAt() {
        return endLongVideoAt;
    }

    public String getEndPersianAudioAt() {
        return endPersianAudioAt;
    }

    public String getEndVideoAt() {
        return endVideoAt;
    }

    public String getFrenchVideo() {
        return frenchVideo;
    }

    /**
     * Cuts the author list at a first separator, falling back to a second separator only when the
     * first is absent; a null list returns null and a list containing neither separator comes back
     * whole.
     */
    public String getFirstAuthor() {
        String authors = getAuthors();
        if (authors == null) {
            return null;
        }

        decodeString("").intern();
        String firstSeparator = decodeString("").intern();
        // The first separator takes precedence even when the second occurs earlier: writing 1 and
        // 2 for the two separators, A2B1C yields A2B, while A2B yields A.
        if (authors.contains(firstSeparator)) {
            // Keeps everything before the first occurrence without trimming, so a space before the
            // separator stays in the result.
            authors = authors.substring(0, authors.indexOf(firstSeparator));
        } else {
            decodeString("").intern();
            String secondSeparator = decodeString("").intern();
            if (authors.contains(secondSeparator)) {
                authors = authors.substring(0, authors.indexOf(secondSeparator));
            }
        }
        return authors;
    }

    public String getGermanVideo() {
        return germanVideo;
    }

    public String getHindiVideo() {
        return hindiVideo;
    }

    public String getHtmlSummaryURL() {
        return htmlSummaryURL;
    }

    public long getId() {
        return id;
    }

    public String getIndonesianVideo() {
        return indonesianVideo;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getItalianVideo() {
        return italianVideo;
    }

    public String getJapaneseVideo() {
        return japaneseVideo;
    }

    public String getKoreanVideo() {
        return koreanVideo;
    }

    public int getLongVideoResumePoint() {
        return longVideoResumePoint;
    }

    public String getLongVideoSubtitleUrl() {
        return longVideoSubtitleUrl;
    }

    public String getOurYoutubeChannel() {
        return ourYoutubeChannel;
    }

    public String getPersianVideo() {
        return persianVideo;
    }

    public String getPortugueseVideo() {
        return portugueseVideo;
    }

    public String getRelatedBooks() {
        return relatedBooks;
    }

    public String getRussianVideo() {
        return russianVideo;
    }

    public String getShareURL() {
        return shareURL;
    }

    public String getSkipAudioTo() {
        return skipAudioTo;
    }

    public String getSkipLongAudioTo() {
        return skipLongAudioTo;
    }

    public String getSkipLongVideoTo() {
        return skipLongVideoTo;
    }

    public String getSkipPersianAudioTo() {
        return skipPersianAudioTo;
    }

    public String getSkipVideoTo() {
        return skipVideoTo;
    }

    public String getSpanishVideo() {
        return spanishVideo;
    }

    public int getSpanishVideoResumePoint() {
        return spanishVideoResumePoint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTamilVideo() {
        return tamilVideo;
    }

    public String getTeluguVideo() {
        return teluguVideo;
    }

    public String getThaiVideo() {
        return thaiVideo;
    }

    public String getTitle() {
        return title;
    }

    public String getTurkishVideo() {
        return turkishVideo;
    }

    public String getUrduVideo() {
        return urduVideo;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoPlaylistUrl() {
        return videoPlaylistUrl;
    }

    public int getVideoResumePoint() {
        return videoResumePoint;
    }

    public String getVideoSubtitleUrl() {
        return videoSubtitleUrl;
    }

    public String getVisualNotesUrl() {
        return visualNotesUrl;
    }

    /**
     * Hashes only the ISBN, matching equals; Objects.hash wraps it in a one-element array, giving
     * 31 plus the ISBN's hash, or exactly 31 for a null ISBN. Changing the ISBN of an object
     * already used as a hash key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(isbn);
    }

    public boolean isFavorited() {
        return favorited;
    }

    /**
     * A blank channel is false without comparison; otherwise the stored value is lowercased in the
     * default locale and trimmed, then must equal a fixed value exactly, so case and surrounding
     * whitespace in the stored value do not matter.
     */
    public boolean isFromOurYoutubeChannel() {
        if (StringUtils.isBlank(ourYoutubeChannel))
            return false;
        String channel = ourYoutubeChannel.toLowerCase().trim();
        decodeString("").intern();
        return decodeString("").intern().equals(channel);
    }

    public boolean isInAudioPlaylist() {
        return inAudioPlaylist;
    }

    /**
     * Independent of lastSeenTimeStamp and completed; nothing here keeps them consistent.
     */
    public boolean isInProgress() {
        return inProgress;
    }

    public void setAffiliateUrl(String affiliateUrl) {
        this.affiliateUrl = affiliateUrl;
    }

    public void setAltAffiliateUrls(String altAffiliateUrls) {
        this.altAffiliateUrls = altAffiliateUrls;
    }

    public void setArabicVideo(String arabicVideo) {
        this.arabicVideo = arabicVideo;
    }

    public void setAudioPlaylistUrl(String audioPlaylistUrl) {
        this.audioPlaylistUrl = audioPlaylistUrl;
    }

    public void setAudioSummaryUrl(String audioSummaryUrl) {
        this.audioSummaryUrl = audioSummaryUrl;
    }

    public void setAudiobookOrLongVersionUrl(String audiobookOrLongVersionUrl) {
        this.audiobookOrLongVersionUrl = audiobookOrLongVersionUrl;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public void setBengaliVideo(String bengaliVideo) {
        this.bengaliVideo = bengaliVideo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChineseVideo(String chineseVideo) {
        this.chineseVideo = chineseVideo;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndAudioAt(String endAudioAt) {
        this.endAudioAt = endAudioAt;
    }

    public void setEndLongAudioAt(String endLongAudioAt) {
        this.endLongAudioAt = endLongAudioAt;
    }

    public void setEndLongVideoAt(String endLongVideoAt) {
        this.endLongVideoAt = endLongVideoAt;
    }

    public void setEndPersianAudioAt(String endPersianAudioAt) {
        this.endPersianAudioAt = endPersianAudioAt;
    }

    public void setEndVideoAt(String endVideoAt) {
        this.endVideoAt = endVideoAt;
    }

    /**
     * No listener fires here, and bookmarkTimestamp is left as it was.
     */
    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setFrenchVideo(String frenchVideo) {
        this.frenchVideo = frenchVideo;
    }

    public void setGermanVideo(String germanVideo) {
        this.germanVideo = germanVideo;
    }

    public void setHindiVideo(String hindiVideo) {
        this.hindiVideo = hindiVideo;
    }

    public void setHtmlSummaryURL(String htmlSummaryURL) {
        this.htmlSummaryURL = htmlSummaryURL;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The flag is written before the listener runs, so the callback sees the new value through
     * isInAudioPlaylist; it fires whether or not the value changed, and this only updates the
     * object in memory until the caller saves it.
     */
    public void setInAudioPlaylist(boolean isInAudioPlaylist) {
        this.inAudioPlaylist = isInAudioPlaylist;
        if (this.queueListener != null)
            this.queueListener.onPlaylistChanged();
    }

    /**
     * Unlike setInAudioPlaylist, this fires no listener.
     */
    public void setInProgress(boolean isInProgress) {
        this.inProgress = isInProgress;
    }

    public void setIndonesianVideo(String indonesianVideo) {
        this.indonesianVideo = indonesianVideo;
    }

    /**
     * The ISBN is the primary key and the basis of equals and hashCode, so changing it makes the
     * object match a different row and no longer find its place in a hash-based collection it was
     * added to.
     */
    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setItalianVideo(String italianVideo) {
        this.italianVideo = italianVideo;
    }

    public void setJapaneseVideo(String japaneseVideo) {
        this.japaneseVideo = japaneseVideo;
    }

    public void setKoreanVideo(String koreanVideo) {
        this.koreanVideo = koreanVideo;
    }

    public void setLongVideoResumePoint(int longVideoResumePoint) {
        this.longVideoResumePoint = longVideoResumePoint;
    }

    public void setLongVideoSubtitleUrl(String longVideoSubtitleUrl) {
        this.longVideoSubtitleUrl = longVideoSubtitleUrl;
    }

    public void setOurYoutubeChannel(String ourYoutubeChannel) {
        this.ourYoutubeChannel = ourYoutubeChannel;
    }

    public void setPersianVideo(String persianVideo) {
        this.persianVideo = persianVideo;
    }

    public void setPortugueseVideo(String portugueseVideo) {
        this.portugueseVideo = portugueseVideo;
    }

    public void setRelatedBooks(String relatedBooks) {
        this.relatedBooks = relatedBooks;
    }

    public void setRussianVideo(String russianVideo) {
        this.russianVideo = russianVideo;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public void setSkipAudioTo(String skipAudioTo) {
        this.skipAudioTo = skipAudioTo;
    }

    public void setSkipLongAudioTo(String skipLongAudioTo) {
        this.skipLongAudioTo = skipLongAudioTo;
    }

    public void setSkipLongVideoTo(String skipLongVideoTo) {
        this.skipLongVideoTo = skipLongVideoTo;
    }

    public void setSkipPersianAudioTo(String skipPersianAudioTo) {
        this.skipPersianAudioTo = skipPersianAudioTo;
    }

    public void setSkipTextTo(String skipTextTo) {
        this.skipTextTo = skipTextTo;
    }

    public void setSkipVideoTo(String skipVideoTo) {
        this.skipVideoTo = skipVideoTo;
    }

    public void setSpanishVideo(String spanishVideo) {
        this.spanishVideo = spanishVideo;
    }

    public void setSpanishVideoResumePoint(int spanishVideoResumePoint) {
        this.spanishVideoResumePoint = spanishVideoResumePoint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTamilVideo(String tamilVideo) {
        this.tamilVideo = tamilVideo;
    }

    public void setTeluguVideo(String teluguVideo) {
        this.teluguVideo = teluguVideo;
    }

    public void setThaiVideo(String thaiVideo) {
        this.thaiVideo = thaiVideo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTurkishVideo(String turkishVideo) {
        this.turkishVideo = turkishVideo;
    }

    public void setUrduVideo(String urduVideo) {
        this.urduVideo = urduVideo;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPlaylistUrl(String videoPlaylistUrl) {
        this.videoPlaylistUrl = videoPlaylistUrl;
    }

    /**
     * Any int is kept as given; no clamping against the video length happens here.
     */
    public void setVideoResumePoint(int videoResumePoint) {
        this.videoResumePoint = videoResumePoint;
    }

    public void setVideoSubtitleUrl(String videoSubtitleUrl) {
        this.videoSubtitleUrl = videoSubtitleUrl;
    }

    public void setVisualNotesUrl(String visualNotesUrl) {
        this.visualNotesUrl = visualNotesUrl;
    }

    /**
     * Concatenates an ISBN label and value, an id label and value, and a label followed by the
     * title; a null title prints as null.
     */
    @Override
    public String toString() {
        decodeString("").intern();
        String isbnLabel = decodeString("").intern();
        String isbn = this.isbn;
        decodeString("").intern();
        String idLabel = decodeString("").intern();
        long id = this.id;
        decodeString("").intern();
        return isbnLabel + isbn + "" + idLabel + id + decodeString("").intern() + title
                + "";
    }

    /**
     * @return the completionTimeStamp
     */
    public String getCompletionTimeStamp() {
        return completionTimeStamp;
    }

    /**
     * @param completionTimeStamp the completionTimeStamp to set
     */
    public void setCompletionTimeStamp(String completionTimeStamp) {
        this.completionTimeStamp = completionTimeStamp;
    }

    /**
     * @return the bookmarkTimestamp
     */
    public String getBookmarkTimestamp() {
        return bookmarkTimestamp;
    }

    /**
     * @param bookmarkTimestamp the bookmarkTimestamp to set
     */
    public void setBookmarkTimestamp(String bookmarkTimestamp) {
        this.bookmarkTimestamp = bookmarkTimestamp;
    }

    /**
     * @return the lastSeenTimeStamp
     */
    public String getLastSeenTimeStamp() {
        return lastSeenTimeStamp;
    }

    /**
     * @param lastSeenTimeStamp the lastSeenTimeStamp to set
     */
    public void setLastSeenTimeStamp(String lastSeenTimeStamp) {
        this.lastSeenTimeStamp = lastSeenTimeStamp;
    }

    /**
     * @return the audioPlaylistOrder
     */
    public String getAudioPlaylistOrder() {
        return audioPlaylistOrder;
    }

    public void setAudioPlaylistOrder(String audioPlaylistOrder) {
        this.audioPlaylistOrder = audioPlaylistOrder;
    }

    public void setRemoteDownloaded(boolean remoteDownloaded) {
        this.remoteDownloaded = remoteDownloaded;
    }

    public boolean isRemoteDownloaded() {
        return remoteDownloaded;
    }

    public void setStoryshotFormat(String storyshotFormat) {
        this.storyshotFormat = storyshotFormat;
    }

    public String getStoryshotFormat() {
        return storyshotFormat;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getTextResumePoint() {
        return textResumePoint;
    }

    public void setTextResumePoint(int textResumePoint) {
        this.textResumePoint = textResumePoint;
    }

    /**
     * Fills a blank Italian URL from htmlSummaryURL through generateOtherLangTextShot and stores
     * the result in the field, so later calls return it without rebuilding; when generation
     * returns null the field stays null and the next call tries again, and a non-blank value set
     * through setItalianTextShotUrl is returned untouched.
     */
    public String getItalianTextShotUrl() {
        if (StringUtils.isBlank(italianTextShotUrl)) {
            decodeString("").intern();
            // Because the getter writes the field, saving the entity after this call stores the
            // derived URL as if it had been set, and later changes to htmlSummaryURL do not
            // refresh it.
            italianTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return italianTextShotUrl;
    }

    public String getItalianTextShotResumePoint() {
        return italianTextShotResumePoint;
    }

    public void setItalianTextShotResumePoint(String italianTextShotResumePoint) {
        this.italianTextShotResumePoint = italianTextShotResumePoint;
    }

    public void setItalianTextShotUrl(String italianTextShotUrl) {
        this.italianTextShotUrl = italianTextShotUrl;
    }

    /**
     * Same lazy fill as the Italian getter with the Spanish language segment; setting the field
     * back to blank makes the next read derive it again.
     */
    public String getSpanishTextShotUrl() {
        if (StringUtils.isBlank(spanishTextShotUrl)) {
            decodeString("").intern();
            spanishTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return spanishTextShotUrl;
    }

    public String getSpanishTextShotResumePoint() {
        return spanishTextShotResumePoint;
    }

    public void setSpanishTextShotResumePoint(String spanishTextShotResumePoint) {
        this.spanishTextShotResumePoint = spanishTextShotResumePoint;
    }

    public void setSpanishTextShotUrl(String spanishTextShotUrl) {
        this.spanishTextShotUrl = spanishTextShotUrl;
    }

    /**
     * @return the arabicVideoResumePoint
     */
    public int getArabicVideoResumePoint() {
        return arabicVideoResumePoint;
    }

    /**
     * @param arabicVideoResumePoint the arabicVideoResumePoint to set
     */
    public void setArabicVideoResumePoint(int arabicVideoResumePoint) {
        this.arabicVideoResumePoint = arabicVideoResumePoint;
    }

    /**
     * @return the arabicTextShotUrl
     */
    public String getArabicTextShotUrl() {
        // Unlike most text shot getters, this never derives a URL and returns the stored value,
        // null or blank included.
        return arabicTextShotUrl;
    }

    /**
     * @param arabicTextShotUrl the arabicTextShotUrl to set
     */
    public void setArabicTextShotUrl(String arabicTextShotUrl) {
        this.arabicTextShotUrl = arabicTextShotUrl;
    }

    /**
     * @return the arabicTextShotResumePoint
     */
    public String getArabicTextShotResumePoint() {
        return arabicTextShotResumePoint;
    }

    /**
     * @param arabicTextShotResumePoint the arabicTextShotResumePoint to set
     */
    public void setArabicTextShotResumePoint(String arabicTextShotResumePoint) {
        this.arabicTextShotResumePoint = arabicTextShotResumePoint;
    }

    /**
     * @return the bengaliVideoResumePoint
     */
    public int getBengaliVideoResumePoint() {
        return bengaliVideoResumePoint;
    }

    /**
     * @param bengaliVideoResumePoint the bengaliVideoResumePoint to set
     */
    public void setBengaliVideoResumePoint(int bengaliVideoResumePoint) {
        this.bengaliVideoResumePoint = bengaliVideoResumePoint;
    }

    /**
     * @return the italianVideoResumePoint
     */
    public int getItalianVideoResumePoint() {
        return italianVideoResumePoint;
    }

    /**
     * @param italianVideoResumePoint the italianVideoResumePoint to set
     */
    public void setItalianVideoResumePoint(int italianVideoResumePoint) {
        this.italianVideoResumePoint = italianVideoResumePoint;
    }

    public int getFrenchVideoResumePoint() {
        return frenchVideoResumePoint;
    }

    public void setFrenchVideoResumePoint(int frenchVideoResumePoint) {
        this.frenchVideoResumePoint = frenchVideoResumePoint;
    }

    public int getGermanVideoResumePoint() {
        return germanVideoResumePoint;
    }

    public void setGermanVideoResumePoint(int germanVideoResumePoint) {
        this.germanVideoResumePoint = germanVideoResumePoint;
    }

    public int getHindiVideoResumePoint() {
        return hindiVideoResumePoint;
    }

    public void setHindiVideoResumePoint(int hindiVideoResumePoint) {
        this.hindiVideoResumePoint = hindiVideoResumePoint;
    }

    public int getChineseVideoResumePoint() {
        return chineseVideoResumePoint;
    }

    public void setChineseVideoResumePoint(int chineseVideoResumePoint) {
        this.chineseVideoResumePoint = chineseVideoResumePoint;
    }

    public int getIndonesianVideoResumePoint() {
        return indonesianVideoResumePoint;
    }

    public void setIndonesianVideoResumePoint(int indonesianVideoResumePoint) {
        this.indonesianVideoResumePoint = indonesianVideoResumePoint;
    }

    public int getJapaneseVideoResumePoint() {
        return japaneseVideoResumePoint;
    }

    public void setJapaneseVideoResumePoint(int japaneseVideoResumePoint) {
        this.japaneseVideoResumePoint = japaneseVideoResumePoint;
    }

    public int getKoreanVideoResumePoint() {
        return koreanVideoResumePoint;
    }

    public void setKoreanVideoResumePoint(int koreanVideoResumePoint) {
        this.koreanVideoResumePoint = koreanVideoResumePoint;
    }

    public int getPersianVideoResumePoint() {
        return persianVideoResumePoint;
    }

    public void setPersianVideoResumePoint(int persianVideoResumePoint) {
        this.persianVideoResumePoint = persianVideoResumePoint;
    }

    public int getPortugueseVideoResumePoint() {
        return portugueseVideoResumePoint;
    }

    public void setPortugueseVideoResumePoint(int portugueseVideoResumePoint) {
        this.portugueseVideoResumePoint = portugueseVideoResumePoint;
    }

    public int getRussianVideoResumePoint() {
        return russianVideoResumePoint;
    }

    public void setRussianVideoResumePoint(int russianVideoResumePoint) {
        this.russianVideoResumePoint = russianVideoResumePoint;
    }

    public int getTamilVideoResumePoint() {
        return tamilVideoResumePoint;
    }

    public void setTamilVideoResumePoint(int tamilVideoResumePoint) {
        this.tamilVideoResumePoint = tamilVideoResumePoint;
    }

    public int getThaiVideoResumePoint() {
        return thaiVideoResumePoint;
    }

    public void setThaiVideoResumePoint(int thaiVideoResumePoint) {
        this.thaiVideoResumePoint = thaiVideoResumePoint;
    }

    public int getTurkishVideoResumePoint() {
        return turkishVideoResumePoint;
    }

    public void setTurkishVideoResumePoint(int turkishVideoResumePoint) {
        this.turkishVideoResumePoint = turkishVideoResumePoint;
    }

    public int getUrduVideoResumePoint() {
        return urduVideoResumePoint;
    }

    public void setUrduVideoResumePoint(int urduVideoResumePoint) {
        this.urduVideoResumePoint = urduVideoResumePoint;
    }

    public int getTeluguVideoResumePoint() {
        return teluguVideoResumePoint;
    }

    public void setTeluguVideoResumePoint(int teluguVideoResumePoint) {
        this.teluguVideoResumePoint = teluguVideoResumePoint;
    }

    /**
     * @return the isToggleLinks
     */
    public boolean isToggleLinks() {
        return toggleLinks;
    }

    /**
     * @param isToggleLinks the isToggleLinks to set
     */
    public void setToggleLinks(boolean isToggleLinks) {
        this.toggleLinks = isToggleLinks;
    }

    public boolean isArabicLongerAudioDownloaded() {
        return arabicLongerAudioDownloaded;
    }

    public boolean isArabicTextShotDownloaded() {
        return arabicTextShotDownloaded;
    }

    /**
     * Reads the is-prefixed field that Room stores in the audioBookDownloaded column.
     */
    public boolean isAudioBookDownloaded() {
        return isAudioBookDownloaded;
    }

    public boolean isAudioShotDownloaded() {
        return audioShotDownloaded;
    }

    public boolean isBengaliLongerAudioDownloaded() {
        return bengaliLongerAudioDownloaded;
    }

    public boolean isChineseLongerAudioDownloaded() {
        return chineseLongerAudioDownloaded;
    }

    /**
     * Independent of completionTimeStamp and inProgress; setting any one of them never updates the
     * others.
     */
    public boolean isCompleted() {
        return completed;
    }

    public boolean isDutchTextShotDownloaded() {
        return dutchTextShotDownloaded;
    }

    public boolean isEbookOrLongTextShotDownloaded() {
        return ebookOrLongTextShotDownloaded;
    }

    public boolean isEpubDownloaded() {
        return epubDownloaded;
    }

    public boolean isFinnishTextShotDownloaded() {
        return finnishTextShotDownloaded;
    }

    public boolean isFrenchLongerAudioDownloaded() {
        return frenchLongerAudioDownloaded;
    }

    public boolean isFrenchTextShotDownloaded() {
        return frenchTextShotDownloaded;
    }

    public boolean isGermanLongerAudioDownloaded() {
        return germanLongerAudioDownloaded;
    }

    public boolean isGermanTextShotDownloaded() {
        return germanTextShotDownloaded;
    }

    public boolean isHindiLongerAudioDownloaded() {
        return hindiLongerAudioDownloaded;
    }

    public boolean isHindiTextShotDownloaded() {
        return hindiTextShotDownloaded;
    }

    public boolean isItalianLongAudioDownloaded() {
        return italianLongAudioDownloaded;
    }

    public boolean isItalianTextShotDownloaded() {
        return italianTextShotDownloaded;
    }

    public boolean isJapaneseLongerAudioDownloaded() {
        return japaneseLongerAudioDownloaded;
    }

    public boolean isJapaneseTextShotDownloaded() {
        return japaneseTextShotDownloaded;
    }

    public boolean isKoreanLongerAudioDownloaded() {
        return koreanLongerAudioDownloaded;
    }

    public boolean isKoreanTextShotDownloaded() {
        return koreanTextShotDownloaded;
    }

    public boolean isPersianLongerAudioDownloaded() {
        return persianLongerAudioDownloaded;
    }

    public boolean isPolishTextShotDownloaded() {
        return polishTextShotDownloaded;
    }

    public boolean isPortugueseLongerAudioDownloaded() {
        return portugueseLongerAudioDownloaded;
    }

    public boolean isPortugueseTextShotDownloaded() {
        return portugueseTextShotDownloaded;
    }

    public boolean isRussianLongerAudioDownloaded() {
        return russianLongerAudioDownloaded;
    }

    public boolean isSpanishLongerAudioDownloaded() {
        return spanishLongerAudioDownloaded;
    }

    public boolean isSpanishTextShotDownloaded() {
        return spanishTextShotDownloaded;
    }

    public boolean isSwedishTextShotDownloaded() {
        return swedishTextShotDownloaded;
    }

    public boolean isTamilLongerAudioDownloaded() {
        return tamilLongerAudioDownloaded;
    }

    public boolean isTextShotDownloaded() {
        return isTextShotDownloaded;
    }

    public boolean isThaiLongAudioDownloaded() {
        return thaiLongAudioDownloaded;
    }

    public boolean isTurkishLongerAudioDownloaded() {
        return turkishLongerAudioDownloaded;
    }

    public boolean isTurkishTextShotDownloaded() {
        return turkishTextShotDownloaded;
    }

    public boolean isUkrainianTextShotDownloaded() {
        return ukrainianTextShotDownloaded;
    }

    public boolean isUrduLongerAudioDownloaded() {
        return urduLongerAudioDownloaded;
    }

    public boolean isIndonesianAudioDownloaded() {
        return indonesianAudioDownloaded;
    }

    public boolean isTeluguAudioDownloaded() {
        return teluguAudioDownloaded;
    }

    public boolean isMachineAudiobookDownloaded() {
        return machineAudiobookDownloaded;
    }

    public void setArabicLongerAudioDownloaded(boolean arabicLongerAudioDownloaded) {
        this.arabicLongerAudioDownloaded = arabicLongerAudioDownloaded;
    }

    public void setTextShotDownloaded(boolean isTextShotDownloaded) {
        this.isTextShotDownloaded = isTextShotDownloaded;
    }

    public void setArabicTextShotDownloaded(boolean arabicTextShotDownloaded) {
        this.arabicTextShotDownloaded = arabicTextShotDownloaded;
    }

    public void setAudioBookDownloaded(boolean isAudioBookDownloaded) {
        this.isAudioBookDownloaded = isAudioBookDownloaded;
    }

    public void setAudioShotDownloaded(boolean audioShotDownloaded) {
        this.audioShotDownloaded = audioShotDownloaded;
    }

    public void setBengaliLongerAudioDownloaded(boolean bengaliLongerAudioDownloaded) {
        this.bengaliLongerAudioDownloaded = bengaliLongerAudioDownloaded;
    }

    public void setChineseLongerAudioDownloaded(boolean chineseLongerAudioDownloaded) {
        this.chineseLongerAudioDownloaded = chineseLongerAudioDownloaded;
    }

    /**
     * Does not clear inProgress or set completionTimeStamp; callers must update those themselves
     * if they need them to agree.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setDutchTextShotDownloaded(boolean dutchTextShotDownloaded) {
        this.dutchTextShotDownloaded = dutchTextShotDownloaded;
    }

    public void setEbookOrLongTextShotDownloaded(boolean ebookOrLongTextShotDownloaded) {
        this.ebookOrLongTextShotDownloaded = ebookOrLongTextShotDownloaded;
    }

    public void setEpubDownloaded(boolean epubDownloaded) {
        this.epubDownloaded = epubDownloaded;
    }

    public void setFinnishTextShotDownloaded(boolean finnishTextShotDownloaded) {
        this.finnishTextShotDownloaded = finnishTextShotDownloaded;
    }

    public void setFrenchLongerAudioDownloaded(boolean frenchLongerAudioDownloaded) {
        this.frenchLongerAudioDownloaded = frenchLongerAudioDownloaded;
    }

    public void setFrenchTextShotDownloaded(boolean frenchTextShotDownloaded) {
        this.frenchTextShotDownloaded = frenchTextShotDownloaded;
    }

    public void setGermanLongerAudioDownloaded(boolean germanLongerAudioDownloaded) {
        this.germanLongerAudioDownloaded = germanLongerAudioDownloaded;
    }

    public void setGermanTextShotDownloaded(boolean germanTextShotDownloaded) {
        this.germanTextShotDownloaded = germanTextShotDownloaded;
    }

    public void setHindiLongerAudioDownloaded(boolean hindiLongerAudioDownloaded) {
        this.hindiLongerAudioDownloaded = hindiLongerAudioDownloaded;
    }

    public void setHindiTextShotDownloaded(boolean hindiTextShotDownloaded) {
        this.hindiTextShotDownloaded = hindiTextShotDownloaded;
    }

    public void setItalianLongAudioDownloaded(boolean italianLongAudioDownloaded) {
        this.italianLongAudioDownloaded = italianLongAudioDownloaded;
    }

    public void setItalianTextShotDownloaded(boolean italianTextShotDownloaded) {
        this.italianTextShotDownloaded = italianTextShotDownloaded;
    }

    public void setJapaneseLongerAudioDownloaded(boolean japaneseLongerAudioDownloaded) {
        this.japaneseLongerAudioDownloaded = japaneseLongerAudioDownloaded;
    }

    public void setJapaneseTextShotDownloaded(boolean japaneseTextShotDownloaded) {
        this.japaneseTextShotDownloaded = japaneseTextShotDownloaded;
    }

    public void setKoreanLongerAudioDownloaded(boolean koreanLongerAudioDownloaded) {
        this.koreanLongerAudioDownloaded = koreanLongerAudioDownloaded;
    }

    public void setKoreanTextShotDownloaded(boolean koreanTextShotDownloaded) {
        this.koreanTextShotDownloaded = koreanTextShotDownloaded;
    }

    public void setPersianLongerAudioDownloaded(boolean persianLongerAudioDownloaded) {
        this.persianLongerAudioDownloaded = persianLongerAudioDownloaded;
    }

    public void setPolishTextShotDownloaded(boolean polishTextShotDownloaded) {
        this.polishTextShotDownloaded = polishTextShotDownloaded;
    }

    public void setPortugueseLongerAudioDownloaded(boolean portugueseLongerAudioDownloaded) {
        this.portugueseLongerAudioDownloaded = portugueseLongerAudioDownloaded;
    }

    public void setPortugueseTextShotDownloaded(boolean portugueseTextShotDownloaded) {
        this.portugueseTextShotDownloaded = portugueseTextShotDownloaded;
    }

    public void setRussianLongerAudioDownloaded(boolean russianLongerAudioDownloaded) {
        this.russianLongerAudioDownloaded = russianLongerAudioDownloaded;
    }

    public void setSpanishLongerAudioDownloaded(boolean spanishLongerAudioDownloaded) {
        this.spanishLongerAudioDownloaded = spanishLongerAudioDownloaded;
    }

    public void setSpanishTextShotDownloaded(boolean spanishTextShotDownloaded) {
        this.spanishTextShotDownloaded = spanishTextShotDownloaded;
    }

    public void setSwedishTextShotDownloaded(boolean swedishTextShotDownloaded) {
        this.swedishTextShotDownloaded = swedishTextShotDownloaded;
    }

    public void setTamilLongerAudioDownloaded(boolean tamilLongerAudioDownloaded) {
        this.tamilLongerAudioDownloaded = tamilLongerAudioDownloaded;
    }

    public void setThaiLongAudioDownloaded(boolean thaiLongAudioDownloaded) {
        this.thaiLongAudioDownloaded = thaiLongAudioDownloaded;
    }

    public void setTurkishLongerAudioDownloaded(boolean turkishLongerAudioDownloaded) {
        this.turkishLongerAudioDownloaded = turkishLongerAudioDownloaded;
    }

    public void setTurkishTextShotDownloaded(boolean turkishTextShotDownloaded) {
        this.turkishTextShotDownloaded = turkishTextShotDownloaded;
    }

    public void setUkrainianTextShotDownloaded(boolean ukrainianTextShotDownloaded) {
        this.ukrainianTextShotDownloaded = ukrainianTextShotDownloaded;
    }

    public void setUrduLongerAudioDownloaded(boolean urduLongerAudioDownloaded) {
        this.urduLongerAudioDownloaded = urduLongerAudioDownloaded;
    }

    public void setIndonesianAudioDownloaded(boolean indonesianAudioDownloaded) {
        this.indonesianAudioDownloaded = indonesianAudioDownloaded;
    }

    public void setMachineAudiobookDownloaded(boolean machineAudiobookDownloaded) {
        this.machineAudiobookDownloaded = machineAudiobookDownloaded;
    }

    public void setTeluguAudioDownloaded(boolean teluguAudioDownloaded) {
        this.teluguAudioDownloaded = teluguAudioDownloaded;
    }

    public String getArabicLongAudio() {
        return arabicLongAudio;
    }

    /**
     * Null until set; check before unboxing.
     */
    public Long getArabicLongerAudioResumePoint() {
        return arabicLongerAudioResumePoint;
    }

    public Long getAudioBookResumePoint() {
        return audioBookResumePoint;
    }

    /**
     * audioResumePoint and audioBookResumePoint are separate nullable values, and setting one does
     * not touch the other.
     */
    public Long getAudioResumePoint() {
        return audioResumePoint;
    }

    public String getBengaliLongAudio() {
        return bengaliLongAudio;
    }

    public Long getBengaliLongerAudioResumePoint() {
        return bengaliLongerAudioResumePoint;
    }

    public String getChineseLongAudio() {
        return chineseLongAudio;
    }

    public Long getChineseLongerAudioResumePoint() {
        return chineseLongerAudioResumePoint;
    }

    public int getDownloadedShotCount() {
        return downloadedShotCount;
    }

    public String getDownloadedTimestamp() {
        return downloadedTimestamp;
    }

    public String getDutchTextShotResumePoint() {
        return dutchTextShotResumePoint;
    }

    /**
     * Derives and caches the Dutch URL when blank; because reading has this side effect, calling
     * it only to test for presence can populate the field.
     */
    public String getDutchTextShotUrl() {
        if (StringUtils.isBlank(dutchTextShotUrl)) {
            decodeString("").intern();
            dutchTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return dutchTextShotUrl;
    }

    public String getEbookOrLongTextShot() {
        return ebookOrLongTextShot;
    }

    public String getEbookOrLongTextShotResumePoint() {
        return ebookOrLongTextShotResumePoint;
    }

    public String getEbookTTSResumePoint() {
        return ebookTTSResumePoint;
    }

    public String getEpubResumePoint() {
        return epubResumePoint;
    }

    public String getEpubSummaryUrl() {
        return epubSummaryUrl;
    }

    public String getEpubTTSResumePoint() {
        return epubTTSResumePoint;
    }

    public String getFinnishTextShotResumePoint() {
        return finnishTextShotResumePoint;
    }

    /**
     * Lazy fill like the other text shot getters; it returns null when the summary URL is missing,
     * lacks the marker or has other than two path segments.
     */
    public String getFinnishTextShotUrl() {
        if (StringUtils.isBlank(finnishTextShotUrl)) {
            decodeString("").intern();
            finnishTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return finnishTextShotUrl;
    }

    public String getFrenchLongAudio() {
        return frenchLongAudio;
    }

    public Long getFrenchLongerAudioResumePoint() {
        return frenchLongerAudioResumePoint;
    }

    public String getFrenchTextShotResumePoint() {
        return frenchTextShotResumePoint;
    }

    /**
     * Lazy fill for French; the derived value keeps the summary URL's scheme and authority and
     * puts the language segment first in the path.
     */
    public String getFrenchTextShotUrl() {
        if (StringUtils.isBlank(frenchTextShotUrl)) {
            decodeString("").intern();
            frenchTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return frenchTextShotUrl;
    }

    public String getGermanLongAudio() {
        return germanLongAudio;
    }

    public Long getGermanLongerAudioResumePoint() {
        return germanLongerAudioResumePoint;
    }

    public String getGermanTextShotResumePoint() {
        return germanTextShotResumePoint;
    }

    /**
     * Lazy fill for German, with the same caching and retry on null as the Italian getter.
     */
    public String getGermanTextShotUrl() {
        if (StringUtils.isBlank(germanTextShotUrl)) {
            decodeString("").intern();
            germanTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return germanTextShotUrl;
    }

    public String getHindiLongAudio() {
        return hindiLongAudio;
    }

    public Long getHindiLongerAudioResumePoint() {
        return hindiLongerAudioResumePoint;
    }

    public String getHindiTextShotResumePoint() {
        return hindiTextShotResumePoint;
    }

    /**
     * Returns the stored value only; for Hindi no URL is derived from the summary URL.
     */
    public String getHindiTextShotUrl() {
        return hindiTextShotUrl;
    }

    public Long getIndonesianAudioResumePoint() {
        return indonesianAudioResumePoint;
    }

    public String getItalianLongAudio() {
        return italianLongAudio;
    }

    public Long getItalianLongAudioResumePoint() {
        return italianLongAudioResumePoint;
    }

    public String getJapaneseLongAudio() {
        return japaneseLongAudio;
    }

    public Long getJapaneseLongerAudioResumePoint() {
        return japaneseLongerAudioResumePoint;
    }

    public String getJapaneseTextShotResumePoint() {
        return japaneseTextShotResumePoint;
    }

    /**
     * Lazy fill for Japanese; once a value is cached here it survives any later change to
     * htmlSummaryURL until replaced through the setter.
     */
    public String getJapaneseTextShotUrl() {
        if (StringUtils.isBlank(japaneseTextShotUrl)) {
            decodeString("").intern();
            japaneseTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return japaneseTextShotUrl;
    }

    public String getKoreanLongAudio() {
        return koreanLongAudio;
    }

    public Long getKoreanLongerAudioResumePoint() {
        return koreanLongerAudioResumePoint;
    }

    public String getKoreanTextShotResumePoint() {
        return koreanTextShotResumePoint;
    }

    /**
     * Lazy fill for Korean; a derived value is written into the field and returned by every later
     * call.
     */
    public String getKoreanTextShotUrl() {
        if (StringUtils.isBlank(koreanTextShotUrl)) {
            decodeString("").intern();
            koreanTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return koreanTextShotUrl;
    }

    public Long getMachineAudiobookResumePoint() {
        return machineAudiobookResumePoint;
    }

    public String getPersianLongAudio() {
        return persianLongAudio;
    }

    public Long getPersianLongerAudioResumePoint() {
        return persianLongerAudioResumePoint;
    }

    public String getPolishTextShotResumePoint() {
        return polishTextShotResumePoint;
    }

    /**
     * Lazy fill for Polish, following the same rules as the other derived text shot getters.
     */
    public String getPolishTextShotUrl() {
        if (StringUtils.isBlank(polishTextShotUrl)) {
            decodeString("").intern();
            polishTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return polishTextShotUrl;
    }

    public String getPortugueseLongAudio() {
        return portugueseLongAudio;
    }

    public Long getPortugueseLongerAudioResumePoint() {
        return portugueseLongerAudioResumePoint;
    }

    public String getPortugueseTextShotResumePoint() {
        return portugueseTextShotResumePoint;
    }

    /**
     * Lazy fill for Portuguese; a stored non-blank value always wins over derivation.
     */
    public String getPortugueseTextShotUrl() {
        if (StringUtils.isBlank(portugueseTextShotUrl)) {
            decodeString("").intern();
            portugueseTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return portugueseTextShotUrl;
    }

    public String getRussianLongAudio() {
        return russianLongAudio;
    }

    public Long getRussianLongerAudioResumePoint() {
        return russianLongerAudioResumePoint;
    }

    public String getSkipTextTo() {
        return skipTextTo;
    }

    public String getSpanishLongAudio() {
        return spanishLongAudio;
    }

    public Long getSpanishLongerAudioResumePoint() {
        return spanishLongerAudioResumePoint;
    }

    public String getSwedishTextShotResumePoint() {
        return swedishTextShotResumePoint;
    }

    /**
     * Lazy fill for Swedish; when derivation fails the result is null, not an empty string.
     */
    public String getSwedishTextShotUrl() {
        if (StringUtils.isBlank(swedishTextShotUrl)) {
            decodeString("").intern();
            swedishTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return swedishTextShotUrl;
    }

    public String getTamilLongAudio() {
        return tamilLongAudio;
    }

    public Long getTeluguAudioResumePoint() {
        return teluguAudioResumePoint;
    }

    public String getTextShotShareURL() {
        return textShotShareURL;
    }

    public String getThaiLongAudio() {
        return thaiLongAudio;
    }

    public Long getThaiLongAudioResumePoint() {
        return thaiLongAudioResumePoint;
    }

    public String getTurkishLongAudio() {
        return turkishLongAudio;
    }

    public Long getTurkishLongerAudioResumePoint() {
        return turkishLongerAudioResumePoint;
    }

    public String getTurkishTextShotResumePoint() {
        return turkishTextShotResumePoint;
    }

    /**
     * Lazy fill for Turkish, with the caching and retry behaviour of the Italian getter.
     */
    public String getTurkishTextShotUrl() {
        if (StringUtils.isBlank(turkishTextShotUrl)) {
            decodeString("").intern();
            turkishTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return turkishTextShotUrl;
    }

    public String getUkrainianTextShotResumePoint() {
        return ukrainianTextShotResumePoint;
    }

    /**
     * Lazy fill for Ukrainian; this one and the other derived getters all share the same
     * two-segment path rule.
     */
    public String getUkrainianTextShotUrl() {
        if (StringUtils.isBlank(ukrainianTextShotUrl)) {
            decodeString("").intern();
            ukrainianTextShotUrl = generateOtherLangTextShot(decodeString("").intern());
        }
        return ukrainianTextShotUrl;
    }

    public String getUrduLongAudio() {
        return urduLongAudio;
    }

    public Long getUrduLongerAudioResumePoint() {
        return urduLongerAudioResumePoint;
    }

    public String getIndonesianAudio() {
        return indonesianAudio;
    }

    public String getTeluguAudio() {
        return teluguAudio;
    }

    public String getMachineAudiobook() {
        return machineAudiobook;
    }

    public void setFrenchTextShotUrl(String frenchTextShotUrl) {
        this.frenchTextShotUrl = frenchTextShotUrl;
    }

    public void setGermanTextShotUrl(String germanTextShotUrl) {
        this.germanTextShotUrl = germanTextShotUrl;
    }

    public void setHindiTextShotUrl(String hindiTextShotUrl) {
        this.hindiTextShotUrl = hindiTextShotUrl;
    }

    public void setPortugueseTextShotUrl(String portugueseTextShotUrl) {
        this.portugueseTextShotUrl = portugueseTextShotUrl;
    }

    public void setTurkishTextShotUrl(String turkishTextShotUrl) {
        this.turkishTextShotUrl = turkishTextShotUrl;
    }

    public void setDutchTextShotResumePoint(String dutchTextShotResumePoint) {
        this.dutchTextShotResumePoint = dutchTextShotResumePoint;
    }

    public void setDutchTextShotUrl(String dutchTextShotUrl) {
        this.dutchTextShotUrl = dutchTextShotUrl;
    }

    public void setEbookOrLongTextShot(String ebookOrLongTextShot) {
        this.ebookOrLongTextShot = ebookOrLongTextShot;
    }

    public void setEbookOrLongTextShotResumePoint(String ebookOrLongTextShotResumePoint) {
        this.ebookOrLongTextShotResumePoint = ebookOrLongTextShotResumePoint;
    }

    public void setEbookTTSResumePoint(String ebookTTSResumePoint) {
        this.ebookTTSResumePoint = ebookTTSResumePoint;
    }

    public void setEpubSummaryUrl(String epubSummaryUrl) {
        this.epubSummaryUrl = epubSummaryUrl;
    }

    public void setEpubTTSResumePoint(String epubTTSResumePoint) {
        this.epubTTSResumePoint = epubTTSResumePoint;
    }

    public void setFinnishTextShotResumePoint(String finnishTextShotResumePoint) {
        this.finnishTextShotResumePoint = finnishTextShotResumePoint;
    }

    public void setFinnishTextShotUrl(String finnishTextShotUrl) {
        this.finnishTextShotUrl = finnishTextShotUrl;
    }

    public void setFrenchTextShotResumePoint(String frenchTextShotResumePoint) {
        this.frenchTextShotResumePoint = frenchTextShotResumePoint;
    }

    public void setGermanTextShotResumePoint(String germanTextShotResumePoint) {
        this.germanTextShotResumePoint = germanTextShotResumePoint;
    }

    public void setHindiTextShotResumePoint(String hindiTextShotResumePoint) {
        this.hindiTextShotResumePoint = hindiTextShotResumePoint;
    }

    public void setJapaneseTextShotResumePoint(String japaneseTextShotResumePoint) {
        this.japaneseTextShotResumePoint = japaneseTextShotResumePoint;
    }

    public void setJapaneseTextShotUrl(String japaneseTextShotUrl) {
        this.japaneseTextShotUrl = japaneseTextShotUrl;
    }

    public void setKoreanTextShotResumePoint(String koreanTextShotResumePoint) {
        this.koreanTextShotResumePoint = koreanTextShotResumePoint;
    }

    public void setKoreanTextShotUrl(String koreanTextShotUrl) {
        this.koreanTextShotUrl = koreanTextShotUrl;
    }

    public void setPolishTextShotResumePoint(String polishTextShotResumePoint) {
        this.polishTextShotResumePoint = polishTextShotResumePoint;
    }

    public void setPolishTextShotUrl(String polishTextShotUrl) {
        this.polishTextShotUrl = polishTextShotUrl;
    }

    public void setPortugueseTextShotResumePoint(String portugueseTextShotResumePoint) {
        this.portugueseTextShotResumePoint = portugueseTextShotResumePoint;
    }

    public void setSwedishTextShotResumePoint(String swedishTextShotResumePoint) {
        this.swedishTextShotResumePoint = swedishTextShotResumePoint;
    }

    public void setSwedishTextShotUrl(String swedishTextShotUrl) {
        this.swedishTextShotUrl = swedishTextShotUrl;
    }

    public void setTurkishTextShotResumePoint(String turkishTextShotResumePoint) {
        this.turkishTextShotResumePoint = turkishTextShotResumePoint;
    }

    public void setUkrainianTextShotResumePoint(String ukrainianTextShotResumePoint) {
        this.ukrainianTextShotResumePoint = ukrainianTextShotResumePoint;
    }

    public void setUkrainianTextShotUrl(String ukrainianTextShotUrl) {
        this.ukrainianTextShotUrl = ukrainianTextShotUrl;
    }

    public void setTextShotShareURL(String textShotShareURL) {
        this.textShotShareURL = textShotShareURL;
    }

    public void setArabicLongAudio(String arabicLongAudio) {
        this.arabicLongAudio = arabicLongAudio;
    }

    public void setArabicLongerAudioResumePoint(Long arabicLongerAudioResumePoint) {
        this.arabicLongerAudioResumePoint = arabicLongerAudioResumePoint;
    }

    public void setAudioBookResumePoint(Long audioBookResumePoint) {
        this.audioBookResumePoint = audioBookResumePoint;
    }

    public void setAudioResumePoint(Long audioResumePoint) {
        this.audioResumePoint = audioResumePoint;
    }

    public void setBengaliLongAudio(String bengaliLongAudio) {
        this.bengaliLongAudio = bengaliLongAudio;
    }

    public void setBengaliLongerAudioResumePoint(Long bengaliLongerAudioResumePoint) {
        this.bengaliLongerAudioResumePoint = bengaliLongerAudioResumePoint;
    }

    public void setChineseLongAudio(String chineseLongAudio) {
        this.chineseLongAudio = chineseLongAudio;
    }

    public void setChineseLongerAudioResumePoint(Long chineseLongerAudioResumePoint) {
        this.chineseLongerAudioResumePoint = chineseLongerAudioResumePoint;
    }

    /**
     * Accepts any int, negative values included; nothing here checks the range.
     */
    public void setDownloadedShotCount(int downloadedShotCount) {
        this.downloadedShotCount = downloadedShotCount;
    }

    public void setDownloadedTimestamp(String downloadedTimestamp) {
        this.downloadedTimestamp = downloadedTimestamp;
    }

    public void setEpubResumePoint(String epubResumePoint) {
        this.epubResumePoint = epubResumePoint;
    }

    public void setFrenchLongAudio(String frenchLongAudio) {
        this.frenchLongAudio = frenchLongAudio;
    }

    public void setFrenchLongerAudioResumePoint(Long frenchLongerAudioResumePoint) {
        this.frenchLongerAudioResumePoint = frenchLongerAudioResumePoint;
    }

    public void setGermanLongAudio(String germanLongAudio) {
        this.germanLongAudio = germanLongAudio;
    }

    public void setGermanLongerAudioResumePoint(Long germanLongerAudioResumePoint) {
        this.germanLongerAudioResumePoint = germanLongerAudioResumePoint;
    }

    public void setHindiLongAudio(String hindiLongAudio) {
        this.hindiLongAudio = hindiLongAudio;
    }

    public void setHindiLongerAudioResumePoint(Long hindiLongerAudioResumePoint) {
        this.hindiLongerAudioResumePoint = hindiLongerAudioResumePoint;
    }

    public void setIndonesianAudio(String indonesianAudio) {
        this.indonesianAudio = indonesianAudio;
    }

    public void setIndonesianAudioResumePoint(Long indonesianAudioResumePoint) {
        this.indonesianAudioResumePoint = indonesianAudioResumePoint;
    }

    public void setItalianLongAudio(String italianLongAudio) {
        this.italianLongAudio = italianLongAudio;
    }

    public void setItalianLongAudioResumePoint(Long italianLongAudioResumePoint) {
        this.italianLongAudioResumePoint = italianLongAudioResumePoint;
    }

    public void setJapaneseLongAudio(String japaneseLongAudio) {
        this.japaneseLongAudio = japaneseLongAudio;
    }

    public void setJapaneseLongerAudioResumePoint(Long japaneseLongerAudioResumePoint) {
        this.japaneseLongerAudioResumePoint = japaneseLongerAudioResumePoint;
    }

    public void setKoreanLongAudio(String koreanLongAudio) {
        this.koreanLongAudio = koreanLongAudio;
    }

    public void setKoreanLongerAudioResumePoint(Long koreanLongerAudioResumePoint) {
        this.koreanLongerAudioResumePoint = koreanLongerAudioResumePoint;
    }

    public void setMachineAudiobook(String machineAudiobook) {
        this.machineAudiobook = machineAudiobook;
    }

    public void setMachineAudiobookResumePoint(Long machineAudiobookResumePoint) {
        this.machineAudiobookResumePoint = machineAudiobookResumePoint;
    }

    public void setPersianLongAudio(String persianLongAudio) {
        this.persianLongAudio = persianLongAudio;
    }

    public void setPersianLongerAudioResumePoint(Long persianLongerAudioResumePoint) {
        this.persianLongerAudioResumePoint = persianLongerAudioResumePoint;
    }

    public void setPortugueseLongAudio(String portugueseLongAudio) {
        this.portugueseLongAudio = portugueseLongAudio;
    }

    public void setPortugueseLongerAudioResumePoint(Long portugueseLongerAudioResumePoint) {
        this.portugueseLongerAudioResumePoint = portugueseLongerAudioResumePoint;
    }

    public void setRussianLongAudio(String russianLongAudio) {
        this.russianLongAudio = russianLongAudio;
    }

    public void setRussianLongerAudioResumePoint(Long russianLongerAudioResumePoint) {
        this.russianLongerAudioResumePoint = russianLongerAudioResumePoint;
    }

    public void setSpanishLongAudio(String spanishLongAudio) {
        this.spanishLongAudio = spanishLongAudio;
    }

    public void setSpanishLongerAudioResumePoint(Long spanishLongerAudioResumePoint) {
        this.spanishLongerAudioResumePoint = spanishLongerAudioResumePoint;
    }

    public void setTamilLongAudio(String tamilLongAudio) {
        this.tamilLongAudio = tamilLongAudio;
    }

    public void setTamilLongerAudioResumePoint(Long tamilLongerAudioResumePoint) {
        this.tamilLongerAudioResumePoint = tamilLongerAudioResumePoint;
    }

    public void setTeluguAudio(String teluguAudio) {
        this.teluguAudio = teluguAudio;
    }

    public void setTeluguAudioResumePoint(Long teluguAudioResumePoint) {
        this.teluguAudioResumePoint = teluguAudioResumePoint;
    }

    public void setThaiLongAudio(String thaiLongAudio) {
        this.thaiLongAudio = thaiLongAudio;
    }

    public void setTurkishLongAudio(String turkishLongAudio) {
        this.turkishLongAudio = turkishLongAudio;
    }

    public void setTurkishLongerAudioResumePoint(Long turkishLongerAudioResumePoint) {
        this.turkishLongerAudioResumePoint = turkishLongerAudioResumePoint;
    }

    public void setUrduLongAudio(String urduLongAudio) {
        this.urduLongAudio = urduLongAudio;
    }

    public void setUrduLongerAudioResumePoint(Long urduLongerAudioResumePoint) {
        this.urduLongerAudioResumePoint = urduLongerAudioResumePoint;
    }

    public String getPremiumAudioSummaryUrl() {
        return premiumAudioSummaryUrl;
    }

    public void setPremiumAudioSummaryUrl(String premiumAudioSummaryUrl) {
        this.premiumAudioSummaryUrl = premiumAudioSummaryUrl;
    }

    public String getFullAudiobook() {
        decodeString("").intern();
        return "";
    }

    public void setFullAudiobook(String fullAudiobook) {
    }

    public Long getFullAudiobookResumePoint() {
        return 0L;
    }

    public void setFullAudiobookResumePoint(Long fullAudiobookResumePoint) {
    }

    public boolean isFullAudiobookDownloaded() {
        return false;
    }

    public boolean isPremiumAudioSummaryDownloaded() {
        return premiumAudioSummaryDownloaded;
    }

    public void setPremiumAudioSummaryDownloaded(boolean premiumAudioSummaryDownloaded) {
        this.premiumAudioSummaryDownloaded = premiumAudioSummaryDownloaded;
    }

    public void setFullAudiobookDownloaded(boolean b) {
    }

    /**
     * Accepts null, which returns the getter to its unset state.
     */
    public void setPremiumAudioSummaryResumePoint(Long resumePoint) {
        this.premiumAudioSummaryResumePoint = resumePoint;
    }

    public Long getPremiumAudioSummaryResumePoint() {
        return premiumAudioSummaryResumePoint;
    }

    /**
     * Holds one listener at a time, replacing any earlier one; passing null turns notifications
     * from setInAudioPlaylist off.
     */
    public void setQueueListener(PlaylistListener queueListener) {
        this.queueListener = queueListener;
    }

    public void setThaiLongAudioResumePoint(Long thaiLongAudioResumePoint) {
        this.thaiLongAudioResumePoint = thaiLongAudioResumePoint;
    }

    public void setAudioVisualBookOrLongVideoUrl(String audioVisualBookOrLongVideoUrl) {
        this.audioVisualBookOrLongVideoUrl = audioVisualBookOrLongVideoUrl;
    }

    public Long getTamilLongerAudioResumePoint() {
        return tamilLongerAudioResumePoint;
    }

    public String getAudioVisualBookOrLongVideoUrl() {
        return audioVisualBookOrLongVideoUrl;
    }

}
