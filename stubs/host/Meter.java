/*
 * Stand-in for the glucose meter in the headset jack, a device that can't be had here. It talks
 * to the app in audio through the host: the app's recorder reads what the meter sends
 * (ShadowAudioRecord's source) and the app's AudioTrack writes reach it through
 * ShadowMeterAudioTrack. It powers on when the power tone plays and sends idle, answers the
 * serial number, firmware version and QC mode requests that it decodes from the command frames,
 * and sends the strip and measurement events that its caller gives it. Built with the runs and
 * tests, not into the app.
 */
package host;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

public class Meter implements ShadowAudioRecord.AudioRecordSource {

    static final int RATE = 44100;
    /** AudioTrack's min buffer on a phone, in place of the host's 1024. */
    static final int PHONE_MIN_PLAY_BUFFER = 7056;
    /** Command frame bytes: 10 tone slots of 22 samples, then 10 zero samples. */
    static final int SLOT = 22, BYTE_SAMPLES = 10 * SLOT + 10;

    static Meter current;

    final String serialNumber, version;
    final int qcMode;
    /** The shape in which the phone's microphone takes the signal: filtered on the US models. */
    final boolean filtered;

    private final ArrayDeque<int[]> outbox = new ArrayDeque<>();
    private final List<String> commands = new ArrayList<>();
    private boolean powered;

    public Meter(String serialNumber, String version, int qcMode, boolean filtered) {
        this.serialNumber = serialNumber;
        this.version = version;
        this.qcMode = qcMode;
        this.filtered = filtered;
    }

    /** Plugs this meter into the host's audio; the app still needs the headset broadcast. */
    public Meter install() {
        current = this;
        ShadowAudioRecord.setSource(this);
        ShadowAudioTrack.setMinBufferSize(PHONE_MIN_PLAY_BUFFER);
        return this;
    }

    public synchronized boolean isPowered() {
        return powered;
    }

    /** The commands decoded so far, as "c0,c1". */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    public void stripIn(int state) { send(3, state); }

    public void measureStart() { send(4); }

    /** Temperature, glucose and glucose AD, each sent high byte first. */
    public void measureEnd(int temperature, int glucose, int ad) {
        send(5, temperature >> 8, temperature & 0xff, glucose >> 8, glucose & 0xff, ad >> 8, ad & 0xff);
    }

    public void stripOut() { send(6); }

    /** Queues the frame '(' 0x01 length 0 command data xor ')'. */
    synchronized void send(int command, int... data) {
        int[] frame = new int[data.length + 7];
        frame[0] = '(';
        frame[1] = 0x01;
        frame[2] = data.length;
        frame[3] = 0;
        frame[4] = command;
        System.arraycopy(data, 0, frame, 5, data.length);
        int xor = 0;
        for (int i = 1; i < frame.length - 2; i++)
            xor ^= frame[i];
        frame[frame.length - 2] = xor;
        frame[frame.length - 1] = ')';
        outbox.add(frame);
        notifyAll();
    }

    private void sendDigits(int command, String digits) {
        int[] data = new int[digits.length()];
        for (int i = 0; i < data.length; i++)
            data[i] = digits.charAt(i);
        send(command, data);
    }

    /** What the app plays: interleaved stereo, the power tone on the right, commands on the left. */
    void hear(short[] audio, int offset, int size) {
        short[] left = new short[size / 2];
        boolean tone = false;
        for (int i = 0; i < left.length; i++) {
            left[i] = audio[offset + 2 * i];
            tone |= Math.abs(audio[offset + 2 * i + 1]) > 1000;
        }
        synchronized (this) {
            if (tone && !powered) {
                powered = true;
                send(0);
            }
        }
        int start = 0;
        while (start < left.length && Math.abs(left[start]) < 1000)
            start++;
        List<Integer> bytes = new ArrayList<>();
        for (int at = start; at + BYTE_SAMPLES <= left.length && left[at] != 0; at += BYTE_SAMPLES) {
            int value = 0;
            for (int bit = 1; bit <= 8; bit++)
                value = (value << 1) | (signChanges(left, at + bit * SLOT) > 5 ? 1 : 0);
            bytes.add(value);
        }
        if (bytes.size() == 7 && bytes.get(0) == '(' && bytes.get(1) == 0x02 && bytes.get(6) == ')'
                && (bytes.get(1) ^ bytes.get(2) ^ bytes.get(3) ^ bytes.get(4)) == bytes.get(5))
            answer(bytes.get(3), bytes.get(4));
    }

    /** Two cycles in a slot are a 0, four a 1. */
    private static int signChanges(short[] samples, int at) {
        int changes = 0;
        for (int i = at + 1; i < at + SLOT; i++)
            if ((samples[i] < 0) != (samples[i - 1] < 0))
                changes++;
        return changes;
    }

    private synchronized void answer(int c0, int c1) {
        commands.add(c0 + "," + c1);
        if (c0 == 0 && c1 == 1)
            sendDigits(1, serialNumber);
        else if (c0 == 0 && c1 == 7)
            sendDigits(7, version);
        else if (c0 == 0 && c1 == 2)
            send(2, qcMode);
    }

    synchronized void powerOff() {
        powered = false;
    }

    /** A read waits while there is nothing to send, for as long as its samples last. */
    @Override
    public synchronized int readInShortArray(short[] audio, int offset, int size, boolean isBlocking) {
        if (outbox.isEmpty()) {
            try {
                wait(size * 1000L / RATE);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Arrays.fill(audio, offset, offset + size, (short) 0);
        int at = offset + 20;
        // whole frames only, so that a frame stays within one read
        while (!outbox.isEmpty() && at + frameSamples(outbox.peek()) <= offset + size)
            for (int value : outbox.poll())
                at = filtered ? filteredByte(value, audio, at) : rawByte(value, audio, at);
        return size;
    }

    private int frameSamples(int[] frame) {
        return frame.length * (filtered ? 4 + 10 * 18 + 260 : 10 * 15 + 240);
    }

    private static int run(short[] audio, int at, int value, int count) {
        Arrays.fill(audio, at, at + count, (short) value);
        return at + count;
    }

    /** Start bit 0, 8 data bits most significant first, stop bit 0. */
    private static boolean symbol(int value, int index) {
        return index > 0 && index < 9 && ((value >> (8 - index)) & 1) == 1;
    }

    /** 0 = 5 low, 4 high, 5 low, 1 high; 1 = (2 low, 2 high) four times, the last high 1 sample. */
    private static int rawByte(int value, short[] audio, int at) {
        for (int s = 0; s < 10; s++) {
            if (symbol(value, s)) {
                for (int k = 0; k < 4; k++)
                    at = run(audio, run(audio, at, -20000, 2), 20000, k < 3 ? 2 : 1);
            } else {
                at = run(audio, run(audio, run(audio, run(audio, at, -20000, 5), 20000, 4), -20000, 5), 20000, 1);
            }
        }
        return at + 240;
    }

    /** A start of 4 samples high, then 0 = (4 low, 5 high) twice, 1 = (2 low, 2 high) four times. */
    private static int filteredByte(int value, short[] audio, int at) {
        at = run(audio, at, 30000, 4);
        for (int s = 0; s < 10; s++) {
            boolean one = symbol(value, s);
            for (int k = 0; k < (one ? 4 : 2); k++)
                at = run(audio, run(audio, at, -30000, one ? 2 : 4), 30000, one ? 2 : 5);
        }
        return at + 260;
    }
}
