/*
 * Stand-in for the e-book reader library's FolioActivity (com.gallelio is a renamed fork of an
 * outside reader that can't be had here): a plain reader screen on the first commit's
 * FolioActivityBinding. It shows the book's title and one page per chapter of the EPUB's spine
 * (its XHTML as styled text); a book opened is logged as "epub_opened" to the analytics the app
 * handed AppUtil. Selected text can be shared or highlighted; report, Send to Kindle,
 * day/night and Play/Pause call what the app set in AppUtil.
 */
package com.gallelio.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.Xml;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.PagerAdapter;

import com.gallelio.AudioPlayer;
import com.gallelio.BookInitFailedHandler;
import com.gallelio.Config;
import com.gallelio.GalleLio;
import com.gallelio.R;
import com.gallelio.databinding.FolioActivityBinding;
import com.gallelio.model.HighlightImpl;
import com.gallelio.model.locators.ReadLocator;
import com.gallelio.model.sqlite.HighLightTable;
import com.gallelio.util.AppUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FolioActivity extends AppCompatActivity {
    public static final String EXTRA_BOOK_PATH = "com.gallelio.BOOK_PATH";
    public static final String EXTRA_TITLE = "com.gallelio.TITLE";
    private static final String TAG = "FolioActivity";

    private FolioActivityBinding binding;
    private String bookId;
    /** Spine order: each chapter's href and its text. */
    private final List<String> hrefs = new ArrayList<>();
    private final List<CharSequence> texts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FolioActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        bookId = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(bookId);
        try {
            readChapters(getIntent().getStringExtra(EXTRA_BOOK_PATH));
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            Log.e(TAG, "cannot open " + getIntent().getStringExtra(EXTRA_BOOK_PATH), e);
            BookInitFailedHandler handler = AppUtil.getBookInitFailedHandler();
            if (handler != null) {
                handler.onBookInitFailure(this);
            }
            finish();
            return;
        }
        if (savedInstanceState == null) {
            AppUtil.logEvent("epub_opened");
        }
        binding.folioPageViewPager.setAdapter(new ChapterAdapter());
        ReadLocator locator = GalleLio.get().getReadLocator();
        if (savedInstanceState == null && locator != null && hrefs.contains(locator.getHref())) {
            binding.folioPageViewPager.setCurrentItem(hrefs.indexOf(locator.getHref()), false);
        }
    }

    private void readChapters(String path) throws IOException, XmlPullParserException {
        try (ZipFile zip = new ZipFile(path)) {
            String opf = elements(zip, "META-INF/container.xml", "rootfile").get(0).get("full-path");
            String base = opf.substring(0, opf.lastIndexOf('/') + 1);
            Map<String, String> manifest = new HashMap<>();
            for (Map<String, String> item : elements(zip, opf, "item")) {
                manifest.put(item.get("id"), item.get("href"));
            }
            for (Map<String, String> itemref : elements(zip, opf, "itemref")) {
                String href = manifest.get(itemref.get("idref"));
                String html = new String(read(zip, base + href), StandardCharsets.UTF_8)
                        .replaceFirst("(?is)^.*?<body[^>]*>", "").replaceFirst("(?is)</body>.*$", "");
                hrefs.add(href);
                texts.add(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            }
        }
        if (hrefs.isEmpty()) {
            throw new IOException("no chapters in " + path);
        }
    }

    private static byte[] read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new IOException("no " + name);
        }
        try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The attributes of each element of the zip entry with this local name. */
    private static List<Map<String, String>> elements(ZipFile zip, String name, String tag)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(read(zip, name)), null);
        List<Map<String, String>> found = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().replaceFirst(".*:", "").equals(tag)) {
                Map<String, String> attributes = new HashMap<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                found.add(attributes);
            }
        }
        return found;
    }

    /** One scrolling, selectable text page per chapter, with the book's highlights marked. */
    private class ChapterAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return texts.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView text = new TextView(FolioActivity.this);
            text.setTag(position);
            text.setTextIsSelectable(true);
            Config config = GalleLio.get().getConfig();
            if (config != null && !config.isCopyEnabled()) {
                text.setCustomSelectionActionModeCallback(new NoCopy());
            }
            text.setPadding(32, 32, 32, 32);
            SpannableString page = new SpannableString(texts.get(position));
            // This reader's own highlights name their range "start$end" in the page's text.
            for (HighlightImpl h : HighLightTable.getHighlights(FolioActivity.this, bookId)) {
                if (hrefs.get(position).equals(h.getPageId()) && h.getRangy() != null
                        && h.getRangy().matches("\\d{1,9}\\$\\d{1,9}")) {
                    int start = Integer.parseInt(h.getRangy().split("\\$")[0]);
                    int end = Integer.parseInt(h.getRangy().split("\\$")[1]);
                    if (start < end && end <= page.length()) {
                        page.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            text.setText(page, TextView.BufferType.SPANNABLE);
            ScrollView scroll = new ScrollView(FolioActivity.this);
            scroll.addView(text);
            container.addView(scroll);
            return scroll;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /** The selection's system menu without Copy (Config.setCopyEnabled(false)). */
    private static class NoCopy implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.removeItem(android.R.id.copy);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            menu.removeItem(android.R.id.copy);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    private TextView currentPage() {
        return binding.folioPageViewPager.findViewWithTag(binding.folioPageViewPager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folio_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Config config = GalleLio.get().getConfig();
        menu.findItem(R.id.itemSendToKindle).setVisible(config != null && config.isShowSendToKindle()
                && AppUtil.getSendToKindleHandler() != null);
        menu.findItem(R.id.itemPlay).setVisible(config != null && config.isPlayAudio()
                && AppUtil.getAudioPlayer() != null)
                .setTitle(AppUtil.isAudioPlaying() ? R.string.reader_pause : R.string.reader_play);
        menu.findItem(R.id.itemShare).setVisible(AppUtil.getShareHandler() != null);
        menu.findItem(R.id.itemReport).setVisible(AppUtil.getReportHandler() != null);
        menu.findItem(R.id.itemTheme).setVisible(AppUtil.getThemeChangeHandler() != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.itemShare || id == R.id.itemHighlight) {
            TextView page = currentPage();
            int start = page == null ? -1 : Math.min(page.getSelectionStart(), page.getSelectionEnd());
            int end = page == null ? -1 : Math.max(page.getSelectionStart(), page.getSelectionEnd());
            if (start < 0 || start == end) {
                Toast.makeText(this, R.string.reader_select_text, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.itemShare) {
                AppUtil.getShareHandler().share(this, page.getText().subSequence(start, end).toString());
            } else {
                int position = binding.folioPageViewPager.getCurrentItem();
                HighLightTable.saveHighlight(this, new HighlightImpl(UUID.randomUUID().toString(), bookId,
                        page.getText().subSequence(start, end).toString(), new Date(), "highlight_yellow",
                        position, hrefs.get(position), start + "$" + end, null));
                ((SpannableString) page.getText()).setSpan(new BackgroundColorSpan(Color.YELLOW), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (id == R.id.itemReport) {
            AppUtil.getReportHandler().report(this);
        } else if (id == R.id.itemSendToKindle) {
            AppUtil.getSendToKindleHandler().sendToKindle(this);
        } else if (id == R.id.itemTheme) {
            boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
            int mode = night ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES;
            AppUtil.getThemeChangeHandler().changeTo(this, mode);
            getDelegate().setLocalNightMode(mode);
        } else if (id == R.id.itemPlay) {
            AudioPlayer player = AppUtil.getAudioPlayer();
            if (AppUtil.isAudioPlaying()) {
                player.pause(this);
            } else {
                player.play(this);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Hands the page being read to the app as a locator whose CFI names that spine item. */
    @Override
    protected void onPause() {
        super.onPause();
        if (GalleLio.get().getReadLocatorListener() != null && !hrefs.isEmpty()) {
            int position = binding.folioPageViewPager.getCurrentItem();
            GalleLio.get().getReadLocatorListener().saveReadLocator(new ReadLocator(bookId, hrefs.get(position),
                    System.currentTimeMillis(), new ReadLocator.Locations("epubcfi(/6/" + 2 * (position + 1) + ")")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && GalleLio.get().getOnClosedListener() != null) {
            GalleLio.get().getOnClosedListener().onFolioReaderClosed();
        }
    }
}
