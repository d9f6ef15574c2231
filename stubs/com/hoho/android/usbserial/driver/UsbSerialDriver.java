// Replacement of usb-serial-for-android's driver: one USB device with its one serial port.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

public class UsbSerialDriver {

    private final UsbDevice device;
    private final UsbSerialPort port;

    public UsbSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new UsbSerialPort(device);
    }

    public UsbDevice getDevice() {
        return device;
    }

    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }
}
