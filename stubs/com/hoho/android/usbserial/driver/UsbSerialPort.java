// Replacement of usb-serial-for-android's port: a CDC ACM serial port over the device's bulk endpoints.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * A concrete CDC ACM class in this stub; in usb-serial-for-android UsbSerialPort is an interface
 * that each chip driver implements.
 */
public class UsbSerialPort {

    public static final int PARITY_NONE = 0;

    private static final int SET_LINE_CODING = 0x20;
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;

    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface controlInterface;
    private UsbInterface dataInterface;
    private UsbEndpoint readEndpoint;
    private UsbEndpoint writeEndpoint;

    UsbSerialPort(UsbDevice device) {
        this.device = device;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        if (this.connection != null) {
            throw new IOException("Already open");
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                controlInterface = usbInterface;
            } else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) {
                dataInterface = usbInterface;
            }
        }
        if (dataInterface == null) {
            throw new IOException("No CDC data interface");
        }
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = dataInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                readEndpoint = endpoint;
            } else {
                writeEndpoint = endpoint;
            }
        }
        if (readEndpoint == null || writeEndpoint == null) {
            throw new IOException("No bulk endpoints");
        }
        if ((controlInterface != null && !connection.claimInterface(controlInterface, true))
                || !connection.claimInterface(dataInterface, true)) {
            throw new IOException("Could not claim interface");
        }
        this.connection = connection;
    }

    public void close() throws IOException {
        if (connection == null) {
            throw new IOException("Already closed");
        }
        UsbDeviceConnection closing = connection;
        connection = null;
        if (controlInterface != null) {
            closing.releaseInterface(controlInterface);
        }
        closing.releaseInterface(dataInterface);
        closing.close();
    }

    public boolean isOpen() {
        return connection != null;
    }

    /** Sends CDC SET_LINE_CODING: baud rate (4 bytes little-endian), stop bits, parity, data bits. */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        // Baud rate, data bits and parity are sent unchecked in this stub, unlike the library's
        // CDC ACM driver, which throws IllegalArgumentException for out-of-range values.
        UsbDeviceConnection current = checkOpen();
        if (controlInterface == null) {
            return;
        }
        // Any stop-bit value other than 2 becomes code 0 here, so 1.5 stop bits goes out as one
        // stop bit; the library's CDC ACM driver sends code 1 for it and rejects unknown values.
        byte stopBitsCode = (byte) (stopBits == 2 ? 2 : 0);
        byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                stopBitsCode, (byte) parity, (byte) dataBits};
        if (current.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0, controlInterface.getId(),
                lineCoding, lineCoding.length, 5000) < 0) {
            throw new IOException("SET_LINE_CODING failed");
        }
    }

    public void write(byte[] src, int timeout) throws IOException {
        UsbDeviceConnection current = checkOpen();
        int offset = 0;
        while (offset < src.length) {
            int written = current.bulkTransfer(writeEndpoint, src, offset, src.length - offset, timeout);
            if (written <= 0) {
                throw new IOException("Error writing " + (src.length - offset) + " bytes at offset " + offset);
            }
            offset += written;
        }
    }

    /** Reads what the device has sent; 0 when nothing came within the timeout. */
    public int read(byte[] dest, int timeout) throws IOException {
        UsbDeviceConnection current = checkOpen();
        long start = System.currentTimeMillis();
        int count = current.bulkTransfer(readEndpoint, dest, dest.length, timeout);
        if (count < 0) {
            if (System.currentTimeMillis() - start < timeout) {
                throw new IOException("Connection lost");
            }
            return 0;
        }
        return count;
    }

    private UsbDeviceConnection checkOpen() throws IOException {
        UsbDeviceConnection current = connection;
        if (current == null) {
            throw new IOException("Port not open");
        }
        return current;
    }
}
