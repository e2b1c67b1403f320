/*
 * Single-method callback that receives one event string.
 */
package app.log.sink;

public interface TextSink {
    void emit(String event);
}
