package app.account;

import P3.M_2;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.a0_2;
import com.google.android.exoplayer2.b0_2;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.source.o_2;
import com.google.android.exoplayer2.upstream.cache.Cache;

import app.player.DownloadTracker;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

import v4.n_2;

/**
 * Lazily built, process-wide singletons. The synchronized getters create each one once. Playback,
 * downloads and DRM share the same HTTP factory, download cache and database provider.
 */
public class PlayerDataSources {
    private static n_2 downloadManager;
    private static DownloadTracker downloadTracker;
    private static File downloadDirectory;
    private static Cache downloadCache;
    private static com.google.android.exoplayer2.upstream.a_2.a_3 defaultDataSourceFactory;
    private static com.google.android.exoplayer2.upstream.a_2.a_3 upstreamFactory;
    private static V4.h_2 downloadRepository;
    private static U3.a_2 databaseProvider;

    /**
     * Returns a cache-backed data source factory reading from the given cache.
     */
    private static com.google.android.exoplayer2.upstream.cache.a_2.c_2 createCacheDataSourceFactory(
            com.google.android.exoplayer2.upstream.a_2.a_3 upstreamFactory, Cache cache) {
        return new com.google.android.exoplayer2.upstream.cache.a_2.c_2()
                .i(cache)
                .l(upstreamFactory)
                .j(null)
                .k(2);
    }

    /**
     * Returns a renderers factory with extension renderers turned off.
     */
    public static M_2 createRenderersFactory(Context context) {
        // The application context keeps the returned factory from holding on to an activity.
        return new P3.e_2(context.getApplicationContext()).j(0);
    }

    /**
     * Always returns exactly one item built from path, with startMillis and endMillis handed to
     * the nested builder unchanged.
     */
    public static List<a0_2> createMediaItems(String path, long startMillis, long endMillis) {
        Uri uri = Uri.parse(path);

        List<a0_2> mediaItems = new ArrayList<>();
        mediaItems.add(new a0_2.c_2()
                .j(uri)
                .f(new b0_2.b_2().H())
                .b(new a0_2.d_2.a_2().k(startMillis).h(endMillis).f())
                .a());

        return mediaItems;
    }

    public static o_2.a_2 createMediaSourceFactory(Context context) {
        // Media is read through the cache-backed upstream factory, while the DRM provider gets the
        // plain HTTP factory without the cache.
        com.google.android.exoplayer2.upstream.a_2.a_3 mDataSourceFactory = getUpstreamFactory(context);

        com.google.android.exoplayer2.drm.g_2 drmSessionManagerProvider = new com.google.android.exoplayer2.drm.g_2();
        drmSessionManagerProvider.c(getHttpDataSourceFactory(context));

        return new com.google.android.exoplayer2.source.i_2(context)
                .n(mDataSourceFactory)
                .d(drmSessionManagerProvider);
    }

    /**
     * The manager and tracker are created together on first use, so neither getter can return one
     * without the other. The manager gets its own pool of six threads.
     */
    private synchronized static void initDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager =
                    new n_2(
                            /* context= */ context,
                            /* databaseProvider= */ getDatabaseProvider(context),
                            /* cache= */ getDownloadCache(context),
                            /* upstreamFactory= */ getHttpDataSourceFactory(context),
                            /* executor= */ Executors.newFixedThreadPool(6));
            downloadTracker =
                    new DownloadTracker(
                            context,
                            getHttpDataSourceFactory(context),
                            downloadManager);
        }
    }

    public synchronized static com.google.android.exoplayer2.upstream.a_2.a_3 getUpstreamFactory(Context context) {
        if (upstreamFactory == null) {
            // A static field must not hold an activity, so only the application context is used.
            Context appContext = context.getApplicationContext();
            upstreamFactory = createCacheDataSourceFactory(
                    new com.google.android.exoplayer2.upstream.c_2.a_2(
                            appContext,
                            getHttpDataSourceFactory(appContext)),
                    getDownloadCache(appContext));
        }
        return upstreamFactory;
    }

    private synchronized static U3.a_2 getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new U3.b_2(context);
        }
        return databaseProvider;
    }

    private synchronized static Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            // The cache sits in a "downloads" folder under the download directory, so it follows
            // the same external-or-internal choice.
            File downloadContentDirectory = new File(getDownloadDirectory(context), "downloads");
            downloadCache =
                    new com.google.android.exoplayer2.upstream.cache.h_2(downloadContentDirectory,
                                    new X4.h_2(),
                                    getDatabaseProvider(context));
        }
        return downloadCache;
    }

    public static synchronized File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            // getExternalFilesDir returns null when shared storage is unavailable. The chosen
            // directory is kept for the life of the process, so it does not move if storage
            // appears later.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                // couldn't mount external storage, using internal storage instead
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    public synchronized static V4.h_2 getDownloadRepository(Context context) {
        if (downloadRepository == null) {
            downloadRepository = new V4.h_2(context, "Downloads");
        }
        return downloadRepository;
    }

    public synchronized static n_2 getDownloadManager(Context context) {
        // Both getters go through initDownloadManager, so either call builds the full pair.
        initDownloadManager(context);
        return downloadManager;
    }

    public synchronized static DownloadTracker getDownloadTracker(Context context) {
        initDownloadManager(context);
        return downloadTracker;
    }

    /**
     * Returns an HTTP data source factory, preferring Cronet when it is available.
     */
    public synchronized static com.google.android.exoplayer2.upstream.a_2.a_3 getHttpDataSourceFactory(Context context) {
        if (defaultDataSourceFactory == null) {
            CronetEngine engine;
            // When this yields null, the HttpURLConnection-based factory below is used instead.
            engine = X3.a_2.a(context.getApplicationContext());
            if (engine != null) {
                defaultDataSourceFactory = new CronetDataSource.b_2(engine, Executors.newSingleThreadExecutor()).b(40_000).c(40_000);
            }
            if (defaultDataSourceFactory == null) {
                // CookieHandler.setDefault is process-wide and affects every HttpURLConnection in
                // the app. It is set only on the fallback path, and only once.
                // ACCEPT_ORIGINAL_SERVER drops cookies whose domain does not match the responding
                // host.
                CookieManager manager = new CookieManager();
                manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
                CookieHandler.setDefault(manager);
                defaultDataSourceFactory = new com.google.android.exoplayer2.upstream.d_2.b_2().c(true).d(40_000).e(40_000);
            }
        }
        return defaultDataSourceFactory;
    }

}
