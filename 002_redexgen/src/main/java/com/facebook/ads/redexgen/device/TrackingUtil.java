/*
 * Keeps static registries, filled from ad JSON: which event names each tracking key reports, and
 * which source key each key was registered from. register reads a nested tracking object plus
 * either an event list from the JSON or the events already stored for a source key. registerKey
 * then stores the key's events and source link and logs a REGISTERED view event with a date and a
 * time. isTracked and isTrackedEvent answer later lookups against the same maps.
 */
package com.facebook.ads.redexgen.device;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingUtil
{
    public static byte[] encodedStrings;
    // Guard values checked while decoding; a mismatch throws.
    public static String[] guardStrings;
    /**
     * Only non-empty lists are stored, so a key with no events is missing rather than mapped to an
     * empty list.
     */
    public static final Map<String, List<String>> trackedEvents = new HashMap();
    /**
     * Maps a key to the source key it was registered from. Both must be non-empty to be stored.
     */
    public static final Map<String, String> inheritedKeys = new HashMap();

    // Decodes a slice of the encoded string table.
    public static String decode(int offset, int length, int key)
    {
        final byte[] bytes = Arrays.copyOfRange(encodedStrings, offset, offset + length);
        int index = 0;
        while (true)
        {
            if (guardStrings[7].charAt(20) != 'n')
            {
                throw new RuntimeException();
            }
            guardStrings[7] = "";
            if (index >= bytes.length)
            {
                return new String(bytes);
            }
            // Each byte of a copied slice is shifted down by key plus 84.
            final int decoded = bytes[index] - key - 84;
            String[] properties = guardStrings;
            if (properties[6].charAt(18) != properties[4].charAt(18))
            {
                properties[6] = "";
                properties[4] = "";
            }
            bytes[index] = (byte) decoded;
            index++;
        }
    }

    @Nullable
    public static String getInheritedKey(String key)
    {
        return inheritedKeys.get(key);
    }

    /**
     * Stops at the first entry that cannot be read as a string and reports the error. Entries read
     * before that are kept, so a partial list can come back.
     */
    public static List<String> toStringList(AdSession adSession, JSONArray jSONArray)
    {
        final List<String> list = new ArrayList<>();
        int index = 0;
        try
        {
            for (; index < jSONArray.length(); index++)
            {
                list.add(jSONArray.getString(index));
            }
        }
        catch (JSONException e)
        {
            adSession.getErrorReporter().reportError(decode(39, 17, 76), ErrorCodes.TRACKING_PARSE_FAILED, new ErrorInfo(e));
        }
        return list;
    }

    public static void addAttachListener(View view, ViewEventTracker viewEventTracker, ViewEventType viewEventType)
    {
        view.addOnAttachStateChangeListener(new AttachStateListener(viewEventTracker, viewEventType));
    }

    public static void trackRegistration(AdSession adSession, String key, long j)
    {
        final EventLogger eventLogger = adSession.getEventLogger();
        final ViewEventTracker viewEventTracker = new ViewEventTracker(key, eventLogger);
        final HashMap hashMap = new HashMap();
        // The same timestamp j is split by TimeFormatter into a date field and a time field on the
        // event.
        hashMap.put(decode(24, 15, 67), TimeFormatter.formatDate(j));
        hashMap.put(decode(12, 12, 71), TimeFormatter.formatTime(j));
        viewEventTracker.track(ViewEventType.REGISTERED, hashMap);
    }

    public static void register(AdSession adSession, JSONObject jSONObject, long j, @Nullable String sourceKey)
    {
        // Without the tracking object nothing is registered, even when an event list or source key
        // is present.
        final JSONObject trackingObject = jSONObject.optJSONObject(decode(2, 4, 47));
        if (trackingObject == null)
        {
            return;
        }
        final JSONArray eventsArray = jSONObject.optJSONArray(decode(6, 6, 90));
        // Without a source key, the events come from the JSON array. With one, the array is
        // ignored and the events stored under the source key are reused, and an unknown source key
        // registers nothing. Example: sourceKey "A" with trackedEvents {A=[x,y]} registers the new
        // key with [x,y] and links it to A.
        if (TextUtils.isEmpty(sourceKey) && eventsArray != null)
        {
            registerKey(adSession, trackingObject, toStringList(adSession, eventsArray), j, null);
        }
        else if (!TextUtils.isEmpty(sourceKey))
        {
            if (guardStrings[7].charAt(20) != 'n')
            {
                throw new RuntimeException();
            }
            guardStrings[2] = "";
            if (trackedEvents.containsKey(sourceKey))
            {
                registerKey(adSession, trackingObject, trackedEvents.get(sourceKey), j, sourceKey);
            }
        }
    }

    /**
     * Does nothing if the tracking object lacks the id field. Otherwise all three steps run for
     * that id, even an empty one; in that case the two map writes skip themselves but the
     * REGISTERED event is still logged.
     */
    public static void registerKey(AdSession adSession, JSONObject jSONObject, List<String> list, long j, @Nullable String sourceKey)
    {
        final String idField = decode(0, 2, 106);
        if (jSONObject.has(idField))
        {
            final String key = jSONObject.optString(idField);
            putInheritedKey(key, sourceKey);
            putEvents(key, list);
            trackRegistration(adSession, key, j);
        }
    }

    public static void putEvents(String key, List<String> list)
    {
        if (!TextUtils.isEmpty(key))
        {
            final boolean empty = list.isEmpty();
            if (guardStrings[7].charAt(20) != 'n')
            {
                throw new RuntimeException();
            }
            guardStrings[2] = "";
            if (!empty)
            {
                // A later registration of the same key replaces its earlier list.
                trackedEvents.put(key, list);
            }
        }
    }

    public static void putInheritedKey(@Nullable String key, @Nullable String sourceKey)
    {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(sourceKey))
        {
            return;
        }
        inheritedKeys.put(key, sourceKey);
    }

    public static boolean isTrackedEvent(String key, ViewEventType viewEventType)
    {
        return isTracked(key, viewEventType.getKey());
    }

    public static boolean isTracked(String key, String eventName)
    {
        // Returns false for an unknown key instead of reading a null list.
        return trackedEvents.containsKey(key) && trackedEvents.get(key).contains(eventName);
    }

    public static void initEncodedStrings()
    {
        encodedStrings = new byte[]{};
    }

    public static void initGuardStrings()
    {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }

    static
    {
        initGuardStrings();
        initEncodedStrings();
    }
}
