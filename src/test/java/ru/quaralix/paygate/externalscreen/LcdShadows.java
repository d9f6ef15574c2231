package ru.quaralix.paygate.externalscreen;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import ru.quaralix.paygate.Gate;
import standins.LcdScreenStandin;

/**
 * Test helper: attaches the stand-in screen to Robolectric's USB manager (bulk transfers of
 * interface 0 and 1 go to its channels) and Bluetooth adapter (the RFCOMM socket streams).
 */
public final class LcdShadows {
    public static LcdScreenStandin screen = new LcdScreenStandin();

    /** Plugs the stand-in in as a USB device with permission granted. */
    public static UsbDevice plugUsb() {
        UsbConfiguration config = new UsbConfiguration(1, "lcd", 0, 50);
        config.setInterfaces(new UsbInterface[]{usbInterface(0), usbInterface(1)});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", LcdScreenStandin.VENDOR_ID,
                LcdScreenStandin.PRODUCT_ID, 0, 0, 0, LcdScreenStandin.MANUFACTURER, LcdScreenStandin.PRODUCT,
                "1.0", new UsbConfiguration[]{config}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) Gate.app().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** Pairs the stand-in as a bonded Bluetooth device with the given name, the adapter on. */
    public static BluetoothDevice pairBluetooth(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    private static UsbInterface usbInterface(int id) {
        UsbInterface uif = new UsbInterface(id, 0, "lcd" + id, 0xff, 0, 0);
        uif.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(id + 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x80 | (id + 1), UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        return uif;
    }

    @Implements(UsbDeviceConnection.class)
    public static class UsbConnection {
        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            return true;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int off, int len, int timeout) throws InterruptedException {
            LcdScreenStandin.Channel channel = ep.getEndpointNumber() == 1 ? screen.control : screen.update;
            if (ep.getDirection() == UsbConstants.USB_DIR_IN)
                return channel.read(buf, off, len, timeout);
            channel.write(buf, off, len);
            return len;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int len, int timeout) throws InterruptedException {
            return bulkTransfer(ep, buf, 0, len, timeout);
        }
    }

    /** Robolectric hands out one socket for all connects, so connect and close leave it usable. */
    @Implements(BluetoothSocket.class)
    public static class BtSocket {
        @Implementation
        protected void connect() {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected InputStream getInputStream() {
            return new InputStream() {
                @Override
                public int read() {
                    byte[] b = new byte[1];
                    return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
                }

                @Override
                public int read(byte[] b, int off, int len) {
                    try {
                        return screen.bluetooth.read(b, off, len, 60000);
                    } catch (InterruptedException e) {
                        return -1;
                    }
                }

                @Override
                public int available() {
                    return screen.bluetooth.available();
                }
            };
        }

        @Implementation
        protected OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    screen.bluetooth.write(b, off, len);
                }
            };
        }
    }
}
