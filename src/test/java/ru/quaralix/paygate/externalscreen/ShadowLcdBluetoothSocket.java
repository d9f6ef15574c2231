package ru.quaralix.paygate.externalscreen;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import standins.LcdScreenStandin;

/**
 * The RFCOMM socket of a paired stand-in screen: its streams carry the bytes to the stand-in's
 * Bluetooth channel. Robolectric hands out one socket for all connects, so connect and close leave
 * it usable.
 */
@Implements(BluetoothSocket.class)
public class ShadowLcdBluetoothSocket {
    private static LcdScreenStandin screen;

    /** Pairs the stand-in as a bonded device with the given name, the adapter on. */
    public static BluetoothDevice pair(LcdScreenStandin standIn, String name) {
        screen = standIn;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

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
                return screen.bluetooth.read(b, off, len, 60000);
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
