// Replacement of usb-serial-for-android's SerialInputOutputManager: a thread that reads the port and hands the data on.
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {

    public enum State {
        STOPPED,
        RUNNING,
        STOPPING
    }

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    /**
     * Fixed at 200 ms in this stub; the library's manager starts with a read timeout of 0 and lets
     * setReadTimeout change it.
     */
    private static final int READ_TIMEOUT = 200;

    private final UsbSerialPort port;
    private final Listener listener;
    private volatile State state = State.STOPPED;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void start() {
        if (state != State.STOPPED) {
            throw new IllegalStateException("Already started");
        }
        state = State.RUNNING;
        Thread thread = new Thread(this, "SerialInputOutputManager");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        if (state == State.RUNNING) {
            state = State.STOPPING;
        }
    }

    public State getState() {
        return state;
    }

    /** Reads until stopped or until the port fails (closed or unplugged). */
    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (state == State.RUNNING) {
                int count = port.read(buffer, READ_TIMEOUT);
                if (count > 0) {
                    listener.onNewData(Arrays.copyOf(buffer, count));
                }
            }
        } catch (Exception e) {
            if (state == State.RUNNING) {
                listener.onRunError(e);
            }
        } finally {
            state = State.STOPPED;
        }
    }
}
