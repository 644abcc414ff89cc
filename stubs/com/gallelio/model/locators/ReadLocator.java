/*
 * Stand-in for the e-book reader library's ReadLocator (com.gallelio is a renamed fork of an
 * outside reader that can't be had here): where the reader was, as JSON
 * {"bookId", "href", "created", "locations": {"cfi"}}.
 */
package com.gallelio.model.locators;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadLocator {
    public static class Locations {
        private final String cfi;

        public Locations(String cfi) {
            this.cfi = cfi;
        }

        public String getCfi() {
            return cfi;
        }
    }

    private final String bookId;
    private final String href;
    private final long created;
    private final Locations locations;

    public ReadLocator(String bookId, String href, long created, Locations locations) {
        this.bookId = bookId;
        this.href = href;
        this.created = created;
        this.locations = locations;
    }

    /** Null when json is not a locator. */
    public static ReadLocator fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            JSONObject l = o.optJSONObject("locations");
            return new ReadLocator(o.optString("bookId", null), o.optString("href", null),
                    o.optLong("created"), l == null ? null : new Locations(l.optString("cfi", null)));
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject o = new JSONObject().put("bookId", bookId).put("href", href).put("created", created);
            if (locations != null) {
                o.put("locations", new JSONObject().put("cfi", locations.getCfi()));
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getHref() {
        return href;
    }

    public Locations getLocations() {
        return locations;
    }
}
