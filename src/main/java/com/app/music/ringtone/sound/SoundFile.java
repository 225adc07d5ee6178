package com.app.music.ringtone.sound;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

/**
 * An MP3 or WAV file as the editor sees it: a run of frames of getSamplesPerFrame() samples per
 * channel, one gain (loudness) per frame for the waveform, and a way to write a range of frames
 * to a new file of the same format.
 * MP3: the MPEG-1/2/2.5 Layer III frame headers are parsed; a frame's gain is the largest
 * global_gain of its side information, 0 for granules that hold no audio data. A cut copies the
 * frames byte for byte.
 * WAV: the RIFF "fmt " and "data" chunks of integer PCM are read; a frame is 1152 samples per
 * channel and its gain is the RMS of its samples. A cut is a 44-byte header and the PCM slice.
 */
public class SoundFile {
    public interface ProgressListener {
        /** fractionComplete runs from 0 to 1. Returning false stops reading. */
        boolean reportProgress(double fractionComplete);
    }

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    private File file;
    private String format;
    private long fileSize;
    private int sampleRate, channels, samplesPerFrame, bitrate, numFrames;
    private int[] frameGains = new int[1024];
    private int[] frameOffsets = new int[1024]; // MP3: where each frame starts
    private int[] frameLens = new int[1024];    // MP3: the byte length of each frame
    private long dataOffset, dataLen;           // WAV: the PCM bytes
    private int blockAlign, bitsPerSample;      // WAV

    /**
     * Reads the file. Returns null when its extension is neither .mp3 nor .wav, and throws when it
     * cannot be read or, being a non-empty .mp3, holds no frame. An empty cut (a WAV with no samples,
     * an MP3 of no bytes) reads as no frames. When the listener asks to stop, the frames read so far
     * are kept and returned.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        String name = file.getName().toLowerCase(Locale.US);
        SoundFile sound = new SoundFile();
        sound.file = file;
        sound.fileSize = file.length();
        if (name.endsWith(".mp3")) {
            sound.readMp3(listener);
        } else if (name.endsWith(".wav")) {
            sound.readWav(listener);
        } else {
            return null;
        }
        if (sound.numFrames == 0 && sound.format.equals("MP3") && sound.fileSize > 0) {
            throw new IOException("No audio frames in " + path);
        }
        sound.frameGains = Arrays.copyOf(sound.frameGains, sound.numFrames);
        return sound;
    }

    public String getFormat() {
        return format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /** The average bitrate in kbps. */
    public int getBitrate() {
        return bitrate;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    private void addFrame(int offset, int len, int gain) {
        if (numFrames == frameGains.length) {
            frameGains = Arrays.copyOf(frameGains, numFrames * 2);
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
            frameLens = Arrays.copyOf(frameLens, numFrames * 2);
        }
        frameOffsets[numFrames] = offset;
        frameLens[numFrames] = len;
        frameGains[numFrames++] = gain;
    }

    private void readMp3(ProgressListener listener) throws IOException {
        format = "MP3";
        byte[] data = new byte[(int) fileSize];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        int pos = 0;
        // An ID3v2 tag: 10-byte header, a 28-bit syncsafe size, and a 10-byte footer if flagged.
        if (data.length >= 10 && tag(data, 0, "ID3")) {
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F))
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        int key = -1;     // version, layer and sample-rate bits of the first frame
        long audioBytes = 0;
        while (pos + 4 <= data.length) {
            int len = mp3FrameLength(data, pos);
            int frameKey = (data[pos + 1] & 0x1E) << 8 | (data[pos + 2] & 0x0C);
            // A false sync is skipped: the first frame must be followed by another frame (or the
            // end), and every later frame must match the first one's version and sample rate.
            if (len == 0 || pos + len > data.length || (key != -1 && frameKey != key)
                    || (key == -1 && !mp3FrameOrEnd(data, pos + len))) {
                pos++;
                continue;
            }
            boolean mpeg1 = ((data[pos + 1] >> 3) & 3) == 3;
            int ch = ((data[pos + 3] >> 6) & 3) == 3 ? 1 : 2;
            int side = pos + 4 + ((data[pos + 1] & 1) == 0 ? 2 : 0); // protection bit 0: a CRC follows
            int sideLen = mpeg1 ? (ch == 1 ? 17 : 32) : (ch == 1 ? 9 : 17);
            if (key == -1) {
                key = frameKey;
                sampleRate = mp3SampleRate(data, pos);
                samplesPerFrame = mpeg1 ? 1152 : 576;
                // A Xing/Info/VBRI header frame describes the stream and holds no audio.
                if (tag(data, side + sideLen, "Xing") || tag(data, side + sideLen, "Info") || tag(data, pos + 36, "VBRI")) {
                    pos += len;
                    continue;
                }
            }
            // Side information: per granule and channel a block of 59 (MPEG-1) or 63 bits, with
            // part2_3_length in its first 12 bits and global_gain 21 bits in.
            int first = mpeg1 ? 9 + (ch == 1 ? 5 : 3) + 4 * ch : 8 + ch;
            int blockBits = mpeg1 ? 59 : 63;
            int gain = 0;
            for (int k = 0; k < (mpeg1 ? 2 : 1) * ch; k++) {
                int bit = first + k * blockBits;
                if (bits(data, side, bit, 12) > 0) {
                    gain = Math.max(gain, bits(data, side, bit + 21, 8));
                }
            }
            addFrame(pos, len, gain);
            audioBytes += len;
            pos += len;
            if (listener != null && numFrames % 64 == 0 && !listener.reportProgress((double) pos / data.length)) {
                break;
            }
        }
        if (numFrames > 0) {
            bitrate = (int) Math.round(audioBytes * 8.0 * sampleRate / ((double) numFrames * samplesPerFrame) / 1000);
        }
    }

    private static int mp3SampleRate(byte[] data, int pos) {
        int version = (data[pos + 1] >> 3) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
        return MPEG1_RATES[(data[pos + 2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
    }

    /** The byte length of the Layer III frame at pos, or 0 when no valid header starts there. */
    private static int mp3FrameLength(byte[] data, int pos) {
        if (pos + 4 > data.length || (data[pos] & 0xFF) != 0xFF || (data[pos + 1] & 0xE0) != 0xE0) {
            return 0;
        }
        int version = (data[pos + 1] >> 3) & 3, layer = (data[pos + 1] >> 1) & 3;
        int bitrateIndex = (data[pos + 2] >> 4) & 15, rateIndex = (data[pos + 2] >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int kbps = version == 3 ? MPEG1_KBPS[bitrateIndex] : MPEG2_KBPS[bitrateIndex];
        return (version == 3 ? 144 : 72) * kbps * 1000 / mp3SampleRate(data, pos) + ((data[pos + 2] >> 1) & 1);
    }

    private static boolean mp3FrameOrEnd(byte[] data, int pos) {
        return pos + 4 > data.length || mp3FrameLength(data, pos) > 0 || tag(data, pos, "TAG");
    }

    private void readWav(ProgressListener listener) throws IOException {
        format = "WAV";
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] header = new byte[16];
            in.readFully(header, 0, 12);
            if (!tag(header, 0, "RIFF") || !tag(header, 8, "WAVE")) {
                throw new IOException("Not a RIFF/WAVE file");
            }
            int encoding = 0;
            dataLen = -1;
            while (dataLen < 0) {
                in.readFully(header, 0, 8); // ends in an EOFException when there is no data chunk
                long size = readLe(header, 4, 4);
                if (tag(header, 0, "fmt ") && size >= 16) {
                    in.readFully(header, 0, 16);
                    encoding = (int) readLe(header, 0, 2);
                    channels = (int) readLe(header, 2, 2);
                    sampleRate = (int) readLe(header, 4, 4);
                    blockAlign = (int) readLe(header, 12, 2);
                    bitsPerSample = (int) readLe(header, 14, 2);
                    in.seek(in.getFilePointer() + size - 16 + (size & 1));
                } else if (tag(header, 0, "data")) {
                    dataOffset = in.getFilePointer();
                    dataLen = Math.min(size, in.length() - dataOffset);
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            // Integer PCM only (format 1, or WAVE_FORMAT_EXTENSIBLE), 8 to 32 bits per sample.
            if ((encoding != 1 && encoding != 0xFFFE) || channels < 1 || sampleRate < 1
                    || bitsPerSample < 8 || bitsPerSample > 32 || bitsPerSample % 8 != 0
                    || blockAlign != channels * bitsPerSample / 8) {
                throw new IOException("Unsupported WAV encoding");
            }
            samplesPerFrame = 1152;
            bitrate = sampleRate * channels * bitsPerSample / 1000;
            dataLen -= dataLen % blockAlign;
            int bytesPerSample = bitsPerSample / 8;
            byte[] buf = new byte[samplesPerFrame * blockAlign];
            int frames = (int) ((dataLen + buf.length - 1) / buf.length);
            in.seek(dataOffset);
            for (int i = 0; i < frames; i++) {
                int n = (int) Math.min(buf.length, dataLen - (long) i * buf.length);
                in.readFully(buf, 0, n);
                double sum = 0;
                for (int p = 0; p < n; p += bytesPerSample) {
                    // The top 16 bits of each sample; 8-bit PCM is unsigned.
                    int s = bytesPerSample == 1 ? ((buf[p] & 0xFF) - 128) << 8
                            : buf[p + bytesPerSample - 1] << 8 | (buf[p + bytesPerSample - 2] & 0xFF);
                    sum += (double) s * s;
                }
                addFrame(0, 0, (int) Math.sqrt(sum / (n / bytesPerSample)));
                if (listener != null && !listener.reportProgress((double) (i + 1) / frames)) {
                    break;
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Writes frames [startFrame, startFrame + numFrames) to outFile as a complete file of this
     * file's format. The range is clamped to the frames there are.
     */
    public void writeSegment(File outFile, int startFrame, int numFrames) throws IOException {
        int start = Math.max(0, Math.min(startFrame, this.numFrames));
        int end = Math.max(start, Math.min(startFrame + numFrames, this.numFrames));
        RandomAccessFile in = new RandomAccessFile(file, "r");
        OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
        try {
            if ("WAV".equals(format)) {
                long frameBytes = (long) samplesPerFrame * blockAlign;
                long len = Math.max(0, Math.min((end - start) * frameBytes, dataLen - start * frameBytes));
                out.write(wavHeader(len));
                copy(in, dataOffset + start * frameBytes, len, out);
            } else {
                for (int i = start; i < end; i++) {
                    copy(in, frameOffsets[i], frameLens[i], out);
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private byte[] wavHeader(long len) {
        byte[] header = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
        writeLe(header, 4, 36 + len, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
        writeLe(header, 16, 16, 4);
        writeLe(header, 20, 1, 2);
        writeLe(header, 22, channels, 2);
        writeLe(header, 24, sampleRate, 4);
        writeLe(header, 28, (long) sampleRate * blockAlign, 4);
        writeLe(header, 32, blockAlign, 2);
        writeLe(header, 34, bitsPerSample, 2);
        System.arraycopy("data".getBytes(), 0, header, 36, 4);
        writeLe(header, 40, len, 4);
        return header;
    }

    private static void copy(RandomAccessFile in, long from, long len, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        in.seek(from);
        while (len > 0) {
            int n = (int) Math.min(buf.length, len);
            in.readFully(buf, 0, n);
            out.write(buf, 0, n);
            len -= n;
        }
    }

    private static boolean tag(byte[] data, int pos, String text) {
        if (pos < 0 || pos + text.length() > data.length) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (data[pos + i] != text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** n bits, most significant first, starting bit off bits after byte base. */
    private static int bits(byte[] data, int base, int off, int n) {
        int value = 0;
        for (int i = off; i < off + n; i++) {
            value = value << 1 | (data[base + (i >> 3)] >> (7 - (i & 7))) & 1;
        }
        return value;
    }

    private static long readLe(byte[] data, int pos, int n) {
        long value = 0;
        for (int i = n - 1; i >= 0; i--) {
            value = value << 8 | (data[pos + i] & 0xFF);
        }
        return value;
    }

    private static void writeLe(byte[] data, int pos, long value, int n) {
        for (int i = 0; i < n; i++) {
            data[pos + i] = (byte) (value >> (8 * i));
        }
    }
}
