/*
 * Fills Robolectric's package manager and keyguard shadows with two activities, three services, a
 * version name, a long version code, install permission and a secure keyguard. It then runs eight
 * collectors taken from Xj and YB, each writing its value into one shared JSON object under the
 * collector's simple class name. Values built directly from a global setting, the loopback
 * interface's addresses, a three-byte file and a bonded Bluetooth device go into the same object,
 * which is printed and checked key by key.
 */
package com.facebook.ads.redexgen.X;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The 002 collectors and value objects whose string tables are present, reading the host's state. */
@RunWith(RobolectricTestRunner.class)
public class SignalsTest {
    @Test
    public void collectorsAndValuesReportTheHost() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        for (String name : new String[] {"b.Main", "a.Second"}) {
            ActivityInfo activity = new ActivityInfo();
            activity.name = name;
            activity.packageName = pkg;
            shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        }
        // Added out of alphabetical order, so any sorting in the output is visible.
        for (String name : new String[] {"s.Zeta", "s.Beta", "s.Alpha"}) {
            ServiceInfo service = new ServiceInfo();
            service.name = name;
            service.packageName = pkg;
            shadowOf(app.getPackageManager()).addOrUpdateService(service);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "4.2";
        // The long version code packs major 7 into the high 32 bits and 5 into the low ones: 7 ×
        // 2^32 + 5 = 30064771077.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).setLongVersionCode(7L << 32 | 5);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        Xj packages = new Xj(app, new _5v(2));
        YB keyguard = new YB(app, new _5v(2));
        JSONObject out = new JSONObject();
        _6e[] collectors = {packages.A0J(), packages.A0Q(), packages.A0P(), packages.A0R(), packages.A0Y(), packages.A0Z(),
                packages.A0H(), keyguard.A0K()};
        for (_6e collector : collectors) {
            // The key is the collector's simple class name, which is why the assertions below read
            // keys such as "Xk" and "Xq".
            collector.A5D().AEM(collector.getClass().getSimpleName(), out);
        }

        Settings.Global.putString(app.getContentResolver(), "auto_time", "1");
        // An empty label is passed, yet the value is read back under "auto_time", the setting's
        // own name.
        new Xa(app, "auto_time", _6a.A03).AEM("", out);
        NetworkInterface loopback = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
        new Y4(loopback.getInetAddresses()).AEM("Y4", out);
        File file = new File(app.getFilesDir(), "f.bin");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Three zero bytes, so the file is 3 bytes long.
            stream.write(new byte[3]);
        }
        new YK(file).AEM("YK", out);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(device).setName("Speaker");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The class is built through its constructor by reflection; Robolectric's shadow takes the
        // BluetoothClass object as given.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, 0x240404)));
        // This value is stored by the test itself under "Yx", not through AEM.
        out.put("Yx", new Yx(device).AEL());
        // Prints the whole object, indented, for reading in the test log.
        System.out.println(out.toString(2));

        assertTrue(out.getString("Xk").matches("[0-9a-f]{64}"));
        assertTrue(out.getString("Y0").matches("[0-9a-f]{64}"));
        assertEquals("4.2", out.getString("Xp"));
        // The full 64-bit code, 30064771077, must come back, not only its low 5.
        assertEquals(7L << 32 | 5, out.getLong("Xq"));
        assertTrue(out.getBoolean("Xt"));
        // the cap (2) keeps the first services in the package's order, then they are sorted
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SERVICES).services;
        // The expected pair is taken from the order in which the package manager returns services,
        // which need not be the order they were added, and is sorted afterwards.
        String[] firstTwo = {services[0].name, services[1].name};
        java.util.Arrays.sort(firstTwo);
        assertEquals(new JSONArray(firstTwo).toString(), out.getJSONArray("Y2").toString());
        assertEquals("A07", out.getString("Xl"));
        assertTrue(out.getBoolean("YC"));
        assertEquals("1", out.getString("auto_time"));
        assertTrue(out.getJSONObject("Y4").length() > 0);
        String stats = out.getJSONObject("YK").toString();
        // YK must hold exactly three entries, and the byte count 3 written above is among its
        // values.
        assertTrue(stats, stats.contains(":5") && stats.contains(":3") && out.getJSONObject("YK").length() == 3);
        String bluetooth = out.getJSONObject("Yx").toString();
        // The device name and 12, the value of BluetoothDevice.BOND_BONDED, must both appear.
        assertTrue(bluetooth, bluetooth.contains("\"Speaker\"") && bluetooth.contains(":12") && bluetooth.contains(":1028")
                && bluetooth.contains(":2359296"));
    }
}
