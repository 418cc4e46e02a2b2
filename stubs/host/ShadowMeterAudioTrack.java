/*
 * The host's AudioTrack for runs with the meter stand-in: Robolectric drops short[] writes, so
 * this shadow hands them to the Meter, taking the time that their audio lasts. Register it with
 * @Config(shadows = ShadowMeterAudioTrack.class).
 */
package host;

import android.media.AudioTrack;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowMeterAudioTrack extends ShadowAudioTrack {

    private boolean carriesTone;

    @Implementation
    protected int native_write_short(short[] audio, int offset, int size, int format, boolean isBlocking) {
        Meter meter = Meter.current;
        if (meter != null) {
            for (int i = offset + 1; i < offset + size && !carriesTone; i += 2)
                carriesTone = audio[i] != 0;
            meter.hear(audio, offset, size);
        }
        try {
            Thread.sleep(size / 2 * 1000L / Meter.RATE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }

    @Implementation
    protected void native_stop() {
        if (carriesTone && Meter.current != null)
            Meter.current.powerOff();
    }
}
