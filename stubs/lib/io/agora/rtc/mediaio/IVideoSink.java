// Stand-in for the Agora RTC SDK: not served by any registry; the custom video renderer's lifecycle only.
package io.agora.rtc.mediaio;

public interface IVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();
}
