// Stand-in for the cash register on the Arcus serial port: a USB CDC ACM adapter carrying the register's packets.
package standins;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * The register sends packets of SOH, a 2-byte big-endian length and the data: ESC-separated
 * fields (class, code, currency, amount, track1, track2). Each packet the terminal sends back is
 * recorded as text. When the terminal asks GETTAGS: (refund), the register answers with tag
 * 1F03, length 12, the RRN of the original sale.
 */
public class ArcusCashRegister implements UsbBulkDevice {
    private static final byte SOH = 0x01;
    private static final String ESC = String.valueOf((char) 27);
    private static final int RRN_TAG_LENGTH = 12;

    private final UsbDevice device;
    private final LinkedBlockingDeque<byte[]> toTerminal = new LinkedBlockingDeque<>();
    private final ByteArrayOutputStream fromTerminal = new ByteArrayOutputStream();
    private final List<String> received = new ArrayList<>();
    private volatile boolean plugged = true;
    private volatile String rrn = "";

    public ArcusCashRegister(String deviceName) {
        UsbInterface control = new UsbInterface(0, 0, "CDC ACM control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 16)});
        UsbInterface data = new UsbInterface(1, 0, "CDC ACM data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "serial", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[]{control, data});
        device = new UsbDevice.Builder(deviceName, 0x1209, 0x0001, UsbConstants.USB_CLASS_COMM, 0, 0,
                "Stand-in", "Cash register", "1.0", new UsbConfiguration[]{configuration}, "0001",
                false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    /** Sends one command packet; fields are class, code, currency, amount, track1, track2. */
    public void sendCommand(String... fields) {
        sendPacket(String.join(ESC, fields).getBytes(StandardCharsets.US_ASCII));
    }

    /** The RRN the register gives on GETTAGS: during a refund. */
    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Pulls the cable: every transfer fails from now on. */
    public void unplug() {
        plugged = false;
        toTerminal.clear();
    }

    @Override
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (!plugged) {
            return -1;
        }
        // OUT transfers here take every byte at once and report the full length whatever the
        // timeout, whereas Android's bulkTransfer can time out and return a negative value.
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            takeFromTerminal(buffer, offset, length);
            return length;
        }
        byte[] packet;
        try {
            // Math.max makes a timeout of 0 wait at most 1 ms here, whereas Android's bulkTransfer
            // takes a timeout of 0 as waiting without limit.
            packet = toTerminal.poll(Math.max(timeout, 1), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return -1;
        }
        if (packet == null || !plugged) {
            return -1;
        }
        int count = Math.min(length, packet.length);
        System.arraycopy(packet, 0, buffer, offset, count);
        if (count < packet.length) {
            toTerminal.addFirst(Arrays.copyOfRange(packet, count, packet.length));
        }
        return count;
    }

    private void sendPacket(byte[] data) {
        byte[] packet = new byte[data.length + 3];
        packet[0] = SOH;
        packet[1] = (byte) (data.length >> 8);
        packet[2] = (byte) data.length;
        System.arraycopy(data, 0, packet, 3, data.length);
        toTerminal.add(packet);
    }

    private synchronized void takeFromTerminal(byte[] buffer, int offset, int length) {
        fromTerminal.write(buffer, offset, length);
        byte[] pending = fromTerminal.toByteArray();
        int pos = 0;
        while (pos < pending.length) {
            int end;
            String text;
            if (pending[pos] != SOH) {
                // unframed text (the terminal's test message): up to the next SOH
                end = pos;
                while (end < pending.length && pending[end] != SOH) {
                    end++;
                }
                text = new String(pending, pos, end - pos, StandardCharsets.US_ASCII);
            } else {
                if (pending.length - pos < 3) {
                    break;
                }
                int dataLength = ((pending[pos + 1] & 0xFF) << 8) | (pending[pos + 2] & 0xFF);
                end = pos + 3 + dataLength;
                if (end > pending.length) {
                    break;
                }
                text = new String(pending, pos + 3, dataLength, StandardCharsets.US_ASCII);
            }
            pos = end;
            received.add(text);
            if (text.equals("GETTAGS:")) {
                byte[] tags = new byte[3 + RRN_TAG_LENGTH];
                tags[0] = 0x1F;
                tags[1] = 0x03;
                tags[2] = RRN_TAG_LENGTH;
                byte[] rrnBytes = rrn.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(rrnBytes, 0, tags, 3, Math.min(rrnBytes.length, RRN_TAG_LENGTH));
                sendPacket(tags);
            }
        }
        fromTerminal.reset();
        fromTerminal.write(pending, pos, pending.length - pos);
    }
}
