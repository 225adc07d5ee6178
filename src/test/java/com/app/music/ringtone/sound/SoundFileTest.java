package com.app.music.ringtone.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** SoundFile's reading of MP3 and WAV (frames, gains, rate, bitrate) and its cuts. */
public class SoundFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    File file(String name, byte[] bytes) throws IOException {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    File audio(String name) throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/audio/" + name)) {
            return file(name, in.readAllBytes());
        }
    }

    static String describe(SoundFile s) {
        return s.getFormat() + " " + s.getSampleRate() + " " + s.getSamplesPerFrame() + " "
                + s.getBitrate() + " " + s.getNumFrames();
    }

    static void bits(byte[] b, int base, int bit, int n, int value) {
        for (int i = 0; i < n; i++) {
            if ((value >> (n - 1 - i) & 1) != 0) {
                b[base + (bit + i) / 8] |= (byte) (0x80 >> ((bit + i) % 8));
            }
        }
    }

    /** A 44-byte-header PCM WAV (with a LIST chunk before "fmt ") of the given samples. */
    static byte[] wav(int rate, int channels, int bitsPerSample, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(56 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(48 + data.length).put("WAVE".getBytes());
        b.put("LIST".getBytes()).putInt(3).put(new byte[4]); // an odd-sized chunk and its pad byte
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * bitsPerSample / 8).putShort((short) (channels * bitsPerSample / 8))
                .putShort((short) bitsPerSample);
        b.put("data".getBytes()).putInt(data.length).put(data);
        return b.array();
    }

    @Test
    public void mp3() throws IOException {
        // MPEG-2 Layer III, 22.05 kHz mono at 32 kbps, behind an ID3v2 tag, with an ID3v1 tag at the end.
        File morning = audio("morning_tone.mp3");
        SoundFile sound = SoundFile.create(morning.getPath(), null);
        assertEquals("MP3 22050 576 32 117", describe(sound));
        assertArrayEquals(new int[]{167, 176, 139}, Arrays.copyOf(sound.getFrameGains(), 3)); // global_gain

        // A cut copies frames 100..116 (the range is clamped) byte for byte: 1776 bytes.
        File cut = new File(dir.getRoot(), "cut.mp3");
        sound.writeSegment(cut, 100, 50);
        byte[] source = Files.readAllBytes(morning.toPath());
        assertArrayEquals(Arrays.copyOfRange(source, 10653, 10653 + 1776), Files.readAllBytes(cut.toPath()));
        assertArrayEquals(Arrays.copyOfRange(sound.getFrameGains(), 100, 117),
                SoundFile.create(cut.getPath(), null).getFrameGains());

        // MPEG-1, 44.1 kHz stereo at 128 kbps with a CRC: a Xing header frame, then 3 frames of 417 bytes.
        byte[] mp3 = new byte[4 * 417];
        for (int f = 0; f < 4; f++) {
            int p = f * 417, side = p + 6;
            mp3[p] = (byte) 0xFF;
            mp3[p + 1] = (byte) 0xFA;
            mp3[p + 2] = (byte) 0x90;
            if (f == 0) {
                System.arraycopy("Xing".getBytes(), 0, mp3, side + 32, 4);
                continue;
            }
            for (int k = 0; k < 4; k++) { // granule 0 left/right, granule 1 left/right
                int block = 20 + 59 * k;
                bits(mp3, side, block, 12, k == 3 && f == 3 ? 0 : 100); // part2_3_length: no data, no gain
                bits(mp3, side, block + 21, 8, 100 + 10 * f + k);
            }
        }
        sound = SoundFile.create(file("mpeg1.mp3", mp3).getPath(), null);
        assertEquals("MP3 44100 1152 128 3", describe(sound));
        assertArrayEquals(new int[]{113, 123, 132}, sound.getFrameGains());

        // A listener that says stop keeps the frames read so far.
        double[] reported = new double[1];
        sound = SoundFile.create(morning.getPath(), fraction -> {
            reported[0] = fraction;
            return false;
        });
        assertEquals(64, sound.getNumFrames());
        assertEquals((204 + 64 * 104.5) / 12557, reported[0], 0.01);
    }

    @Test
    public void wav() throws IOException {
        // 8 kHz mono 16-bit, 2 s: 13 frames of 1152 samples and one of 1024.
        assertEquals("WAV 8000 1152 128 14", describe(SoundFile.create(audio("night_tone.wav").getPath(), null)));

        // Stereo 16-bit: a silent frame, a frame at +-1000 and 100 samples at -500: gains are the RMS.
        ByteBuffer pcm = ByteBuffer.allocate((2 * 1152 + 100) * 4).order(ByteOrder.LITTLE_ENDIAN);
        pcm.position(1152 * 4);
        for (int i = 0; i < 1152 * 2; i++) {
            pcm.putShort((short) (i % 2 == 0 ? 1000 : -1000));
        }
        while (pcm.hasRemaining()) {
            pcm.putShort((short) -500);
        }
        File stereo = file("stereo.wav", wav(44100, 2, 16, pcm.array()));
        SoundFile sound = SoundFile.create(stereo.getPath(), null);
        assertEquals("WAV 44100 1152 1411 3", describe(sound));
        assertArrayEquals(new int[]{0, 1000, 500}, sound.getFrameGains());

        // A cut from frame 1 (clamped to the end) is a 44-byte header and that PCM.
        File cut = new File(dir.getRoot(), "cut.wav");
        sound.writeSegment(cut, 1, 5);
        byte[] pcmCut = Arrays.copyOfRange(pcm.array(), 1152 * 4, pcm.capacity());
        byte[] expected = wav(44100, 2, 16, pcmCut);
        byte[] written = Files.readAllBytes(cut.toPath());
        assertArrayEquals(Arrays.copyOfRange(expected, 24, expected.length), Arrays.copyOfRange(written, 12, written.length));
        assertEquals(36 + pcmCut.length, ByteBuffer.wrap(written, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        assertArrayEquals(new int[]{1000, 500}, SoundFile.create(cut.getPath(), null).getFrameGains());

        // 8-bit PCM is unsigned: 128 is silence, 138 is 10 steps (2560 in 16-bit terms).
        byte[] eight = new byte[1152 * 2];
        Arrays.fill(eight, 0, 1152, (byte) 128);
        Arrays.fill(eight, 1152, eight.length, (byte) 138);
        assertArrayEquals(new int[]{0, 2560}, SoundFile.create(file("8bit.wav", wav(8000, 1, 8, eight)).getPath(),
                null).getFrameGains());
    }

    @Test
    public void unsupportedUnreadableAndEmpty() throws IOException {
        byte[] mp3 = Files.readAllBytes(audio("morning_tone.mp3").toPath());
        assertNull(SoundFile.create(file("tone.ogg", mp3).getPath(), null));
        assertNull(SoundFile.create(file("tone", mp3).getPath(), null));
        byte[] floatWav = wav(8000, 1, 16, new byte[64]);
        floatWav[32] = 3; // IEEE float samples
        String[] unreadable = {dir.getRoot() + "/gone.mp3", file("junk.mp3", new byte[3000]).getPath(),
                file("float.wav", floatWav).getPath(),
                file("nodata.wav", Arrays.copyOf(wav(8000, 1, 16, new byte[0]), 48)).getPath()};
        for (String path : unreadable) {
            try {
                SoundFile.create(path, null);
                fail(path);
            } catch (IOException expected) {
                assertEquals(path, path.endsWith("gone.mp3"), expected instanceof FileNotFoundException);
            }
        }
        // A WAV with an empty data chunk and an empty MP3 (what a cut of nothing writes) read as no frames.
        assertEquals(0, SoundFile.create(file("empty.wav", wav(8000, 1, 16, new byte[0])).getPath(), null).getNumFrames());
        assertEquals(0, SoundFile.create(file("empty.mp3", new byte[0]).getPath(), null).getNumFrames());
    }
}
