/*
 * Declares a socket client that connects, sends text, reports its state through a listener and
 * stops.
 */
package app.websocket;

public interface SocketClient {

    void send(String data);

    boolean connect();

    boolean connectUrl(String url);

    boolean isConnected();

    boolean isRunning();

    void setListener(SocketListener listener);

    void checkStatus();

    void stop();
}
