package app.ringtone.editor.worker;

/**
 * Data of SeekTestThread's fast-seek test: one MPEG-1 Layer III frame of silence (128 kbps,
 * 44.1 kHz, mono: header FF FB 90 C0 and 413 zero bytes, whose zero side information holds no
 * audio), and the times at which the test playback started and completed.
 */
public class SeekTestData {
    public static final byte[] silence = new byte[417];
    public static volatile long playStartTime;
    public static volatile long seekDoneTime;

    static {
        silence[0] = (byte) 0xFF;
        silence[1] = (byte) 0xFB;
        silence[2] = (byte) 0x90;
        silence[3] = (byte) 0xC0;
    }
}
