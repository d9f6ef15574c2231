// Java replacement of the native Lan4Gate library behind the SWIG glue: a TCP gate carrying tagged-field messages.
package org.ixvezo.lan4gate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The glue's "native pointers" are handles into H. Handles are multiples of 128; a handle plus 1 +
 * tag is a view of a message's array field, plus 127 the view of its set of fields. Messages are maps
 * of tagged fields (tags are the field enums' ordinals). A frame on the wire is a 4-byte length, the
 * kind (0 request, 1 response, 2 notification, 3 interaction), the field count and each field as tag,
 * type ('L' long, 'S' string, 'B' boolean, 'A' array of messages) and value.
 */
public class Lan4GateJNI {
  static final Map<Long, Object> H = new ConcurrentHashMap<>();
  static final AtomicLong SEQ = new AtomicLong();

  static final class Msg {
    final int kind;
    final ConcurrentSkipListMap<Integer, Object> f = new ConcurrentSkipListMap<>();
    Msg(int kind) { this.kind = kind; }
  }

  /** A communication: a single-client server on the loopback port when host is null, else a client. */
  static final class Comm {
    final String host;
    final int port;
    Comm(String host, int port) { this.host = host; this.port = port; }
  }

  static final class It {
    final List<Object> l;
    int i;
    It(Collection<?> c, boolean end) { l = new ArrayList<>(c); i = end ? l.size() : 0; }
    int cur() { return (Integer) l.get(i); }
  }

  static long next() { return SEQ.addAndGet(128); }
  static long own(Object o) { long h = next(); H.put(h, o); return h; }
  static Object obj(long h) {
    Object o = H.get(h & -128L);
    int tag = (int) (h & 127) - 1;
    return tag < 0 ? o : tag == 126 ? ((Msg) o).f.keySet() : ((Msg) o).f.getOrDefault(tag, new ArrayList<>());
  }
  static Msg msg(long h) { return (Msg) obj(h); }
  static Gate gate(long h) { return (Gate) obj(h); }
  @SuppressWarnings("unchecked") static Set<Integer> set(long h) { return (Set<Integer>) obj(h); }
  @SuppressWarnings("unchecked") static List<Object> list(long h) { return (List<Object>) obj(h); }
  static Object val(long h, Enum<?> field) { return msg(h).f.get(field.ordinal()); }
  static long num(long h, int tag) { Object v = msg(h).f.get(tag); return v instanceof Long ? (Long) v : 0; }
  static long num(long h, Enum<?> field) { return num(h, field.ordinal()); }
  static String str(long h, int tag) { Object v = msg(h).f.get(tag); return v instanceof String ? (String) v : ""; }
  static String str(long h, Enum<?> field) { return str(h, field.ordinal()); }
  static boolean put(long h, Enum<?> field, Object v) { return put(h, field.ordinal(), v); }
  static boolean put(long h, int tag, Object v) {
    if (v == null) return msg(h).f.remove(tag) != null;
    msg(h).f.put(tag, v);
    return true;
  }
  static UnsupportedOperationException no() { return new UnsupportedOperationException("not part of the Java Lan4Gate"); }

  static byte[] encode(Msg m) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try (DataOutputStream o = new DataOutputStream(b)) {
      o.writeInt(0);
      write(o, m);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    byte[] frame = b.toByteArray();
    ByteBuffer.wrap(frame).putInt(frame.length - 4);
    return frame;
  }

  static void write(DataOutputStream o, Msg m) throws IOException {
    List<Map.Entry<Integer, Object>> fields = new ArrayList<>(m.f.entrySet());
    o.writeByte(m.kind);
    o.writeShort(fields.size());
    for (Map.Entry<Integer, Object> e : fields) {
      Object v = e.getValue();
      o.writeShort(e.getKey());
      if (v instanceof Long) { o.writeByte('L'); o.writeLong((Long) v); }
      else if (v instanceof Boolean) { o.writeByte('B'); o.writeBoolean((Boolean) v); }
      else if (v instanceof List) {
        o.writeByte('A');
        o.writeShort(((List<?>) v).size());
        for (Object x : (List<?>) v) write(o, (Msg) x);
      } else { o.writeByte('S'); o.writeUTF((String) v); }
    }
  }

  static Msg decode(DataInputStream in) throws IOException {
    Msg m = new Msg(in.readByte());
    for (int n = in.readShort(); n > 0; n--) {
      int tag = in.readShort(), type = in.readByte();
      if (type == 'L') m.f.put(tag, in.readLong());
      else if (type == 'B') m.f.put(tag, in.readBoolean());
      else if (type == 'S') m.f.put(tag, in.readUTF());
      else {
        List<Msg> l = new ArrayList<>();
        for (int k = in.readShort(); k > 0; k--) l.add(decode(in));
        m.f.put(tag, l);
      }
    }
    return m;
  }

  /** One gate: its thread connects, sends the queued frames and runs the callbacks for what arrives. */
  static final class Gate implements Runnable {
    final long ecr;
    volatile Comm comm;
    volatile boolean run;
    Thread thread;
    final Map<Long, Object> cbs = new ConcurrentHashMap<>();
    final BlockingQueue<byte[]> out = new LinkedBlockingQueue<>();

    Gate(long ecr, Comm comm) { this.ecr = ecr; this.comm = comm; }

    long add(Object callback) { long id = next(); cbs.put(id, callback); return id; }

    /** EcrNumber and OperationCode are tags 0 and 2 of requests and responses; the other kinds hold their code at 0. */
    long prepared(int kind, int code) {
      Msg m = new Msg(kind);
      if (kind < 2) { m.f.put(0, ecr); m.f.put(2, (long) code); } else m.f.put(0, (long) code);
      return own(m);
    }

    /** A message sent while no peer is connected waits in the queue for the next connection. */
    boolean send(Msg m) {
      if (comm == null) return false;
      out.add(encode(m));
      return true;
    }

    int runOnThread() {
      if (run || comm == null) return ILan4Gate.Status.Error.swigValue();
      run = true;
      thread = new Thread(this, "Lan4Gate");
      thread.setDaemon(true);
      thread.start();
      return ILan4Gate.Status.Success.swigValue();
    }

    int stop() {
      run = false;
      try {
        if (thread != null && thread != Thread.currentThread()) thread.join(3000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      return ILan4Gate.Status.Success.swigValue();
    }

    boolean reset() {
      if (run) return false;
      comm = null;
      return true;
    }

    public void run() {
      Comm c = comm;
      ServerSocket server = null;
      Socket s = null;
      try {
        while (run) {
          try {
            if (s == null) {
              if (c.host == null && server == null) server = listen(c.port);
              s = c.host == null ? server.accept() : connect(c);
              s.setSoTimeout(50);
              state(true);
            }
            for (byte[] b; (b = out.peek()) != null; out.poll()) s.getOutputStream().write(b);
            byte[] length = take(s.getInputStream(), 4, true);
            if (length != null && run) dispatch(decode(new DataInputStream(new ByteArrayInputStream(take(s.getInputStream(), ByteBuffer.wrap(length).getInt(), false)))));
          } catch (SocketTimeoutException e) {
            // nothing arrived yet
          } catch (IOException e) {
            if (s == null) {
              Thread.sleep(200); // the port is busy or no server listens yet
              continue;
            }
            s.close();
            s = null;
            state(false);
            out.clear();
          }
        }
        if (s != null) for (byte[] b; (b = out.poll()) != null; ) s.getOutputStream().write(b);
      } catch (IOException | InterruptedException e) {
        // the gate is stopping
      } finally {
        try {
          if (s != null) s.close();
          if (server != null) server.close();
        } catch (IOException ignored) {
        }
      }
    }

    static ServerSocket listen(int port) throws IOException {
      ServerSocket server = new ServerSocket();
      try {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 1);
        server.setSoTimeout(200);
        return server;
      } catch (IOException e) {
        server.close();
        throw e;
      }
    }

    static Socket connect(Comm c) throws IOException {
      Socket s = new Socket();
      try {
        s.connect(new InetSocketAddress(c.host, c.port), 1000);
        return s;
      } catch (IOException e) {
        s.close();
        throw e;
      }
    }

    /** Reads n bytes; null when the first read times out with nothing arrived. */
    byte[] take(InputStream in, int n, boolean first) throws IOException {
      byte[] b = new byte[n];
      for (int k = 0; k < n; ) {
        try {
          int r = in.read(b, k, n - k);
          if (r < 0) throw new EOFException();
          k += r;
        } catch (SocketTimeoutException e) {
          if (k == 0 && first) return null;
          if (!run) throw e;
        }
      }
      return b;
    }

    void state(boolean connected) {
      for (Object cb : cbs.values()) if (cb instanceof IConnectionCallback) call(() -> ((IConnectionCallback) cb).newState(connected));
    }

    void dispatch(Msg m) {
      for (Object cb : cbs.values()) {
        if (m.kind == 0 && cb instanceof IRequestCallback) call(() -> ((IRequestCallback) cb).newData(new IRequestData(own(m), true)));
        if (m.kind == 1 && cb instanceof IResponseCallback) call(() -> ((IResponseCallback) cb).newData(new IResponseData(own(m), true)));
        if (m.kind == 2 && cb instanceof INotificationCallback) call(() -> ((INotificationCallback) cb).newData(new INotificationData(own(m), true)));
        if (m.kind == 3 && cb instanceof IInteractionCallback) call(() -> ((IInteractionCallback) cb).newData(new IInteractionData(own(m), true)));
      }
    }

    static void call(Runnable callback) {
      try {
        callback.run();
      } catch (RuntimeException e) {
        e.printStackTrace(); // a failing callback must not stop the gate
      }
    }
  }

  /**
   * A delete here only drops the handle from H, whereas a SWIG delete frees the native object;
   * handles that never entered H, such as bare ones from next() or the field-set and array views,
   * are left as they are.
   */
  public static void delete_ByteVector(long a0) { H.remove(a0); }
  /**
   * Every ByteVector call throws in this stub, unlike SWIG's std::vector wrapper, where these
   * calls build an empty, copied or filled vector, report size and capacity, reserve, clear, and
   * add, get, set or remove elements by index or range.
   */
  public static long new_ByteVector__SWIG_0() { throw no(); }
  public static long new_ByteVector__SWIG_1(long a0, ByteVector a1) { throw no(); }
  public static long ByteVector_capacity(long a0, ByteVector a1) { throw no(); }
  public static void ByteVector_reserve(long a0, ByteVector a1, long a2) { throw no(); }
  public static boolean ByteVector_isEmpty(long a0, ByteVector a1) { throw no(); }
  public static void ByteVector_clear(long a0, ByteVector a1) { throw no(); }
  public static long new_ByteVector__SWIG_2(int a0, short a1) { throw no(); }
  public static int ByteVector_doSize(long a0, ByteVector a1) { throw no(); }
  public static void ByteVector_doAdd__SWIG_0(long a0, ByteVector a1, short a2) { throw no(); }
  public static void ByteVector_doAdd__SWIG_1(long a0, ByteVector a1, int a2, short a3) { throw no(); }
  public static short ByteVector_doRemove(long a0, ByteVector a1, int a2) { throw no(); }
  public static short ByteVector_doGet(long a0, ByteVector a1, int a2) { throw no(); }
  public static short ByteVector_doSet(long a0, ByteVector a1, int a2, short a3) { throw no(); }
  public static void ByteVector_doRemoveRange(long a0, ByteVector a1, int a2, int a3) { throw no(); }
  /**
   * Enum constants are fixed numbers in this stub, where a SWIG constant getter reads the value
   * from the native enum.
   */
  public static int CardInputMethod_TerminalManualEntry_get() { return 1; }
  public static int CardholderAuthMethod_NoMethod_get() { return 0; }
  public static int CardholderAuthMethod_FirstValue_get() { return 1; }
  public static int CardholderAuthMethod_LastValue_get() { return 4; }
  public static void delete_CommunicationFactory(long a0) { H.remove(a0); }
  public static long CommunicationFactory_getSingleTcpServer__SWIG_0(int a0) { return own(new Comm(null, a0)); }
  public static long CommunicationFactory_getSingleTcpServer__SWIG_1() { throw no(); }
  public static long CommunicationFactory_getTcpClient__SWIG_0(String a0, int a1) { return own(new Comm(a0, a1)); }
  public static long CommunicationFactory_getTcpClient__SWIG_1(String a0) { throw no(); }
  public static long CommunicationFactory_getTcpClient__SWIG_2() { throw no(); }
  public static long CommunicationFactory_getTcpClient__SWIG_3(int a0) { throw no(); }
  public static long CommunicationFactory_getSizeControlDecorator(long a0, ICommunication a1) { throw no(); }
  public static long new_CommunicationFactory() { throw no(); }
  public static void delete_ICommunication(long a0) { H.remove(a0); }
  /**
   * Throws in this stub, whereas SWIG's change_ownership moves ownership of the object between the
   * Java proxy and the native side.
   */
  public static void ICommunication_change_ownership(ICommunication a0, long a1, boolean a2) { throw no(); }
  public static void ICommunication_doCommunication(long a0, ICommunication a1) { throw no(); }
  public static boolean ICommunication_open(long a0, ICommunication a1) { throw no(); }
  public static boolean ICommunication_close(long a0, ICommunication a1) { throw no(); }
  public static boolean ICommunication_isOpen(long a0, ICommunication a1) { throw no(); }
  public static boolean ICommunication_connect(long a0, ICommunication a1) { throw no(); }
  public static boolean ICommunication_disconnect(long a0, ICommunication a1) { throw no(); }
  public static boolean ICommunication_isConnected(long a0, ICommunication a1) { throw no(); }
  public static long ICommunication_send(long a0, ICommunication a1, long a2, ByteVector a3) { throw no(); }
  public static long ICommunication_receive(long a0, ICommunication a1, long a2, ByteVector a3) { throw no(); }
  public static long new_ICommunication() { throw no(); }
  /**
   * new_ICommunication and director_connect throw here, so no Java subclass of ICommunication can
   * be created, whereas SWIG directors let native code call a Java subclass's overrides.
   */
  public static void ICommunication_director_connect(ICommunication a0, long a1, boolean a2, boolean a3) { throw no(); }
  public static void delete_IConnectionCallback(long a0) { H.remove(a0); }
  public static void IConnectionCallback_change_ownership(IConnectionCallback a0, long a1, boolean a2) {}
  public static void IConnectionCallback_newState(long a0, IConnectionCallback a1, boolean a2) {}
  /**
   * Returns a bare handle that never enters H, and change_ownership and director_connect do
   * nothing, so no native director exists as SWIG would create one; callbacks still fire because
   * Gate keeps the Java objects in cbs and calls them itself.
   */
  public static long new_IConnectionCallback() { return next(); }
  public static void IConnectionCallback_director_connect(IConnectionCallback a0, long a1, boolean a2, boolean a3) {}
  public static void delete_IInteractionCallback(long a0) { H.remove(a0); }
  public static void IInteractionCallback_change_ownership(IInteractionCallback a0, long a1, boolean a2) {}
  public static void IInteractionCallback_newData(long a0, IInteractionCallback a1, long a2, IInteractionData a3) {}
  /**
   * The interaction, request, response and notification callbacks get the same bare handle and the
   * same no-op director calls as the connection callback.
   */
  public static long new_IInteractionCallback() { return next(); }
  public static void IInteractionCallback_director_connect(IInteractionCallback a0, long a1, boolean a2, boolean a3) {}
  public static void delete_IInteractionData(long a0) { H.remove(a0); }
  public static int IInteractionData_getCode(long a0, IInteractionData a1) { return (int) num(a0, 0); }
  public static boolean IInteractionData_setCode(long a0, IInteractionData a1, int a2) { return put(a0, 0, (long) a2); }
  public static boolean IInteractionData_resetCode(long a0, IInteractionData a1) { throw no(); }
  public static void delete_ILan4Gate(long a0) { H.remove(a0); }
  public static boolean ILan4Gate_setEcrNumber(long a0, ILan4Gate a1, long a2) { throw no(); }
  public static long ILan4Gate_getEcrNumber(long a0, ILan4Gate a1) { throw no(); }
  public static int ILan4Gate_start(long a0, ILan4Gate a1) { throw no(); }
  public static int ILan4Gate_stop(long a0, ILan4Gate a1) { return gate(a0).stop(); }
  public static boolean ILan4Gate_isStarted(long a0, ILan4Gate a1) { return gate(a0).run; }
  public static void ILan4Gate_doLan4Gate(long a0, ILan4Gate a1) { throw no(); }
  public static int ILan4Gate_runOnThread(long a0, ILan4Gate a1) { return gate(a0).runOnThread(); }
  public static boolean ILan4Gate_setCommunication(long a0, ILan4Gate a1, long a2, ICommunication a3) { throw no(); }
  public static boolean ILan4Gate_resetCommunication(long a0, ILan4Gate a1) { return gate(a0).reset(); }
  public static long ILan4Gate_getCommunication(long a0, ILan4Gate a1) { throw no(); }
  public static boolean ILan4Gate_setCallbackNotificationType(long a0, ILan4Gate a1, int a2) { throw no(); }
  public static int ILan4Gate_getCallbackNotificationType(long a0, ILan4Gate a1) { throw no(); }
  public static long ILan4Gate_addRequestCallback(long a0, ILan4Gate a1, long a2, IRequestCallback a3) { return gate(a0).add(a3); }
  public static boolean ILan4Gate_removeRequestCallback(long a0, ILan4Gate a1, long a2) { return gate(a0).cbs.remove(a2) != null; }
  public static long ILan4Gate_requestCallbacksCount(long a0, ILan4Gate a1) { throw no(); }
  public static long ILan4Gate_addResponseCallback(long a0, ILan4Gate a1, long a2, IResponseCallback a3) { return gate(a0).add(a3); }
  public static boolean ILan4Gate_removeResponseCallback(long a0, ILan4Gate a1, long a2) { return gate(a0).cbs.remove(a2) != null; }
  public static long ILan4Gate_responseCallbacksCount(long a0, ILan4Gate a1) { throw no(); }
  public static long ILan4Gate_addNotificationCallback(long a0, ILan4Gate a1, long a2, INotificationCallback a3) { return gate(a0).add(a3); }
  public static boolean ILan4Gate_removeNotificationCallback(long a0, ILan4Gate a1, long a2) { return gate(a0).cbs.remove(a2) != null; }
  public static long ILan4Gate_notificationCallbacksCount(long a0, ILan4Gate a1) { throw no(); }
  public static long ILan4Gate_addInteractionCallback(long a0, ILan4Gate a1, long a2, IInteractionCallback a3) { return gate(a0).add(a3); }
  public static boolean ILan4Gate_removeInteractionCallback(long a0, ILan4Gate a1, long a2) { return gate(a0).cbs.remove(a2) != null; }
  public static long ILan4Gate_interactionCallbacksCount(long a0, ILan4Gate a1) { throw no(); }
  public static long ILan4Gate_addReceiptCallback(long a0, ILan4Gate a1, long a2, IReceiptCallback a3) { throw no(); }
  public static boolean ILan4Gate_removeReceiptCallback(long a0, ILan4Gate a1, long a2) { throw no(); }
  public static long ILan4Gate_receiptCallbacksCount(long a0, ILan4Gate a1) { throw no(); }
  public static long ILan4Gate_addConnectionCallback(long a0, ILan4Gate a1, long a2, IConnectionCallback a3) { return gate(a0).add(a3); }
  public static boolean ILan4Gate_removeConnectionCallback(long a0, ILan4Gate a1, long a2) { return gate(a0).cbs.remove(a2) != null; }
  public static long ILan4Gate_connectionCallbacksCount(long a0, ILan4Gate a1) { throw no(); }
  public static long ILan4Gate_getPreparedRequest(long a0, ILan4Gate a1, int a2) { return gate(a0).prepared(0, a2); }
  public static long ILan4Gate_getPreparedResponse(long a0, ILan4Gate a1, int a2) { return gate(a0).prepared(1, a2); }
  public static long ILan4Gate_getPreparedNotification(long a0, ILan4Gate a1, int a2) { return gate(a0).prepared(2, a2); }
  public static long ILan4Gate_getPreparedInteraction(long a0, ILan4Gate a1, int a2) { return gate(a0).prepared(3, a2); }
  public static long ILan4Gate_getPreparedReceipt(long a0, ILan4Gate a1, int a2) { throw no(); }
  public static boolean ILan4Gate_sendMessage__SWIG_0(long a0, ILan4Gate a1, long a2, IRequestData a3) { return gate(a0).send((Msg) obj(a2)); }
  public static boolean ILan4Gate_sendMessage__SWIG_1(long a0, ILan4Gate a1, long a2, IResponseData a3) { return gate(a0).send((Msg) obj(a2)); }
  public static boolean ILan4Gate_sendMessage__SWIG_2(long a0, ILan4Gate a1, long a2, INotificationData a3) { return gate(a0).send((Msg) obj(a2)); }
  public static boolean ILan4Gate_sendMessage__SWIG_3(long a0, ILan4Gate a1, long a2, IInteractionData a3) { return gate(a0).send((Msg) obj(a2)); }
  public static boolean ILan4Gate_sendMessage__SWIG_4(long a0, ILan4Gate a1, long a2, IReceiptData a3) { throw no(); }
  public static void delete_IRequestCallback(long a0) { H.remove(a0); }
  public static void IRequestCallback_change_ownership(IRequestCallback a0, long a1, boolean a2) {}
  public static void IRequestCallback_newData(long a0, IRequestCallback a1, long a2, IRequestData a3) {}
  public static long new_IRequestCallback() { return next(); }
  public static void IRequestCallback_director_connect(IRequestCallback a0, long a1, boolean a2, boolean a3) {}
  public static void delete_IResponseCallback(long a0) { H.remove(a0); }
  public static void IResponseCallback_change_ownership(IResponseCallback a0, long a1, boolean a2) {}
  public static void IResponseCallback_newData(long a0, IResponseCallback a1, long a2, IResponseData a3) {}
  public static long new_IResponseCallback() { return next(); }
  public static void IResponseCallback_director_connect(IResponseCallback a0, long a1, boolean a2, boolean a3) {}
  public static void delete_INotificationCallback(long a0) { H.remove(a0); }
  public static void INotificationCallback_change_ownership(INotificationCallback a0, long a1, boolean a2) {}
  public static void INotificationCallback_newData(long a0, INotificationCallback a1, long a2, INotificationData a3) {}
  public static long new_INotificationCallback() { return next(); }
  public static void INotificationCallback_director_connect(INotificationCallback a0, long a1, boolean a2, boolean a3) {}
  public static void delete_IReceiptCallback(long a0) { H.remove(a0); }
  public static void IReceiptCallback_change_ownership(IReceiptCallback a0, long a1, boolean a2) { throw no(); }
  public static void IReceiptCallback_newData(long a0, IReceiptCallback a1, long a2, IReceiptData a3) { throw no(); }
  /**
   * Receipt callbacks throw from construction on in this stub, so none can be made or added,
   * unlike the other callback kinds.
   */
  public static long new_IReceiptCallback() { throw no(); }
  public static void IReceiptCallback_director_connect(IReceiptCallback a0, long a1, boolean a2, boolean a3) { throw no(); }
  public static int OperationCode_Sale_get() { return 1; }
  public static int OperationCode_QRScannerResult_get() { return 10; }
  public static int OperationCode_PreAuth_get() { return 200; }
  public static int OperationCode_FastTrack_get() { return 300; }
  public static int OperationCode_Void_get() { return 400; }
  public static int OperationCode_Refund_get() { return 500; }
  public static int OperationCode_Registration_get() { return 800; }
  public static int OperationCode_UploadPending_get() { return 900; }
  public static int OperationCode_ArrayElement_get() { return 999; }
  public static void delete_IRequestData(long a0) { H.remove(a0); }
  public static long IRequestData_getFieldsSet(long a0, IRequestData a1) { return a0 + 127; }
  public static boolean IRequestData_isFieldSet(long a0, IRequestData a1, int a2) { return msg(a0).f.containsKey(a2); }
  public static boolean IRequestData_resetField(long a0, IRequestData a1, int a2) { return put(a0, a2, null); }
  public static long IRequestData_getMandatoryFields(long a0, IRequestData a1) { throw no(); }
  public static long IRequestData_getOptionalFields(long a0, IRequestData a1) { throw no(); }
  public static boolean IRequestData_validateMandatoryFields(long a0, IRequestData a1) { throw no(); }
  public static long IRequestData_getEcrNumber(long a0, IRequestData a1) { return num(a0, RequestField.EcrNumber); }
  public static boolean IRequestData_setEcrNumber(long a0, IRequestData a1, long a2) { return put(a0, RequestField.EcrNumber, a2); }
  public static boolean IRequestData_resetEcrNumber(long a0, IRequestData a1) { return put(a0, RequestField.EcrNumber, null); }
  public static long IRequestData_getEcrMerchantNumber(long a0, IRequestData a1) { return num(a0, RequestField.EcrMerchantNumber); }
  public static boolean IRequestData_setEcrMerchantNumber(long a0, IRequestData a1, long a2) { return put(a0, RequestField.EcrMerchantNumber, a2); }
  public static boolean IRequestData_resetEcrMerchantNumber(long a0, IRequestData a1) { return put(a0, RequestField.EcrMerchantNumber, null); }
  public static int IRequestData_getOperationCode(long a0, IRequestData a1) { return (int) num(a0, RequestField.OperationCode); }
  public static boolean IRequestData_setOperationCode(long a0, IRequestData a1, int a2) { return put(a0, RequestField.OperationCode, (long) a2); }
  public static boolean IRequestData_resetOperationCode(long a0, IRequestData a1) { return put(a0, RequestField.OperationCode, null); }
  public static long IRequestData_getAmount(long a0, IRequestData a1) { return num(a0, RequestField.Amount); }
  public static boolean IRequestData_setAmount(long a0, IRequestData a1, long a2) { return put(a0, RequestField.Amount, a2); }
  public static boolean IRequestData_resetAmount(long a0, IRequestData a1) { return put(a0, RequestField.Amount, null); }
  public static long IRequestData_getECertAmount(long a0, IRequestData a1) { return num(a0, RequestField.ECertAmount); }
  public static boolean IRequestData_setECertAmount(long a0, IRequestData a1, long a2) { return put(a0, RequestField.ECertAmount, a2); }
  public static boolean IRequestData_resetECertAmount(long a0, IRequestData a1) { return put(a0, RequestField.ECertAmount, null); }
  public static long IRequestData_getPartialAmount(long a0, IRequestData a1) { return num(a0, RequestField.PartialAmount); }
  public static boolean IRequestData_setPartialAmount(long a0, IRequestData a1, long a2) { return put(a0, RequestField.PartialAmount, a2); }
  public static boolean IRequestData_resetPartialAmount(long a0, IRequestData a1) { return put(a0, RequestField.PartialAmount, null); }
  public static long IRequestData_getTipsAmount(long a0, IRequestData a1) { return num(a0, RequestField.TipsAmount); }
  public static boolean IRequestData_setTipsAmount(long a0, IRequestData a1, long a2) { return put(a0, RequestField.TipsAmount, a2); }
  public static boolean IRequestData_resetTipsAmount(long a0, IRequestData a1) { return put(a0, RequestField.TipsAmount, null); }
  public static long IRequestData_getCashbackAmount(long a0, IRequestData a1) { return num(a0, RequestField.CashbackAmount); }
  public static boolean IRequestData_setCashbackAmount(long a0, IRequestData a1, long a2) { return put(a0, RequestField.CashbackAmount, a2); }
  public static boolean IRequestData_resetCashbackAmount(long a0, IRequestData a1) { return put(a0, RequestField.CashbackAmount, null); }
  public static String IRequestData_getCurrencyCode(long a0, IRequestData a1) { return str(a0, RequestField.CurrencyCode); }
  public static boolean IRequestData_setCurrencyCode(long a0, IRequestData a1, String a2) { return put(a0, RequestField.CurrencyCode, a2); }
  public static boolean IRequestData_resetCurrencyCode(long a0, IRequestData a1) { return put(a0, RequestField.CurrencyCode, null); }
  public static String IRequestData_getRRN(long a0, IRequestData a1) { return str(a0, RequestField.RRN); }
  public static boolean IRequestData_setRRN(long a0, IRequestData a1, String a2) { return put(a0, RequestField.RRN, a2); }
  public static boolean IRequestData_resetRRN(long a0, IRequestData a1) { return put(a0, RequestField.RRN, null); }
  public static String IRequestData_getAuthCode(long a0, IRequestData a1) { return str(a0, RequestField.AuthCode); }
  public static boolean IRequestData_setAuthCode(long a0, IRequestData a1, String a2) { return put(a0, RequestField.AuthCode, a2); }
  public static boolean IRequestData_resetAuthCode(long a0, IRequestData a1) { return put(a0, RequestField.AuthCode, null); }
  public static String IRequestData_getReceiptReference(long a0, IRequestData a1) { return str(a0, RequestField.ReceiptReference); }
  public static boolean IRequestData_setReceiptReference(long a0, IRequestData a1, String a2) { return put(a0, RequestField.ReceiptReference, a2); }
  public static boolean IRequestData_resetReceiptReference(long a0, IRequestData a1) { return put(a0, RequestField.ReceiptReference, null); }
  public static String IRequestData_getTransactionID(long a0, IRequestData a1) { return str(a0, RequestField.TransactionID); }
  public static boolean IRequestData_setTransactionID(long a0, IRequestData a1, String a2) { return put(a0, RequestField.TransactionID, a2); }
  public static boolean IRequestData_resetTransactionID(long a0, IRequestData a1) { return put(a0, RequestField.TransactionID, null); }
  public static String IRequestData_getCardDataEnc(long a0, IRequestData a1) { return str(a0, RequestField.CardDataEnc); }
  public static boolean IRequestData_setCardDataEnc(long a0, IRequestData a1, String a2) { return put(a0, RequestField.CardDataEnc, a2); }
  public static boolean IRequestData_resetCardDataEnc(long a0, IRequestData a1) { return put(a0, RequestField.CardDataEnc, null); }
  public static String IRequestData_getOpenTags(long a0, IRequestData a1) { return str(a0, RequestField.OpenTags); }
  public static boolean IRequestData_setOpenTags(long a0, IRequestData a1, String a2) { return put(a0, RequestField.OpenTags, a2); }
  public static boolean IRequestData_resetOpenTags(long a0, IRequestData a1) { return put(a0, RequestField.OpenTags, null); }
  public static String IRequestData_getEncTags(long a0, IRequestData a1) { return str(a0, RequestField.EncTags); }
  public static boolean IRequestData_setEncTags(long a0, IRequestData a1, String a2) { return put(a0, RequestField.EncTags, a2); }
  public static boolean IRequestData_resetEncTags(long a0, IRequestData a1) { return put(a0, RequestField.EncTags, null); }
  public static String IRequestData_getProviderCode(long a0, IRequestData a1) { return str(a0, RequestField.ProviderCode); }
  public static boolean IRequestData_setProviderCode(long a0, IRequestData a1, String a2) { return put(a0, RequestField.ProviderCode, a2); }
  public static boolean IRequestData_resetProviderCode(long a0, IRequestData a1) { return put(a0, RequestField.ProviderCode, null); }
  public static String IRequestData_getAdditionalInfo(long a0, IRequestData a1) { return str(a0, RequestField.AdditionalInfo); }
  public static boolean IRequestData_setAdditionalInfo(long a0, IRequestData a1, String a2) { return put(a0, RequestField.AdditionalInfo, a2); }
  public static boolean IRequestData_resetAdditionalInfo(long a0, IRequestData a1) { return put(a0, RequestField.AdditionalInfo, null); }
  public static long IRequestData_getBonusBalance(long a0, IRequestData a1) { return num(a0, RequestField.BonusBalance); }
  public static boolean IRequestData_setBonusBalance(long a0, IRequestData a1, long a2) { return put(a0, RequestField.BonusBalance, a2); }
  public static boolean IRequestData_resetBonusBalance(long a0, IRequestData a1) { return put(a0, RequestField.BonusBalance, null); }
  public static long IRequestData_getBonusAmount(long a0, IRequestData a1) { return num(a0, RequestField.BonusAmount); }
  public static boolean IRequestData_setBonusAmount(long a0, IRequestData a1, long a2) { return put(a0, RequestField.BonusAmount, a2); }
  public static boolean IRequestData_resetBonusAmount(long a0, IRequestData a1) { return put(a0, RequestField.BonusAmount, null); }
  public static String IRequestData_getHashCardTrack2(long a0, IRequestData a1) { return str(a0, RequestField.HashCardTrack2); }
  public static boolean IRequestData_setHashCardTrack2(long a0, IRequestData a1, String a2) { return put(a0, RequestField.HashCardTrack2, a2); }
  public static boolean IRequestData_resetHashCardTrack2(long a0, IRequestData a1) { return put(a0, RequestField.HashCardTrack2, null); }
  public static String IRequestData_getSBP_RN(long a0, IRequestData a1) { return str(a0, RequestField.SBP_RN); }
  public static boolean IRequestData_setSBP_RN(long a0, IRequestData a1, String a2) { return put(a0, RequestField.SBP_RN, a2); }
  public static boolean IRequestData_resetSBP_RN(long a0, IRequestData a1) { return put(a0, RequestField.SBP_RN, null); }
  public static String IRequestData_getSBP_ReqID(long a0, IRequestData a1) { return str(a0, RequestField.SBP_ReqID); }
  public static boolean IRequestData_setSBP_ReqID(long a0, IRequestData a1, String a2) { return put(a0, RequestField.SBP_ReqID, a2); }
  public static boolean IRequestData_resetSBP_ReqID(long a0, IRequestData a1) { return put(a0, RequestField.SBP_ReqID, null); }
  public static String IRequestData_getPaymentPurpose(long a0, IRequestData a1) { return str(a0, RequestField.PaymentPurpose); }
  public static boolean IRequestData_setPaymentPurpose(long a0, IRequestData a1, String a2) { return put(a0, RequestField.PaymentPurpose, a2); }
  public static boolean IRequestData_resetPaymentPurpose(long a0, IRequestData a1) { return put(a0, RequestField.PaymentPurpose, null); }
  public static String IRequestData_getPaymentProviderCode(long a0, IRequestData a1) { return str(a0, RequestField.PaymentProviderCode); }
  public static boolean IRequestData_setPaymentProviderCode(long a0, IRequestData a1, String a2) { return put(a0, RequestField.PaymentProviderCode, a2); }
  public static boolean IRequestData_resetPaymentProviderCode(long a0, IRequestData a1) { return put(a0, RequestField.PaymentProviderCode, null); }
  public static String IRequestData_getPaymentParam1(long a0, IRequestData a1) { return str(a0, RequestField.PaymentParam1); }
  public static boolean IRequestData_setPaymentParam1(long a0, IRequestData a1, String a2) { return put(a0, RequestField.PaymentParam1, a2); }
  public static boolean IRequestData_resetPaymentParam1(long a0, IRequestData a1) { return put(a0, RequestField.PaymentParam1, null); }
  public static String IRequestData_getPaymentParam2(long a0, IRequestData a1) { return str(a0, RequestField.PaymentParam2); }
  public static boolean IRequestData_setPaymentParam2(long a0, IRequestData a1, String a2) { return put(a0, RequestField.PaymentParam2, a2); }
  public static boolean IRequestData_resetPaymentParam2(long a0, IRequestData a1) { return put(a0, RequestField.PaymentParam2, null); }
  public static String IRequestData_getPaymentParam3(long a0, IRequestData a1) { return str(a0, RequestField.PaymentParam3); }
  public static boolean IRequestData_setPaymentParam3(long a0, IRequestData a1, String a2) { return put(a0, RequestField.PaymentParam3, a2); }
  public static boolean IRequestData_resetPaymentParam3(long a0, IRequestData a1) { return put(a0, RequestField.PaymentParam3, null); }
  public static String IRequestData_getAdditionalChoice(long a0, IRequestData a1) { return str(a0, RequestField.AdditionalChoice); }
  public static boolean IRequestData_setAdditionalChoice(long a0, IRequestData a1, String a2) { return put(a0, RequestField.AdditionalChoice, a2); }
  public static boolean IRequestData_resetAdditionalChoice(long a0, IRequestData a1) { return put(a0, RequestField.AdditionalChoice, null); }
  public static String IRequestData_getBasketID(long a0, IRequestData a1) { return str(a0, RequestField.BasketID); }
  public static boolean IRequestData_setBasketID(long a0, IRequestData a1, String a2) { return put(a0, RequestField.BasketID, a2); }
  public static boolean IRequestData_resetBasketID(long a0, IRequestData a1) { return put(a0, RequestField.BasketID, null); }
  public static String IRequestData_getCardPANHash(long a0, IRequestData a1) { return str(a0, RequestField.CardPANHash); }
  public static boolean IRequestData_setCardPANHash(long a0, IRequestData a1, String a2) { return put(a0, RequestField.CardPANHash, a2); }
  public static boolean IRequestData_resetCardPANHash(long a0, IRequestData a1) { return put(a0, RequestField.CardPANHash, null); }
  public static String IRequestData_getTransportControlStation(long a0, IRequestData a1) { return str(a0, RequestField.TransportControlStation); }
  public static boolean IRequestData_setTransportControlStation(long a0, IRequestData a1, String a2) { return put(a0, RequestField.TransportControlStation, a2); }
  public static boolean IRequestData_resetTransportControlStation(long a0, IRequestData a1) { return put(a0, RequestField.TransportControlStation, null); }
  public static String IRequestData_getTransportControlArea(long a0, IRequestData a1) { return str(a0, RequestField.TransportControlArea); }
  public static boolean IRequestData_setTransportControlArea(long a0, IRequestData a1, String a2) { return put(a0, RequestField.TransportControlArea, a2); }
  public static boolean IRequestData_resetTransportControlArea(long a0, IRequestData a1) { return put(a0, RequestField.TransportControlArea, null); }
  public static String IRequestData_getTransportControlID(long a0, IRequestData a1) { return str(a0, RequestField.TransportControlID); }
  public static boolean IRequestData_setTransportControlID(long a0, IRequestData a1, String a2) { return put(a0, RequestField.TransportControlID, a2); }
  public static boolean IRequestData_resetTransportControlID(long a0, IRequestData a1) { return put(a0, RequestField.TransportControlID, null); }
  public static void delete_IResponseData(long a0) { H.remove(a0); }
  public static long IResponseData_getFieldsSet(long a0, IResponseData a1) { return a0 + 127; }
  public static boolean IResponseData_isFieldSet(long a0, IResponseData a1, int a2) { return msg(a0).f.containsKey(a2); }
  public static boolean IResponseData_resetField(long a0, IResponseData a1, int a2) { return put(a0, a2, null); }
  public static long IResponseData_getMandatoryFields(long a0, IResponseData a1) { throw no(); }
  public static long IResponseData_getOptionalFields(long a0, IResponseData a1) { throw no(); }
  public static boolean IResponseData_validateMandatoryFields(long a0, IResponseData a1) { throw no(); }
  public static long IResponseData_getEcrNumber(long a0, IResponseData a1) { return num(a0, ResponseField.EcrNumber); }
  public static boolean IResponseData_setEcrNumber(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.EcrNumber, a2); }
  public static boolean IResponseData_resetEcrNumber(long a0, IResponseData a1) { return put(a0, ResponseField.EcrNumber, null); }
  public static long IResponseData_getEcrMerchantNumber(long a0, IResponseData a1) { return num(a0, ResponseField.EcrMerchantNumber); }
  public static boolean IResponseData_setEcrMerchantNumber(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.EcrMerchantNumber, a2); }
  public static boolean IResponseData_resetEcrMerchantNumber(long a0, IResponseData a1) { return put(a0, ResponseField.EcrMerchantNumber, null); }
  public static int IResponseData_getOperationCode(long a0, IResponseData a1) { return (int) num(a0, ResponseField.OperationCode); }
  public static boolean IResponseData_setOperationCode(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.OperationCode, (long) a2); }
  public static boolean IResponseData_resetOperationCode(long a0, IResponseData a1) { return put(a0, ResponseField.OperationCode, null); }
  public static int IResponseData_getOriginalOperationCode(long a0, IResponseData a1) { return (int) num(a0, ResponseField.OriginalOperationCode); }
  public static boolean IResponseData_setOriginalOperationCode(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.OriginalOperationCode, (long) a2); }
  public static boolean IResponseData_resetOriginalOperationCode(long a0, IResponseData a1) { return put(a0, ResponseField.OriginalOperationCode, null); }
  public static long IResponseData_getTotalAmount(long a0, IResponseData a1) { return num(a0, ResponseField.TotalAmount); }
  public static boolean IResponseData_setTotalAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.TotalAmount, a2); }
  public static boolean IResponseData_resetTotalAmount(long a0, IResponseData a1) { return put(a0, ResponseField.TotalAmount, null); }
  public static long IResponseData_getPartialAmount(long a0, IResponseData a1) { return num(a0, ResponseField.PartialAmount); }
  public static boolean IResponseData_setPartialAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.PartialAmount, a2); }
  public static boolean IResponseData_resetPartialAmount(long a0, IResponseData a1) { return put(a0, ResponseField.PartialAmount, null); }
  public static long IResponseData_getAcquirerFeeAmount(long a0, IResponseData a1) { return num(a0, ResponseField.AcquirerFeeAmount); }
  public static boolean IResponseData_setAcquirerFeeAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.AcquirerFeeAmount, a2); }
  public static boolean IResponseData_resetAcquirerFeeAmount(long a0, IResponseData a1) { return put(a0, ResponseField.AcquirerFeeAmount, null); }
  public static long IResponseData_getTerminalFeeAmount(long a0, IResponseData a1) { return num(a0, ResponseField.TerminalFeeAmount); }
  public static boolean IResponseData_setTerminalFeeAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.TerminalFeeAmount, a2); }
  public static boolean IResponseData_resetTerminalFeeAmount(long a0, IResponseData a1) { return put(a0, ResponseField.TerminalFeeAmount, null); }
  public static long IResponseData_getTipsAmount(long a0, IResponseData a1) { return num(a0, ResponseField.TipsAmount); }
  public static boolean IResponseData_setTipsAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.TipsAmount, a2); }
  public static boolean IResponseData_resetTipsAmount(long a0, IResponseData a1) { return put(a0, ResponseField.TipsAmount, null); }
  public static String IResponseData_getCurrencyCode(long a0, IResponseData a1) { return str(a0, ResponseField.CurrencyCode); }
  public static boolean IResponseData_setCurrencyCode(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CurrencyCode, a2); }
  public static boolean IResponseData_resetCurrencyCode(long a0, IResponseData a1) { return put(a0, ResponseField.CurrencyCode, null); }
  public static String IResponseData_getReceiptReference(long a0, IResponseData a1) { return str(a0, ResponseField.ReceiptReference); }
  public static boolean IResponseData_setReceiptReference(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ReceiptReference, a2); }
  public static boolean IResponseData_resetReceiptReference(long a0, IResponseData a1) { return put(a0, ResponseField.ReceiptReference, null); }
  public static String IResponseData_getRRN(long a0, IResponseData a1) { return str(a0, ResponseField.RRN); }
  public static boolean IResponseData_setRRN(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.RRN, a2); }
  public static boolean IResponseData_resetRRN(long a0, IResponseData a1) { return put(a0, ResponseField.RRN, null); }
  public static int IResponseData_getStatus(long a0, IResponseData a1) { return (int) num(a0, ResponseField.Status); }
  public static boolean IResponseData_setStatus(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.Status, (long) a2); }
  public static boolean IResponseData_resetStatus(long a0, IResponseData a1) { return put(a0, ResponseField.Status, null); }
  public static int IResponseData_getOriginalOperationStatus(long a0, IResponseData a1) { return (int) num(a0, ResponseField.OriginalOperationStatus); }
  public static boolean IResponseData_setOriginalOperationStatus(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.OriginalOperationStatus, (long) a2); }
  public static boolean IResponseData_resetOriginalOperationStatus(long a0, IResponseData a1) { return put(a0, ResponseField.OriginalOperationStatus, null); }
  public static String IResponseData_getTransDateTime(long a0, IResponseData a1) { return str(a0, ResponseField.TransDateTime); }
  public static boolean IResponseData_setTransDateTime(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.TransDateTime, a2); }
  public static boolean IResponseData_resetTransDateTime(long a0, IResponseData a1) { return put(a0, ResponseField.TransDateTime, null); }
  public static String IResponseData_getTerminalDateTime(long a0, IResponseData a1) { return str(a0, ResponseField.TerminalDateTime); }
  public static boolean IResponseData_setTerminalDateTime(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.TerminalDateTime, a2); }
  public static boolean IResponseData_resetTerminalDateTime(long a0, IResponseData a1) { return put(a0, ResponseField.TerminalDateTime, null); }
  public static String IResponseData_getCardPAN(long a0, IResponseData a1) { return str(a0, ResponseField.CardPAN); }
  public static boolean IResponseData_setCardPAN(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CardPAN, a2); }
  public static boolean IResponseData_resetCardPAN(long a0, IResponseData a1) { return put(a0, ResponseField.CardPAN, null); }
  public static String IResponseData_getExpireDate(long a0, IResponseData a1) { return str(a0, ResponseField.ExpireDate); }
  public static boolean IResponseData_setExpireDate(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ExpireDate, a2); }
  public static boolean IResponseData_resetExpireDate(long a0, IResponseData a1) { return put(a0, ResponseField.ExpireDate, null); }
  public static String IResponseData_getCardholderName(long a0, IResponseData a1) { return str(a0, ResponseField.CardholderName); }
  public static boolean IResponseData_setCardholderName(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CardholderName, a2); }
  public static boolean IResponseData_resetCardholderName(long a0, IResponseData a1) { return put(a0, ResponseField.CardholderName, null); }
  public static int IResponseData_getCardholderAuthMethod(long a0, IResponseData a1) { return (int) num(a0, ResponseField.CardholderAuthMethod); }
  public static boolean IResponseData_setCardholderAuthMethod(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.CardholderAuthMethod, (long) a2); }
  public static boolean IResponseData_resetCardholderAuthMethod(long a0, IResponseData a1) { return put(a0, ResponseField.CardholderAuthMethod, null); }
  public static String IResponseData_getAuthCode(long a0, IResponseData a1) { return str(a0, ResponseField.AuthCode); }
  public static boolean IResponseData_setAuthCode(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.AuthCode, a2); }
  public static boolean IResponseData_resetAuthCode(long a0, IResponseData a1) { return put(a0, ResponseField.AuthCode, null); }
  public static String IResponseData_getResponseCode(long a0, IResponseData a1) { return str(a0, ResponseField.ResponseCode); }
  public static boolean IResponseData_setResponseCode(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ResponseCode, a2); }
  public static boolean IResponseData_resetResponseCode(long a0, IResponseData a1) { return put(a0, ResponseField.ResponseCode, null); }
  public static String IResponseData_getResponseText(long a0, IResponseData a1) { return str(a0, ResponseField.ResponseText); }
  public static boolean IResponseData_setResponseText(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ResponseText, a2); }
  public static boolean IResponseData_resetResponseText(long a0, IResponseData a1) { return put(a0, ResponseField.ResponseText, null); }
  public static String IResponseData_getSTAN(long a0, IResponseData a1) { return str(a0, ResponseField.STAN); }
  public static boolean IResponseData_setSTAN(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.STAN, a2); }
  public static boolean IResponseData_resetSTAN(long a0, IResponseData a1) { return put(a0, ResponseField.STAN, null); }
  public static String IResponseData_getTransactionID(long a0, IResponseData a1) { return str(a0, ResponseField.TransactionID); }
  public static boolean IResponseData_setTransactionID(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.TransactionID, a2); }
  public static boolean IResponseData_resetTransactionID(long a0, IResponseData a1) { return put(a0, ResponseField.TransactionID, null); }
  public static String IResponseData_getTerminalID(long a0, IResponseData a1) { return str(a0, ResponseField.TerminalID); }
  public static boolean IResponseData_setTerminalID(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.TerminalID, a2); }
  public static boolean IResponseData_resetTerminalID(long a0, IResponseData a1) { return put(a0, ResponseField.TerminalID, null); }
  public static String IResponseData_getCfgTerminalID(long a0, IResponseData a1) { return str(a0, ResponseField.CfgTerminalID); }
  public static boolean IResponseData_setCfgTerminalID(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CfgTerminalID, a2); }
  public static boolean IResponseData_resetCfgTerminalID(long a0, IResponseData a1) { return put(a0, ResponseField.CfgTerminalID, null); }
  public static String IResponseData_getCardEmvAid(long a0, IResponseData a1) { return str(a0, ResponseField.CardEmvAid); }
  public static boolean IResponseData_setCardEmvAid(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CardEmvAid, a2); }
  public static boolean IResponseData_resetCardEmvAid(long a0, IResponseData a1) { return put(a0, ResponseField.CardEmvAid, null); }
  public static String IResponseData_getCardAppName(long a0, IResponseData a1) { return str(a0, ResponseField.CardAppName); }
  public static boolean IResponseData_setCardAppName(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CardAppName, a2); }
  public static boolean IResponseData_resetCardAppName(long a0, IResponseData a1) { return put(a0, ResponseField.CardAppName, null); }
  public static int IResponseData_getCardInputMethod(long a0, IResponseData a1) { return (int) num(a0, ResponseField.CardInputMethod); }
  public static boolean IResponseData_setCardInputMethod(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.CardInputMethod, (long) a2); }
  public static boolean IResponseData_resetCardInputMethod(long a0, IResponseData a1) { return put(a0, ResponseField.CardInputMethod, null); }
  public static String IResponseData_getIssuerName(long a0, IResponseData a1) { return str(a0, ResponseField.IssuerName); }
  public static boolean IResponseData_setIssuerName(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.IssuerName, a2); }
  public static boolean IResponseData_resetIssuerName(long a0, IResponseData a1) { return put(a0, ResponseField.IssuerName, null); }
  public static String IResponseData_getAdditionalInfo(long a0, IResponseData a1) { return str(a0, ResponseField.AdditionalInfo); }
  public static boolean IResponseData_setAdditionalInfo(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.AdditionalInfo, a2); }
  public static boolean IResponseData_resetAdditionalInfo(long a0, IResponseData a1) { return put(a0, ResponseField.AdditionalInfo, null); }
  public static String IResponseData_getCardData(long a0, IResponseData a1) { return str(a0, ResponseField.CardData); }
  public static boolean IResponseData_setCardData(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CardData, a2); }
  public static boolean IResponseData_resetCardData(long a0, IResponseData a1) { return put(a0, ResponseField.CardData, null); }
  public static String IResponseData_getCardDataEnc(long a0, IResponseData a1) { return str(a0, ResponseField.CardDataEnc); }
  public static boolean IResponseData_setCardDataEnc(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CardDataEnc, a2); }
  public static boolean IResponseData_resetCardDataEnc(long a0, IResponseData a1) { return put(a0, ResponseField.CardDataEnc, null); }
  public static String IResponseData_getMerchantID(long a0, IResponseData a1) { return str(a0, ResponseField.MerchantID); }
  public static boolean IResponseData_setMerchantID(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.MerchantID, a2); }
  public static boolean IResponseData_resetMerchantID(long a0, IResponseData a1) { return put(a0, ResponseField.MerchantID, null); }
  public static String IResponseData_getTVR(long a0, IResponseData a1) { return str(a0, ResponseField.TVR); }
  public static boolean IResponseData_setTVR(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.TVR, a2); }
  public static boolean IResponseData_resetTVR(long a0, IResponseData a1) { return put(a0, ResponseField.TVR, null); }
  public static String IResponseData_getTSI(long a0, IResponseData a1) { return str(a0, ResponseField.TSI); }
  public static boolean IResponseData_setTSI(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.TSI, a2); }
  public static boolean IResponseData_resetTSI(long a0, IResponseData a1) { return put(a0, ResponseField.TSI, null); }
  public static String IResponseData_getTC(long a0, IResponseData a1) { return str(a0, ResponseField.TC); }
  public static boolean IResponseData_setTC(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.TC, a2); }
  public static boolean IResponseData_resetTC(long a0, IResponseData a1) { return put(a0, ResponseField.TC, null); }
  public static String IResponseData_getCID(long a0, IResponseData a1) { return str(a0, ResponseField.CID); }
  public static boolean IResponseData_setCID(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CID, a2); }
  public static boolean IResponseData_resetCID(long a0, IResponseData a1) { return put(a0, ResponseField.CID, null); }
  public static String IResponseData_getKVR(long a0, IResponseData a1) { return str(a0, ResponseField.KVR); }
  public static boolean IResponseData_setKVR(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.KVR, a2); }
  public static boolean IResponseData_resetKVR(long a0, IResponseData a1) { return put(a0, ResponseField.KVR, null); }
  public static String IResponseData_getCDAResult(long a0, IResponseData a1) { return str(a0, ResponseField.CDAResult); }
  public static boolean IResponseData_setCDAResult(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CDAResult, a2); }
  public static boolean IResponseData_resetCDAResult(long a0, IResponseData a1) { return put(a0, ResponseField.CDAResult, null); }
  public static long IResponseData_getSalesAmount(long a0, IResponseData a1) { return num(a0, ResponseField.SalesAmount); }
  public static boolean IResponseData_setSalesAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.SalesAmount, a2); }
  public static boolean IResponseData_resetSalesAmount(long a0, IResponseData a1) { return put(a0, ResponseField.SalesAmount, null); }
  public static int IResponseData_getSalesCount(long a0, IResponseData a1) { return (int) num(a0, ResponseField.SalesCount); }
  public static boolean IResponseData_setSalesCount(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.SalesCount, (long) a2); }
  public static boolean IResponseData_resetSalesCount(long a0, IResponseData a1) { return put(a0, ResponseField.SalesCount, null); }
  public static long IResponseData_getVoidAmount(long a0, IResponseData a1) { return num(a0, ResponseField.VoidAmount); }
  public static boolean IResponseData_setVoidAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.VoidAmount, a2); }
  public static boolean IResponseData_resetVoidAmount(long a0, IResponseData a1) { return put(a0, ResponseField.VoidAmount, null); }
  public static int IResponseData_getVoidCount(long a0, IResponseData a1) { return (int) num(a0, ResponseField.VoidCount); }
  public static boolean IResponseData_setVoidCount(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.VoidCount, (long) a2); }
  public static boolean IResponseData_resetVoidCount(long a0, IResponseData a1) { return put(a0, ResponseField.VoidCount, null); }
  public static long IResponseData_getRefundAmount(long a0, IResponseData a1) { return num(a0, ResponseField.RefundAmount); }
  public static boolean IResponseData_setRefundAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.RefundAmount, a2); }
  public static boolean IResponseData_resetRefundAmount(long a0, IResponseData a1) { return put(a0, ResponseField.RefundAmount, null); }
  public static int IResponseData_getRefundCount(long a0, IResponseData a1) { return (int) num(a0, ResponseField.RefundCount); }
  public static boolean IResponseData_setRefundCount(long a0, IResponseData a1, int a2) { return put(a0, ResponseField.RefundCount, (long) a2); }
  public static boolean IResponseData_resetRefundCount(long a0, IResponseData a1) { return put(a0, ResponseField.RefundCount, null); }
  public static long IResponseData_getSalesArray(long a0, IResponseData a1) { return a0 + 1 + ResponseField.SalesArray.ordinal(); }
  public static boolean IResponseData_setSalesArray(long a0, IResponseData a1, long a2, ResponseArray a3) { return put(a0, ResponseField.SalesArray, obj(a2)); }
  public static boolean IResponseData_resetSalesArray(long a0, IResponseData a1) { return put(a0, ResponseField.SalesArray, null); }
  public static long IResponseData_getVoidArray(long a0, IResponseData a1) { return a0 + 1 + ResponseField.VoidArray.ordinal(); }
  public static boolean IResponseData_setVoidArray(long a0, IResponseData a1, long a2, ResponseArray a3) { return put(a0, ResponseField.VoidArray, obj(a2)); }
  public static boolean IResponseData_resetVoidArray(long a0, IResponseData a1) { return put(a0, ResponseField.VoidArray, null); }
  public static long IResponseData_getRefundArray(long a0, IResponseData a1) { return a0 + 1 + ResponseField.RefundArray.ordinal(); }
  public static boolean IResponseData_setRefundArray(long a0, IResponseData a1, long a2, ResponseArray a3) { return put(a0, ResponseField.RefundArray, obj(a2)); }
  public static boolean IResponseData_resetRefundArray(long a0, IResponseData a1) { return put(a0, ResponseField.RefundArray, null); }
  public static String IResponseData_getCardPANHash(long a0, IResponseData a1) { return str(a0, ResponseField.CardPANHash); }
  public static boolean IResponseData_setCardPANHash(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.CardPANHash, a2); }
  public static boolean IResponseData_resetCardPANHash(long a0, IResponseData a1) { return put(a0, ResponseField.CardPANHash, null); }
  public static String IResponseData_getReceiptLine1(long a0, IResponseData a1) { return str(a0, ResponseField.ReceiptLine1); }
  public static boolean IResponseData_setReceiptLine1(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ReceiptLine1, a2); }
  public static boolean IResponseData_resetReceiptLine1(long a0, IResponseData a1) { return put(a0, ResponseField.ReceiptLine1, null); }
  public static String IResponseData_getReceiptLine2(long a0, IResponseData a1) { return str(a0, ResponseField.ReceiptLine2); }
  public static boolean IResponseData_setReceiptLine2(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ReceiptLine2, a2); }
  public static boolean IResponseData_resetReceiptLine2(long a0, IResponseData a1) { return put(a0, ResponseField.ReceiptLine2, null); }
  public static String IResponseData_getReceiptLine3(long a0, IResponseData a1) { return str(a0, ResponseField.ReceiptLine3); }
  public static boolean IResponseData_setReceiptLine3(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ReceiptLine3, a2); }
  public static boolean IResponseData_resetReceiptLine3(long a0, IResponseData a1) { return put(a0, ResponseField.ReceiptLine3, null); }
  public static String IResponseData_getReceiptLine4(long a0, IResponseData a1) { return str(a0, ResponseField.ReceiptLine4); }
  public static boolean IResponseData_setReceiptLine4(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ReceiptLine4, a2); }
  public static boolean IResponseData_resetReceiptLine4(long a0, IResponseData a1) { return put(a0, ResponseField.ReceiptLine4, null); }
  public static String IResponseData_getReceiptLine5(long a0, IResponseData a1) { return str(a0, ResponseField.ReceiptLine5); }
  public static boolean IResponseData_setReceiptLine5(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ReceiptLine5, a2); }
  public static boolean IResponseData_resetReceiptLine5(long a0, IResponseData a1) { return put(a0, ResponseField.ReceiptLine5, null); }
  public static String IResponseData_getApplicationLabel(long a0, IResponseData a1) { return str(a0, ResponseField.ApplicationLabel); }
  public static boolean IResponseData_setApplicationLabel(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.ApplicationLabel, a2); }
  public static boolean IResponseData_resetApplicationLabel(long a0, IResponseData a1) { return put(a0, ResponseField.ApplicationLabel, null); }
  public static long IResponseData_getBonusBalance(long a0, IResponseData a1) { return num(a0, ResponseField.BonusBalance); }
  public static boolean IResponseData_setBonusBalance(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.BonusBalance, a2); }
  public static boolean IResponseData_resetBonusBalance(long a0, IResponseData a1) { return put(a0, ResponseField.BonusBalance, null); }
  public static long IResponseData_getBonusAmount(long a0, IResponseData a1) { return num(a0, ResponseField.BonusAmount); }
  public static boolean IResponseData_setBonusAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.BonusAmount, a2); }
  public static boolean IResponseData_resetBonusAmount(long a0, IResponseData a1) { return put(a0, ResponseField.BonusAmount, null); }
  public static String IResponseData_getHashCardTrack2(long a0, IResponseData a1) { return str(a0, ResponseField.HashCardTrack2); }
  public static boolean IResponseData_setHashCardTrack2(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.HashCardTrack2, a2); }
  public static boolean IResponseData_resetHashCardTrack2(long a0, IResponseData a1) { return put(a0, ResponseField.HashCardTrack2, null); }
  public static boolean IResponseData_getFinalizationRequired(long a0, IResponseData a1) { return Boolean.TRUE.equals(val(a0, ResponseField.FinalizationRequired)); }
  public static boolean IResponseData_setFinalizationRequired(long a0, IResponseData a1, boolean a2) { return put(a0, ResponseField.FinalizationRequired, a2); }
  public static boolean IResponseData_resetFinalizationRequired(long a0, IResponseData a1) { return put(a0, ResponseField.FinalizationRequired, null); }
  public static long IResponseData_getAdditionalChoiceResult(long a0, IResponseData a1) { return num(a0, ResponseField.AdditionalChoiceResult); }
  public static boolean IResponseData_setAdditionalChoiceResult(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.AdditionalChoiceResult, a2); }
  public static boolean IResponseData_resetAdditionalChoiceResult(long a0, IResponseData a1) { return put(a0, ResponseField.AdditionalChoiceResult, null); }
  public static long IResponseData_getECertAmount(long a0, IResponseData a1) { return num(a0, ResponseField.ECertAmount); }
  public static boolean IResponseData_setECertAmount(long a0, IResponseData a1, long a2) { return put(a0, ResponseField.ECertAmount, a2); }
  public static boolean IResponseData_resetECertAmount(long a0, IResponseData a1) { return put(a0, ResponseField.ECertAmount, null); }
  public static String IResponseData_getBasketID(long a0, IResponseData a1) { return str(a0, ResponseField.BasketID); }
  public static boolean IResponseData_setBasketID(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.BasketID, a2); }
  public static boolean IResponseData_resetBasketID(long a0, IResponseData a1) { return put(a0, ResponseField.BasketID, null); }
  public static String IResponseData_getSBP_RN(long a0, IResponseData a1) { return str(a0, ResponseField.SBP_RN); }
  public static boolean IResponseData_setSBP_RN(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.SBP_RN, a2); }
  public static boolean IResponseData_resetSBP_RN(long a0, IResponseData a1) { return put(a0, ResponseField.SBP_RN, null); }
  public static String IResponseData_getQRCode(long a0, IResponseData a1) { return str(a0, ResponseField.QRCode); }
  public static boolean IResponseData_setQRCode(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.QRCode, a2); }
  public static boolean IResponseData_resetQRCode(long a0, IResponseData a1) { return put(a0, ResponseField.QRCode, null); }
  public static String IResponseData_getSBP_KZO(long a0, IResponseData a1) { return str(a0, ResponseField.SBP_KZO); }
  public static boolean IResponseData_setSBP_KZO(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.SBP_KZO, a2); }
  public static boolean IResponseData_resetSBP_KZO(long a0, IResponseData a1) { return put(a0, ResponseField.SBP_KZO, null); }
  public static String IResponseData_getSBP_ReqId(long a0, IResponseData a1) { return str(a0, ResponseField.SBP_ReqId); }
  public static boolean IResponseData_setSBP_ReqId(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.SBP_ReqId, a2); }
  public static boolean IResponseData_resetSBP_ReqId(long a0, IResponseData a1) { return put(a0, ResponseField.SBP_ReqId, null); }
  public static String IResponseData_getSBP_Code(long a0, IResponseData a1) { return str(a0, ResponseField.SBP_Code); }
  public static boolean IResponseData_setSBP_Code(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.SBP_Code, a2); }
  public static boolean IResponseData_resetSBP_Code(long a0, IResponseData a1) { return put(a0, ResponseField.SBP_Code, null); }
  public static String IResponseData_getSBP_Status(long a0, IResponseData a1) { return str(a0, ResponseField.SBP_Status); }
  public static boolean IResponseData_setSBP_Status(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.SBP_Status, a2); }
  public static boolean IResponseData_resetSBP_Status(long a0, IResponseData a1) { return put(a0, ResponseField.SBP_Status, null); }
  public static String IResponseData_getTransportControlDateTime(long a0, IResponseData a1) { return str(a0, ResponseField.TransportControlDateTime); }
  public static boolean IResponseData_setTransportControlDateTime(long a0, IResponseData a1, String a2) { return put(a0, ResponseField.TransportControlDateTime, a2); }
  public static boolean IResponseData_resetTransportControlDateTime(long a0, IResponseData a1) { return put(a0, ResponseField.TransportControlDateTime, null); }
  public static void delete_INotificationData(long a0) { H.remove(a0); }
  public static int INotificationData_getCode(long a0, INotificationData a1) { return (int) num(a0, 0); }
  public static boolean INotificationData_setCode(long a0, INotificationData a1, int a2) { return put(a0, 0, (long) a2); }
  public static boolean INotificationData_resetCode(long a0, INotificationData a1) { throw no(); }
  public static String INotificationData_getMessage(long a0, INotificationData a1) { return str(a0, 1); }
  public static boolean INotificationData_setMessage(long a0, INotificationData a1, String a2) { return put(a0, 1, a2); }
  public static boolean INotificationData_resetMessage(long a0, INotificationData a1) { throw no(); }
  public static String INotificationData_getAdditional(long a0, INotificationData a1) { return str(a0, 2); }
  public static boolean INotificationData_setAdditional(long a0, INotificationData a1, String a2) { return put(a0, 2, a2); }
  public static boolean INotificationData_resetAdditional(long a0, INotificationData a1) { throw no(); }
  public static void delete_IReceiptData(long a0) { H.remove(a0); }
  public static int IReceiptData_getCode(long a0, IReceiptData a1) { throw no(); }
  public static boolean IReceiptData_setCode(long a0, IReceiptData a1, int a2) { throw no(); }
  public static boolean IReceiptData_resetCode(long a0, IReceiptData a1) { throw no(); }
  public static long IReceiptData_getMessage(long a0, IReceiptData a1) { throw no(); }
  public static boolean IReceiptData_setMessage(long a0, IReceiptData a1, long a2, ReceiptArray a3) { throw no(); }
  public static boolean IReceiptData_resetMessage(long a0, IReceiptData a1) { throw no(); }
  public static void delete_ReceiptArray(long a0) { H.remove(a0); }
  public static long new_ReceiptArray__SWIG_0() { throw no(); }
  public static long new_ReceiptArray__SWIG_1(long a0, ReceiptArray a1) { throw no(); }
  public static long ReceiptArray_capacity(long a0, ReceiptArray a1) { throw no(); }
  public static void ReceiptArray_reserve(long a0, ReceiptArray a1, long a2) { throw no(); }
  public static boolean ReceiptArray_isEmpty(long a0, ReceiptArray a1) { throw no(); }
  public static void ReceiptArray_clear(long a0, ReceiptArray a1) { throw no(); }
  public static long new_ReceiptArray__SWIG_2(int a0, String a1) { throw no(); }
  public static int ReceiptArray_doSize(long a0, ReceiptArray a1) { throw no(); }
  public static void ReceiptArray_doAdd__SWIG_0(long a0, ReceiptArray a1, String a2) { throw no(); }
  public static void ReceiptArray_doAdd__SWIG_1(long a0, ReceiptArray a1, int a2, String a3) { throw no(); }
  public static String ReceiptArray_doRemove(long a0, ReceiptArray a1, int a2) { throw no(); }
  public static String ReceiptArray_doGet(long a0, ReceiptArray a1, int a2) { throw no(); }
  public static String ReceiptArray_doSet(long a0, ReceiptArray a1, int a2, String a3) { throw no(); }
  public static void ReceiptArray_doRemoveRange(long a0, ReceiptArray a1, int a2, int a3) { throw no(); }
  public static void delete_ResponseFieldsArray(long a0) { H.remove(a0); }
  public static long new_ResponseFieldsArray__SWIG_0() { throw no(); }
  public static long new_ResponseFieldsArray__SWIG_1(long a0, ResponseFieldsArray a1) { throw no(); }
  public static boolean ResponseFieldsArray_isEmpty(long a0, ResponseFieldsArray a1) { return set(a0).isEmpty(); }
  /**
   * clear, addImpl and removeImpl throw in this stub, so the field set is read-only through this
   * wrapper, while SWIG's std::set wrapper changes the set with them.
   */
  public static void ResponseFieldsArray_clear(long a0, ResponseFieldsArray a1) { throw no(); }
  /**
   * Each iterator copies the set's members when made, so begin and end taken at different times
   * can disagree if fields change in between; SWIG's iterators walk the native set itself.
   */
  public static long ResponseFieldsArray_begin(long a0, ResponseFieldsArray a1) { return own(new It(set(a0), false)); }
  public static long ResponseFieldsArray_end(long a0, ResponseFieldsArray a1) { return own(new It(set(a0), true)); }
  public static boolean ResponseFieldsArray_addImpl(long a0, ResponseFieldsArray a1, int a2) { throw no(); }
  public static boolean ResponseFieldsArray_containsImpl(long a0, ResponseFieldsArray a1, int a2) { return set(a0).contains(a2); }
  public static boolean ResponseFieldsArray_removeImpl(long a0, ResponseFieldsArray a1, int a2) { throw no(); }
  public static int ResponseFieldsArray_sizeImpl(long a0, ResponseFieldsArray a1) { return set(a0).size(); }
  public static boolean ResponseFieldsArray_hasNextImpl(long a0, ResponseFieldsArray a1, long a2, ResponseFieldsArray.Iterator a3) { throw no(); }
  public static void delete_ResponseFieldsArray_Iterator(long a0) { H.remove(a0); }
  public static void ResponseFieldsArray_Iterator_incrementUnchecked(long a0, ResponseFieldsArray.Iterator a1) { ((It) obj(a0)).i++; }
  public static int ResponseFieldsArray_Iterator_derefUnchecked(long a0, ResponseFieldsArray.Iterator a1) { return ((It) obj(a0)).cur(); }
  public static boolean ResponseFieldsArray_Iterator_isNot(long a0, ResponseFieldsArray.Iterator a1, long a2, ResponseFieldsArray.Iterator a3) { return ((It) obj(a0)).i != ((It) obj(a2)).i; }
  public static int Status_Success_get() { return 1; }
  public static void delete_ResponseArray(long a0) { H.remove(a0); }
  public static long new_ResponseArray__SWIG_0() { return own(new ArrayList<>()); }
  public static long new_ResponseArray__SWIG_1(long a0, ResponseArray a1) { throw no(); }
  public static long ResponseArray_capacity(long a0, ResponseArray a1) { throw no(); }
  public static void ResponseArray_reserve(long a0, ResponseArray a1, long a2) { throw no(); }
  /**
   * Copying, capacity, reserve, isEmpty, clear, the count-and-value constructor, insertion at an
   * index, remove, set and range removal all throw in this stub, unlike SWIG's std::vector
   * wrapper; a Java isEmpty call on a ResponseArray therefore throws.
   */
  public static boolean ResponseArray_isEmpty(long a0, ResponseArray a1) { throw no(); }
  public static void ResponseArray_clear(long a0, ResponseArray a1) { throw no(); }
  public static long new_ResponseArray__SWIG_2(int a0, long a1, IResponseData a2) { throw no(); }
  public static int ResponseArray_doSize(long a0, ResponseArray a1) { return list(a0).size(); }
  public static void ResponseArray_doAdd__SWIG_0(long a0, ResponseArray a1, long a2, IResponseData a3) { list(a0).add(obj(a2)); }
  public static void ResponseArray_doAdd__SWIG_1(long a0, ResponseArray a1, int a2, long a3, IResponseData a4) { throw no(); }
  public static long ResponseArray_doRemove(long a0, ResponseArray a1, int a2) { throw no(); }
  public static long ResponseArray_doGet(long a0, ResponseArray a1, int a2) { return own(list(a0).get(a2)); }
  public static long ResponseArray_doSet(long a0, ResponseArray a1, int a2, long a3, IResponseData a4) { throw no(); }
  public static void ResponseArray_doRemoveRange(long a0, ResponseArray a1, int a2, int a3) { throw no(); }
  public static void delete_RequestFieldsArray(long a0) { H.remove(a0); }
  public static long new_RequestFieldsArray__SWIG_0() { throw no(); }
  public static long new_RequestFieldsArray__SWIG_1(long a0, RequestFieldsArray a1) { throw no(); }
  public static boolean RequestFieldsArray_isEmpty(long a0, RequestFieldsArray a1) { return set(a0).isEmpty(); }
  public static void RequestFieldsArray_clear(long a0, RequestFieldsArray a1) { throw no(); }
  public static long RequestFieldsArray_begin(long a0, RequestFieldsArray a1) { return own(new It(set(a0), false)); }
  public static long RequestFieldsArray_end(long a0, RequestFieldsArray a1) { return own(new It(set(a0), true)); }
  public static boolean RequestFieldsArray_addImpl(long a0, RequestFieldsArray a1, int a2) { throw no(); }
  public static boolean RequestFieldsArray_containsImpl(long a0, RequestFieldsArray a1, int a2) { return set(a0).contains(a2); }
  public static boolean RequestFieldsArray_removeImpl(long a0, RequestFieldsArray a1, int a2) { throw no(); }
  public static int RequestFieldsArray_sizeImpl(long a0, RequestFieldsArray a1) { return set(a0).size(); }
  public static boolean RequestFieldsArray_hasNextImpl(long a0, RequestFieldsArray a1, long a2, RequestFieldsArray.Iterator a3) { throw no(); }
  public static void delete_RequestFieldsArray_Iterator(long a0) { H.remove(a0); }
  public static void RequestFieldsArray_Iterator_incrementUnchecked(long a0, RequestFieldsArray.Iterator a1) { ((It) obj(a0)).i++; }
  public static int RequestFieldsArray_Iterator_derefUnchecked(long a0, RequestFieldsArray.Iterator a1) { return ((It) obj(a0)).cur(); }
  public static boolean RequestFieldsArray_Iterator_isNot(long a0, RequestFieldsArray.Iterator a1, long a2, RequestFieldsArray.Iterator a3) { return ((It) obj(a0)).i != ((It) obj(a2)).i; }
  public static void delete_ILoggerCallback(long a0) { H.remove(a0); }
  public static void ILoggerCallback_change_ownership(ILoggerCallback a0, long a1, boolean a2) { throw no(); }
  /**
   * Every logger callback call throws in this stub, so no logger can be created or attached,
   * unlike a SWIG director class.
   */
  public static void ILoggerCallback_message(long a0, ILoggerCallback a1, String a2) { throw no(); }
  public static long new_ILoggerCallback() { throw no(); }
  public static void ILoggerCallback_director_connect(ILoggerCallback a0, long a1, boolean a2, boolean a3) { throw no(); }
  /**
   * These C inttypes.h functions throw in this stub instead of giving the absolute value, the
   * quotient and remainder, or a number parsed from a string in the given base.
   */
  public static long imaxabs(long a0) { throw no(); }
  public static long imaxdiv(long a0, long a1) { throw no(); }
  public static long strtoimax(String a0, long a1, int a2) { throw no(); }
  public static BigInteger strtoumax(String a0, long a1, int a2) { throw no(); }
  public static int getFirstOperationCode() { throw no(); }
  public static int getLastOperationCode() { throw no(); }
  public static int getFirstRequestField() { throw no(); }
  public static int getLastRequestField() { throw no(); }
  public static int getFirstStatus() { throw no(); }
  public static int getLastStatus() { throw no(); }
  public static int getFirstCardInputMethod() { throw no(); }
  public static int getLastCardInputMethod() { throw no(); }
  public static int getFirstCardholderAuthMethod() { throw no(); }
  public static int getLastCardholderAuthMethod() { throw no(); }
  public static int getFirstResponseField() { throw no(); }
  public static int getLastResponseField() { throw no(); }
  public static int getFirstNotificationCode() { throw no(); }
  public static int getLastNotificationCode() { throw no(); }
  public static int getFirstInteractionCode() { throw no(); }
  public static int getLastInteractionCode() { throw no(); }
  public static int getFirstReceiptCode() { throw no(); }
  public static int getLastReceiptCode() { throw no(); }
  public static void delete_imaxdiv_t(long a0) { H.remove(a0); }
  /**
   * The imaxdiv_t accessors and constructor throw here; in C this struct just holds the quot and
   * rem fields.
   */
  public static void imaxdiv_t_quot_set(long a0, imaxdiv_t a1, long a2) { throw no(); }
  public static long imaxdiv_t_quot_get(long a0, imaxdiv_t a1) { throw no(); }
  public static void imaxdiv_t_rem_set(long a0, imaxdiv_t a1, long a2) { throw no(); }
  public static long imaxdiv_t_rem_get(long a0, imaxdiv_t a1) { throw no(); }
  public static long new_imaxdiv_t() { throw no(); }
  public static void delete_Lan4GateFactory(long a0) { H.remove(a0); }
  public static long Lan4GateFactory_getLan4Gate__SWIG_0(short a0, long a1, ICommunication a2) { return own(new Gate(a0, (Comm) obj(a1))); }
  public static long Lan4GateFactory_getLan4Gate__SWIG_1(short a0) { throw no(); }
  public static long new_Lan4GateFactory() { throw no(); }
  public static void delete_Version(long a0) { H.remove(a0); }
  public static String Version_getVersion() { throw no(); }
  public static long new_Version() { throw no(); }
}
