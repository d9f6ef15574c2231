/*
 * TLS client for the SBP server. The constructor builds an SSLSocketFactory once, taking the
 * client key from a keystore raw resource and trusting the platform's default certificate
 * authorities. openSSLConnection must succeed before sendData and readData, which work only on the
 * TLS socket. openConnection and closeConnection manage a separate plain socket, and isConnected
 * checks the TLS socket first. Each open method closes its own previous socket before creating a
 * new one.
 */
package ru.quaralix.paygate.sbp.abrussia;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.services.App;

//Клиент TCP сокета
public class TCPSocket {

    /**
     * Stays null if the keystore cannot be loaded or TLS setup fails; openSSLConnection then
     * throws instead of connecting.
     */
    SSLSocketFactory sslSocketFactory = null;
    private String mHostName = ""; // ip-адрес или имя сервера
    private int mPort = 0; // порт
    private boolean useTLS = false;

    Context mContext;

    public TCPSocket(String serverName, int port, Context ctx) {
        mHostName = serverName;
        mPort = port;
        mContext = ctx;
        sslSocketFactory = getSSLSocketFactory(ctx);

    }

    public boolean isUseTLS() {
        return useTLS;
    }

    public void setUseTLS(boolean useTLS) {
        this.useTLS = useTLS;
    }

    public boolean isConnected() {
        // The TLS socket when one is open, else the plain one; none open means not connected.
        Socket socket = mSSLSocket != null ? mSSLSocket : mSocket;
        return socket != null && socket.isConnected();
    }

    private Socket mSocket;
    private SSLSocket mSSLSocket;

    public String getHostName() {
        return mHostName;
    }

    public void setHostName(String mHostName) {
        this.mHostName = mHostName;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int mPort) {
        this.mPort = mPort;
    }


    /**
     * The keyStore argument is not used: init(null) loads the system trust anchors. On failure
     * this returns null, which SSLContext.init treats as a request for the default trust managers.
     */
    private TrustManager[] getTrustManagers(KeyStore keyStore) throws Exception {
        try {
            QuaralixLogger.writeLogMessage("getTrustManagers starts ");

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            return tmf.getTrustManagers();
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("getTrustManagers Exception " + ex.getMessage());
            return null;
        }
    }

    /**
     * Exceptions propagate to getSSLSocketFactory, which logs them and returns null.
     */
    private KeyManagerFactory getKeyManagerFactory(KeyStore keyStore) throws Exception {
        QuaralixLogger.writeLogMessage("getKeyManagerFactory starts ");

        KeyManagerFactory
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, null);
        QuaralixLogger.writeLogMessage("getKeyManagerFactory init done ");
        return kmf;
    }

    /**
     * The App's loader for this resource id supplies the keystore; a null result is handled by the
     * caller.
     */
    private KeyStore getKeyStore(Context context, int keyStoreId) {
        return App.getInstance().getKeyStoreLoaderSingleton(keyStoreId).getKeyStore(context, keyStoreId);
    }

    private SSLSocketFactory getSSLSocketFactory(Context context) {
        SSLSocketFactory ssf = null;
        try {
            QuaralixLogger.writeLogMessage("SSLSocketFactory keyStore init 910");
            int keyStoreId = R.raw.armaxkeystore_91qr1ask;
            KeyStore keyStore = getKeyStore(context, keyStoreId);
            if (keyStore == null) {
                QuaralixLogger.writeLogMessage("SSLSocketFactory keyStore is null! ");
                return null;
            }

            QuaralixLogger.writeLogMessage("SSLSocketFactory keyStore loaded " + keyStore);
            KeyManagerFactory keyManagerFactory = getKeyManagerFactory(keyStore);
            // "TLS" lets the provider negotiate the protocol version, and passing null as the
            // random source selects the default SecureRandom.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            QuaralixLogger.writeLogMessage("SSLSocketFactory sslContext.init" );
            sslContext.init(keyManagerFactory.getKeyManagers(), getTrustManagers(keyStore), null);

            ssf = sslContext.getSocketFactory();
        } catch (Exception ex){
            QuaralixLogger.writeLogMessage("Ошибка создания SSLSocketFactory " + ex.getMessage());
            return null;
        }
        QuaralixLogger.writeLogMessage("SSLSocketFactory ends");

        return ssf;
    }

    //Инициализирует подключение
    public void openConnection() throws Exception {
        closeConnection();
        try {
            //Создаем сокет
            SocketAddress sockaddr = new InetSocketAddress(mHostName, mPort);
            mSocket = new Socket();

            // The connect timeout is 5000 ms. Any failure is rethrown as a plain Exception that
            // keeps only the cause's message.
            mSocket.connect(sockaddr, 5000);
        } catch (Exception ex) {
            throw new Exception("Невозможно создать сокет: " + ex.getMessage());
        }
    }

    //Инициализирует подключение
    public void openSSLConnection() throws Exception {
        closeSSLConnection();
        try {
            //Создаем сокет
            SocketAddress sockaddr = new InetSocketAddress(mHostName, mPort);
            if (sslSocketFactory == null)
                throw new Exception("Ошибка создания SSLSocket. factory = null");

            // createSocket(host, port) already connects, so the connect call below normally does
            // not run and its 5000 ms timeout applies only to an unconnected socket.
            mSSLSocket = (SSLSocket) sslSocketFactory.createSocket(mHostName, mPort);
            QuaralixLogger.writeLogMessage("mSSLSocket created. Connected="+mSSLSocket.isConnected());

             // This read timeout covers the handshake and any reads until readData sets its own.
             mSSLSocket.setSoTimeout(5000);

            if(!mSSLSocket.isConnected())
                mSSLSocket.connect(sockaddr, 5000);

            // The server's certificate must be for mHostName: from API 24 the handshake checks it,
            // before that it is checked here after the handshake.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SSLParameters sslParameters = mSSLSocket.getSSLParameters();
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                mSSLSocket.setSSLParameters(sslParameters);
            } else if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(mHostName, mSSLSocket.getSession()))
                throw new SSLPeerUnverifiedException("сертификат сервера не для " + mHostName);
        } catch (Exception ex) {
            throw new Exception("Невозможно создать сокет: " + ex.getMessage());
        }
    }

    //Закрывает подключение
    public void closeConnection() {

        // A close error is ignored, and the field is cleared either way so a later open starts
        // from null.
        if (mSocket != null && !mSocket.isClosed()) {
            try {
                mSocket.close();
            } catch (IOException e) {

            } finally {
                mSocket = null;
            }
        }
        mSocket = null;
    }

    //Закрывает подключение
    public void closeSSLConnection() {

        if (mSSLSocket != null && !mSSLSocket.isClosed()) {
            try {
                mSSLSocket.close();
            } catch (IOException e) {

            } finally {
                mSSLSocket = null;
            }
        }
        mSSLSocket = null;
    }

    //Посылает данные в сокет
    public void sendData(byte[] data) throws Exception {
        // Only the TLS socket is checked, so a connection opened with openConnection alone cannot
        // send.
        if (mSSLSocket == null || mSSLSocket.isClosed())
            throw new Exception("Ошибка отправки данных. Сокет не создан или закрыт");

        try {
            mSSLSocket.getOutputStream().write(data);
            mSSLSocket.getOutputStream().flush();
        } catch (IOException e) {
            throw new Exception("Ошибка отправки данных : " + e.getMessage());
        }
    }

    /**
     * Reads the reply one byte at a time and returns it trimmed to the number of bytes received.
     */
    public byte[] readData() throws Exception {
        int readByte = 0;
        byte[] buffer = new byte[4096];
        if (mSSLSocket == null || mSSLSocket.isClosed())
            throw new Exception("Ошибка получения данных. Сокет не создан или закрыт");

        DataInputStream di = new DataInputStream(new BufferedInputStream(mSSLSocket.getInputStream()));

        // Each read waits up to 2000 ms, so the loop ends once the server is silent that long.
        mSSLSocket.setSoTimeout(Common.SERVER_ANSWER_READ_TIMEOUT);
        int i = 0;
        // Reading stops at end of stream, on read timeout or when the buffer is full
        try {
            for (; ; i++) {
                readByte = di.read();
                if (readByte == -1)
                    break;

                // When 4096 bytes are already stored, the next write to buffer throws, the catch
                // ends the loop, and i stays at 4096.
                buffer[i] = (byte) readByte;
            }
        } catch (Exception e) {
        }
        // A timeout is swallowed like end of stream, so nothing received within 2000 ms gives a
        // zero-length array rather than an exception.
        byte[] resultBuffer = new byte[i];

        System.arraycopy(buffer, 0, resultBuffer, 0, i);
        return resultBuffer;

    }


}
