// Stand-in for the Agora RTC SDK: not served by any registry; a custom video source, held as a type only.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
