/*
 * Reads one named Android setting when constructed and keeps its name and value for later JSON
 * output, comparison and size estimates. The constructor picks the Global, Secure or System table
 * through A03, and reads the value only once. A04 writes the stored pair into a caller's
 * JSONObject, A82 compares two readers field by field, and AE0 reports their combined byte length.
 */
package com.facebook.ads.redexgen.X;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Xa implements _6l {
    public static String[] A02;
    /**
     * Setting name, also used as the JSON key written by A04.
     */
    public final String A00;

    /**
     * Filled once in the constructor: null below API 17 or when the table has no such setting, and
     * an empty string for a setting type outside the three handled ones.
     */
    @Nullable
    public final String A01;

    public Xa(Context context, String str, _6a settingType) {
        this.A00 = str;
        this.A01 = A03(context, str, settingType);
    }

    @Nullable
    public static String A00(Context context, String name) {
        // Settings.Global first appears in API 17, so below that no lookup is made; the Secure and
        // System readers below use the same cutoff even though those tables are older.
        if (Build.VERSION.SDK_INT < 17) {
            return null;
        }
        return Settings.Global.getString(context.getContentResolver(), name);
    }

    @Nullable
    public static String A01(Context context, String name) {
        if (Build.VERSION.SDK_INT < 17) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), name);
    }

    @Nullable
    public static String A02(Context context, String name) {
        if (Build.VERSION.SDK_INT < 17) {
            return null;
        }
        return Settings.System.getString(context.getContentResolver(), name);
    }

    @Nullable
    public static String A03(Context context, String str, _6a settingType) {
        // A03 maps to Global, A04 to Secure and A05 to System. Any other constant yields "" rather
        // than null, which A82 and AE0 then treat as a real value.
        switch (settingType) {
            case A03:
                return A00(context, str);
            case A04:
                return A01(context, str);
            case A05:
                return A02(context, str);
            default:
                return "";
        }
    }

    /**
     * The str argument is ignored. The stored pair goes into the caller's object, and that same
     * object is returned. A null value makes JSONObject.put remove the key, not store it.
     */
    private JSONObject A04(String str, JSONObject json) throws JSONException {
        json.put(this.A00, this.A01);
        return json;
    }

    @Override
    public final JSONObject AEM(Object obj, JSONObject json) throws JSONException {
        return A04((String) obj, json);
    }

    public static void A05() {
        A02 = new String[]{"7M3SACidi", "joLu297ZYSjYlhYBg0mst7WGH2CWg3XA", "Evwt7FMVMNX4dthpbIJI7cTlTMftGgBb", "SyTMnPdUP6FF3QK15313vFFE", "jfBaGPW0yq2b9oTUdFbSkYF6qUxjo3wM", "d0EO6KdB6iLNN9gLLK9DhdFVw2DibYNo", "2ZAWXsMVWnxbTP1dFPsfcLFmWpwrGbqb", "GAiU9YwU93OeJzD0bvCY8ibI7nw7Q5fo"};
    }

    @Override
    public final boolean A82(Object obj) {
        // A non-Xa argument fails this cast with ClassCastException.
        Xa deviceSettingReader = (Xa) obj;
        boolean result = true;
        // A null counts as equal only to another null: for a name "a" against null, this is false
        // and the equals branch below is skipped, so the readers differ.
        boolean keysEqual = this.A00 == null && deviceSettingReader.A00 == null;
        if (A02[6].charAt(7) != A02[2].charAt(7)) {
            throw new RuntimeException();
        }
        A02[6] = "VIboP01VWfPxNo8YuWPXPdN2YawJqXta";
        A02[2] = "spnYoKkVpx8bUNYynU4vbuu8iqbouXuj";
        boolean valuesEqual = this.A01 == null && deviceSettingReader.A01 == null;
        if (this.A00 != null && deviceSettingReader.A00 != null) {
            keysEqual = this.A00.equals(deviceSettingReader.A00);
        }
        if (this.A01 != null && deviceSettingReader.A01 != null) {
            valuesEqual = this.A01.equals(deviceSettingReader.A01);
        }
        if (!keysEqual || !valuesEqual) {
            result = false;
        }
        return result;
    }

    @Override
    public final int AE0() {
        // Length is in bytes using the default charset: name "ab" and value "xyz" give 5 under
        // UTF-8. If either is null, the result is 0.
        if (this.A00 != null && this.A01 != null) {
            return this.A00.getBytes().length + this.A01.getBytes().length;
        }
        if (A02[3].length() == A02[0].length()) {
            throw new RuntimeException();
        }
        A02[7] = "i6RhkbUYYCuIMmPNKiuFZBFJEtbMFqXg";
        A02[5] = "EMTjuqTOcyN1F5m2SS2KFECVw4PQzSCv";
        return 0;
    }

    static {
        A05();
    }
}
