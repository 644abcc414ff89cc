/*
 * Builds and caches the ExoPlayer parts used for streaming and offline downloads: an HTTP source,
 * a download cache, a database provider, a download manager with its tracker, and a notification
 * helper. Each lazy getter is static and synchronized on the class, checks its field and builds
 * the object once. Each getter pulls its own dependencies through the other getters, so
 * getDownloadManager, for example, brings up the directory, database, cache and HTTP factory in
 * order. Playback goes through createMediaSourceFactory, whose data source reads the download
 * cache before going to the network.
 */
package app.account;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.source.MediaSource;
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

import com.google.android.exoplayer2.offline.DownloadManager;

public class PlayerDataSources {
    private static DownloadManager downloadManager;
    private static DownloadTracker downloadTracker;
    private static File downloadDirectory;
    private static Cache downloadCache;
    /**
     * Holds the HTTP factory, either Cronet or the default one, built by getHttpDataSourceFactory.
     */
    private static com.google.android.exoplayer2.upstream.DataSource.Factory defaultDataSourceFactory;
    /**
     * Cache-backed factory over the download cache and HTTP, returned by getUpstreamFactory.
     */
    private static com.google.android.exoplayer2.upstream.DataSource.Factory upstreamFactory;
    private static com.google.android.exoplayer2.ui.DownloadNotificationHelper downloadRepository;
    private static com.google.android.exoplayer2.database.DatabaseProvider databaseProvider;

    /**
     * Returns a cache-backed data source factory reading from the given cache.
     */
    private static com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory createCacheDataSourceFactory(
            com.google.android.exoplayer2.upstream.DataSource.Factory upstreamFactory, Cache cache) {
        // A null write sink factory makes the cache read-only during playback, so streamed data is
        // never added to the download cache and only data the download manager wrote is served
        // from it.
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(2);
    }

    /**
     * Returns a renderers factory with extension renderers turned off.
     */
    public static RenderersFactory createRenderersFactory(Context context) {
        return new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(0);
    }

    /**
     * Returns a one-item list holding a single clipped URI; with startMillis 5000 and endMillis
     * 65000 the player plays 60 seconds, starting 5 seconds in.
     */
    public static List<MediaItem> createMediaItems(String path, long startMillis, long endMillis) {
        Uri uri = Uri.parse(path);

        List<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(new MediaItem.Builder()
                .setUri(uri)
                .setMediaMetadata(new MediaMetadata.Builder().build())
                .setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder().setStartPositionMs(startMillis).setEndPositionMs(endMillis).build())
                .build());

        return mediaItems;
    }

    public static MediaSource.Factory createMediaSourceFactory(Context context) {
        // Media data goes through the cached upstream factory, while the DRM licence requests set
        // up below use the plain HTTP factory and bypass the cache.
        com.google.android.exoplayer2.upstream.DataSource.Factory mDataSourceFactory = getUpstreamFactory(context);

        com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider drmSessionManagerProvider = new com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider();
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(getHttpDataSourceFactory(context));

        return new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(context)
                .setDataSourceFactory(mDataSourceFactory)
                .setDrmSessionManagerProvider(drmSessionManagerProvider);
    }

    /**
     * Creates the manager and the tracker together under the class lock, so the two getters below
     * always return a pair built on the same manager; downloads run on a fixed pool of 6 threads.
     */
    private synchronized static void initDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager =
                    new DownloadManager(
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

    public synchronized static com.google.android.exoplayer2.upstream.DataSource.Factory getUpstreamFactory(Context context) {
        if (upstreamFactory == null) {
            Context appContext = context.getApplicationContext();
            // Wraps DefaultDataSource in the cache factory; DefaultDataSource serves non-HTTP URIs
            // itself and sends HTTP ones to the shared HTTP factory. The application context is
            // used so that the long-lived factory does not hold on to an Activity.
            upstreamFactory = createCacheDataSourceFactory(
                    new com.google.android.exoplayer2.upstream.DefaultDataSource.Factory(
                            appContext,
                            getHttpDataSourceFactory(appContext)),
                    getDownloadCache(appContext));
        }
        return upstreamFactory;
    }

    private synchronized static com.google.android.exoplayer2.database.DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new com.google.android.exoplayer2.database.StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    private synchronized static Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            // Content lives in a downloads subfolder of getDownloadDirectory, and NoOpCacheEvictor
            // never removes entries on its own.
            File downloadContentDirectory = new File(getDownloadDirectory(context), "downloads");
            downloadCache =
                    new com.google.android.exoplayer2.upstream.cache.SimpleCache(downloadContentDirectory,
                                    new com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor(),
                                    getDatabaseProvider(context));
        }
        return downloadCache;
    }

    public static synchronized File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            // Resolved only once, so if the internal fallback is taken it is kept for the rest of
            // the process.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                // couldn't mount external storage, using internal storage instead
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    public synchronized static com.google.android.exoplayer2.ui.DownloadNotificationHelper getDownloadRepository(Context context) {
        if (downloadRepository == null) {
            // The second argument is the notification channel id used for download notifications.
            downloadRepository = new com.google.android.exoplayer2.ui.DownloadNotificationHelper(context, "Downloads");
        }
        return downloadRepository;
    }

    public synchronized static DownloadManager getDownloadManager(Context context) {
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
    public synchronized static com.google.android.exoplayer2.upstream.DataSource.Factory getHttpDataSourceFactory(Context context) {
        if (defaultDataSourceFactory == null) {
            CronetEngine engine;
            engine = com.google.android.exoplayer2.ext.cronet.CronetUtil.buildCronetEngine(context.getApplicationContext());
            // A null engine leaves the field unset, so the default HTTP factory below is used
            // instead.
            if (engine != null) {
                defaultDataSourceFactory = new CronetDataSource.Factory(engine, Executors.newSingleThreadExecutor()).setConnectionTimeoutMs(40_000).setReadTimeoutMs(40_000);
            }
            if (defaultDataSourceFactory == null) {
                // This branch also installs a process-wide default CookieHandler that keeps
                // cookies only from the server that set them, and that handler affects every
                // HttpURLConnection in the app. Both factories use 40-second connect and read
                // timeouts.
                CookieManager manager = new CookieManager();
                manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
                CookieHandler.setDefault(manager);
                defaultDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setConnectTimeoutMs(40_000).setReadTimeoutMs(40_000);
            }
        }
        return defaultDataSourceFactory;
    }

}
