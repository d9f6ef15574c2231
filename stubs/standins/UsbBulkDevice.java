// Stand-in side of a USB device under test: the UsbDevice it shows and what its bulk endpoints do.
package standins;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;

public interface UsbBulkDevice {
    UsbDevice getDevice();

    /** Like UsbDeviceConnection.bulkTransfer: bytes moved, or -1 on timeout or when unplugged. */
    int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout);
}
