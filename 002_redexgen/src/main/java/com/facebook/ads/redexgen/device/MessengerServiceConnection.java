/*
 * Sends one message to a bound service and then unbinds. On connect it logs, marks the
 * ServiceBindingController as bound, wraps the binder in a Messenger, sends a what=1 message
 * carrying the controller's data bundle, and unbinds itself. On disconnect it logs, unbinds if
 * still bound, and clears the controller's messenger and bound flag.
 */
package com.facebook.ads.redexgen.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Arrays;

public final class MessengerServiceConnection implements ServiceConnection
{
    // Guard values checked while decoding; a mismatch throws.
    public static String[] guardStrings;
    public static byte[] encodedStrings;

    public final ServiceBindingController controller;

    public MessengerServiceConnection(ServiceBindingController serviceBindingController)
    {
        this.controller = serviceBindingController;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        ServiceBindingController.logEvent(this.controller, ErrorCodes.SERVICE_CONNECTED, new ErrorInfo(decode(0, 17, 2)));
        ServiceBindingController.setBound(this.controller, true);
        ServiceBindingController.setMessenger(this.controller, new Messenger(iBinder));
        // No target handler is given. what=1 and the data bundle are the only fields filled.
        final Message message = Message.obtain(null, 1);
        message.setData(ServiceBindingController.getData(this.controller));
        try
        {
            ServiceBindingController.getMessenger(this.controller).send(message);
        }
        catch (RemoteException remoteException)
        {
            // A failed send is only logged, and the unbind below still runs either way.
            ServiceBindingController.logError(this.controller, ErrorCodes.SERVICE_SEND_FAILED, new ErrorInfo(remoteException));
        }
        // The connection is held only for this one message. The bound flag stays true here and is
        // reset only in onServiceDisconnected.
        ServiceBindingController.getContext(this.controller).unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName)
    {
        ServiceBindingController.logEvent(this.controller, ErrorCodes.SERVICE_DISCONNECTED, new ErrorInfo(decode(17, 20, 94)));
        try
        {
            // unbindService throws IllegalArgumentException when this connection is no longer
            // registered, as it is once onServiceConnected has already unbound it.
            ServiceBindingController.getContext(this.controller).unbindService(this);
        }
        catch (IllegalArgumentException unused)
        {
            // Service was not bound anymore.
        }
        ServiceBindingController.setMessenger(this.controller, null);
        ServiceBindingController.setBound(this.controller, false);
    }

    // Decodes a slice of the encoded string table.
    public static String decode(int offset, int length, int key)
    {
        // Each byte of a copied slice is shifted down by key plus 13.
        final byte[] bytes = Arrays.copyOfRange(encodedStrings, offset, offset + length);
        for (int index = 0; index < bytes.length; index++)
        {
            bytes[index] = (byte) (bytes[index] - key - 13);
            if (guardStrings[7].length() != 4)
            {
                throw new RuntimeException();
            }
            guardStrings[6] = "";
            guardStrings[2] = "";
        }
        return new String(bytes);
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
