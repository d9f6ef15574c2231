// Stand-in for the external LCD customer screen: takes the controller's command frames (USB bulk transfers or Bluetooth serial bytes), keeps what the screen would show and answers each frame.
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
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LcdScreenStandin implements UsbBulkDevice {
    public static final String VERSION = "LCD stand-in 2.0";

    private final UsbDevice device;

    /** Byte streams of USB interface 0 (control) and 1 (update), and of the Bluetooth serial link. */
    public final Channel control = new Channel(), update = new Channel(), bluetooth = new Channel();

    /** What is shown: LOGO, QR, RETURN_QR, WAIT, WAIT_NO_SPINNER, SUCCESS, ERROR or AD, with its texts. */
    public volatile String screen = "";
    public volatile List<String> texts = new ArrayList<>();
    /** Every screen shown, as its name and texts. */
    public final List<String> history = new CopyOnWriteArrayList<>();
    public volatile int badges;
    public volatile int ad = -1;
    public final int[] timeouts = new int[5];
    /** Saved ads by the id the show command uses: permanent ones as is, temporary ones + 128. */
    public final Map<Integer, byte[]> ads = new TreeMap<>();
    public volatile String btName, btPassword;
    public volatile byte[] iBeacon, firmware;
    public volatile boolean rebooted;

    /** USB VID 0x16C0, PID 0x05DC: interface 0 control, interface 1 update, each with bulk endpoints out and in. */
    public LcdScreenStandin() {
        UsbConfiguration configuration = new UsbConfiguration(1, "lcd", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface(0), usbInterface(1)});
        device = new UsbDevice.Builder("/dev/bus/usb/001/005", 0x16C0, 0x05DC, 0, 0, 0, "quaralix.ru", "lcd", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    private static UsbInterface usbInterface(int id) {
        UsbInterface uif = new UsbInterface(id, 0, "lcd" + id, UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        uif.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(id + 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x80 | (id + 1), UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        return uif;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        Channel channel = endpoint.getEndpointNumber() == 1 ? control : update;
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            channel.write(buffer, offset, length);
            return length;
        }
        return channel.read(buffer, offset, length, timeout);
    }

    private boolean adTemporary;
    private ByteArrayOutputStream adData = new ByteArrayOutputStream(), updateData = new ByteArrayOutputStream();
    private int updateLength = -1;
    private boolean updateChecked;

    public class Channel {
        private final ByteArrayOutputStream in = new ByteArrayOutputStream();
        private final LinkedBlockingQueue<Byte> out = new LinkedBlockingQueue<>();

        /** Bytes from the host. Frame: type 4, data length (4 bytes, little-endian), command code, data. */
        public synchronized void write(byte[] b, int off, int len) {
            in.write(b, off, len);
            byte[] a = in.toByteArray();
            int pos = 0;
            while (a.length - pos >= 6 && a.length - pos >= 6 + le(a, pos + 1)) {
                byte[] data = Arrays.copyOfRange(a, pos + 6, pos + 6 + le(a, pos + 1));
                answer(a[pos + 5] & 0xff, data);
                pos += 6 + data.length;
            }
            in.reset();
            in.write(a, pos, a.length - pos);
        }

        /** Up to len bytes of the answers, or -1 when none comes within timeout ms. */
        public int read(byte[] b, int off, int len, long timeout) {
            Byte first;
            try {
                first = out.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return -1;
            }
            if (first == null)
                return -1;
            b[off] = first;
            int n = 1;
            for (Byte next; n < len && (next = out.poll()) != null; n++)
                b[off + n] = next;
            return n;
        }

        public int available() {
            return out.size();
        }

        /** Answer with the same header layout, the result code in place of the command code. */
        private void answer(int code, byte[] data) {
            byte[] reply;
            int result = 0;
            try {
                reply = execute(code, data);
            } catch (RuntimeException e) {
                result = 1;
                reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            byte[] header = {4, (byte) reply.length, (byte) (reply.length >> 8), (byte) (reply.length >> 16), (byte) (reply.length >> 24), (byte) result};
            for (byte x : header) out.add(x);
            for (byte x : reply) out.add(x);
        }
    }

    private synchronized byte[] execute(int code, byte[] data) {
        switch (code) {
            case 0xFF: // GET_VERSION on either interface
                return (firmware == null ? VERSION : VERSION + " fw " + firmware.length).getBytes(StandardCharsets.UTF_8);
            case 0x10: show("LOGO", data); break;
            case 0x11: show("QR", data); break;
            case 0x1B: show("RETURN_QR", data); break;
            case 0x12: show("WAIT", data); break;
            case 0x1A: show("WAIT_NO_SPINNER", data); break;
            case 0x13: show("SUCCESS", data); break;
            case 0x14: show("ERROR", data); break;
            case 0x15: timeouts[data[0]] = data[1] & 0xff; break;
            case 0x19: badges = data[0]; break;
            case 0x16: // SHOW_AD: the next one, or one by id
                int id = data.length == 0 ? nextAd() : data[0] & 0xff;
                if (!ads.containsKey(id))
                    throw new IllegalArgumentException("ad " + id + " not found");
                ad = id;
                show("AD", new byte[0]);
                break;
            case 0x1C: // SAVE_AD_INIT: 0 temporary or 1 permanent, length
                adTemporary = data[0] == 0;
                adData = new ByteArrayOutputStream(le(data, 1));
                break;
            case 0x1D: adData.write(data, 0, data.length); break;
            case 0x17: case 0x18: // SAVE_PERMANENT_AD, SAVE_TEMPORARY_AD; no data clears the ad
                if (adTemporary != (code == 0x18))
                    throw new IllegalStateException("ad kind differs from init");
                int key = (data[0] & 0xff) + (adTemporary ? 128 : 0);
                if (adData.size() == 0) ads.remove(key); else ads.put(key, adData.toByteArray());
                break;
            case 0x1E: List<String> p = strings(data); btName = p.get(0); btPassword = p.get(1); break;
            case 0x1F: iBeacon = data; break;
            case 0x00: updateLength = le(data, 0); updateData.reset(); updateChecked = false; break;
            case 0x01: updateData.write(data, 0, data.length); break;
            case 0x02:
                if (updateData.size() != updateLength)
                    throw new IllegalStateException("update has " + updateData.size() + " of " + updateLength + " bytes");
                updateChecked = true;
                break;
            case 0x03:
                if (!updateChecked)
                    throw new IllegalStateException("update not checked");
                firmware = updateData.toByteArray();
                break;
            case 0xF0: rebooted = true; show("LOGO", new byte[0]); break;
            default:
                throw new IllegalArgumentException("unknown command " + code);
        }
        return new byte[0];
    }

    private int nextAd() {
        for (int id : ads.keySet())
            if (id > ad)
                return id;
        return ads.isEmpty() ? -1 : ads.keySet().iterator().next();
    }

    private void show(String screen, byte[] data) {
        texts = strings(data);
        this.screen = screen;
        history.add(screen + " " + texts);
    }

    /** Strings each led by its UTF-8 length in one byte. */
    private static List<String> strings(byte[] data) {
        List<String> list = new ArrayList<>();
        for (int pos = 0; pos < data.length; pos += 1 + (data[pos] & 0xff))
            list.add(new String(data, pos + 1, data[pos] & 0xff, StandardCharsets.UTF_8));
        return list;
    }

    private static int le(byte[] a, int pos) {
        return (a[pos] & 0xff) | (a[pos + 1] & 0xff) << 8 | (a[pos + 2] & 0xff) << 16 | (a[pos + 3] & 0xff) << 24;
    }
}
