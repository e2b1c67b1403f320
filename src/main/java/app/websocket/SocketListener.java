/*
 * Receives log text, integer status codes and incoming text messages from a socket client.
 */
package app.websocket;

public interface SocketListener {

    void onLog(String data);

    void onStatus(int status);

    void onMessage(String text);
}
