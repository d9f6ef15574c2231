/*
 * Under Robolectric, sends bulk transfers on a UsbDeviceConnection to a registered UsbBulkDevice.
 * attach stores the object in a static map keyed by its UsbDevice and lists that device with
 * UsbManager. Each bulkTransfer then looks up the connection's own device in the map. A device
 * with no entry gets the default behavior of ShadowUsbDeviceConnection. Tests enable this shadow
 * with @Config(shadows = ...).
 */
package ru.quaralix.paygate;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import standins.UsbBulkDevice;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric's UsbDeviceConnection shadow, with bulk transfers carried to the attached stand-in device. */
@Implements(UsbDeviceConnection.class)
public class ShadowStandInUsbConnection extends ShadowUsbDeviceConnection {
    // by device object, so a connection left from an earlier test never reaches a later stand-in
    private static final Map<UsbDevice, UsbBulkDevice> devices = Collections.synchronizedMap(new IdentityHashMap<>());

    /**
     * Injected by Robolectric: the real connection this shadow belongs to.
     */
    @RealObject
    private UsbDeviceConnection realConnection;

    /** Plugs the stand-in into this machine's USB host, with permission granted. */
    public static void attach(UsbBulkDevice standIn) {
        // Stored before the device is listed, so any connection opened on it already finds its
        // entry.
        devices.put(standIn.getDevice(), standIn);
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(standIn.getDevice(), true);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        // Reads the framework's private mDevice field by reflection to learn which device this
        // connection was opened on.
        UsbBulkDevice standIn = devices.get(ReflectionHelpers.<UsbDevice>getField(realConnection, "mDevice"));
        return standIn == null ? super.bulkTransfer(endpoint, buffer, offset, length, timeout)
                : standIn.bulkTransfer(endpoint, buffer, offset, length, timeout);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        // The overload without offset forwards with offset 0, so both overloads use the same
        // lookup.
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }
}
