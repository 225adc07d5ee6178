// Part of the media-store stand-in (see MediaStoreProvider): what Android's media scanner reads
// from an audio file. Title, artist, album, genre, track and year from the file's tags (MP3: ID3v2
// and ID3v1; WAV: LIST/INFO; OGG and FLAC: Vorbis comments; M4A/MP4: iTunes atoms) and the duration
// from the file itself (MP3: Xing/VBRI header or the frame headers; WAV: data size / byte rate;
// OGG: last granule position; FLAC: STREAMINFO; MP4: mvhd). Missing tags stay null.
package mediastore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class AudioFileReader {

    String title;
    String artist;
    String album;
    String genre;
    /**
     * No disc number is read, so this holds the bare track number; Android's scanner encodes the
     * disc too, making disc 1 track 1 into 1001.
     */
    int track;
    int year;
    long durationMs;

    private AudioFileReader() {
    }

    /** The mime type by file extension, or null when the file is not audio. */
    static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        int dot = lower.lastIndexOf('.');
        switch (dot < 0 ? "" : lower.substring(dot + 1)) {
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "ogg": case "oga": case "opus": return "audio/ogg";
            case "m4a": case "mp4": case "aac": return "audio/mp4";
            case "flac": return "audio/flac";
            case "amr": return "audio/amr";
            case "3gp": return "audio/3gpp";
            case "mid": case "midi": return "audio/midi";
            case "wma": return "audio/x-ms-wma";
            default: return null;
        }
    }

    static AudioFileReader read(File file) {
        AudioFileReader info = new AudioFileReader();
        byte[] data;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            data = new byte[(int) Math.min(in.length(), Integer.MAX_VALUE - 8)];
            in.readFully(data);
        } catch (IOException e) {
            return info;
        }
        try {
            if (startsWith(data, 0, "RIFF") && startsWith(data, 8, "WAVE")) {
                info.readWav(data);
            } else if (startsWith(data, 0, "OggS")) {
                info.readOgg(data);
            } else if (startsWith(data, 0, "fLaC")) {
                info.readFlac(data, 4);
            } else if (startsWith(data, 4, "ftyp")) {
                info.readMp4(data, 0, data.length);
            } else if ("audio/mpeg".equals(mimeType(file.getName())) || startsWith(data, 0, "ID3")) {
                info.readMp3(data);
            }
        } catch (RuntimeException e) {
            // A damaged file keeps what was read before the damage.
        }
        return info;
    }

    // ---- MP3 ----

    private static final int[][] BITRATES = {
            {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448}, // MPEG-1 layer I
            {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},    // MPEG-1 layer II
            {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},     // MPEG-1 layer III
            {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},    // MPEG-2/2.5 layer I
            {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};        // MPEG-2/2.5 layer II, III
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private void readMp3(byte[] data) {
        int pos = 0;
        if (startsWith(data, 0, "ID3") && data.length >= 10) {
            int size = syncsafe(data, 6);
            readId3v2(data, data[3], data[5], Math.min(data.length, 10 + size));
            pos = 10 + size + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        int end = data.length;
        if (data.length >= 128 && startsWith(data, data.length - 128, "TAG")) {
            readId3v1(data, data.length - 128);
            end -= 128;
        }
        // First frame header
        while (pos + 4 <= end && frameLength(data, pos) <= 0) {
            pos++;
        }
        if (pos + 4 > end) {
            return;
        }
        int h = u8(data, pos + 1);
        int version = (h >> 3) & 3; // 3 = MPEG-1, 2 = MPEG-2, 0 = MPEG-2.5
        int layer = 4 - ((h >> 1) & 3);
        int sampleRate = sampleRate(data, pos);
        int samplesPerFrame = layer == 1 ? 384 : (layer == 3 && version != 3 ? 576 : 1152);
        boolean mono = ((u8(data, pos + 3) >> 6) & 3) == 3;
        int xing = pos + 4 + (version == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17));
        long frames = -1;
        if (startsWith(data, xing, "Xing") || startsWith(data, xing, "Info")) {
            if ((u8(data, xing + 7) & 1) != 0) {
                frames = int32(data, xing + 8);
            }
        } else if (startsWith(data, pos + 36, "VBRI")) {
            frames = int32(data, pos + 36 + 14);
        }
        if (frames < 0) {
            // No VBR header: count the frames.
            frames = 0;
            int len;
            while (pos + 4 <= end && (len = frameLength(data, pos)) > 0) {
                frames++;
                pos += len;
            }
        }
        durationMs = frames * samplesPerFrame * 1000L / sampleRate;
    }

    private static int sampleRate(byte[] data, int pos) {
        int h = u8(data, pos + 1);
        int version = (h >> 3) & 3;
        int rate = SAMPLE_RATES[(u8(data, pos + 2) >> 2) & 3];
        return version == 3 ? rate : version == 2 ? rate / 2 : rate / 4;
    }

    /** The length in bytes of the MPEG audio frame whose header is at pos, or 0 when none is there. */
    private static int frameLength(byte[] data, int pos) {
        if (pos + 4 > data.length || u8(data, pos) != 0xFF || (u8(data, pos + 1) & 0xE0) != 0xE0) {
            return 0;
        }
        int h1 = u8(data, pos + 1), h2 = u8(data, pos + 2);
        int version = (h1 >> 3) & 3;
        int layerBits = (h1 >> 1) & 3;
        int bitrateIndex = h2 >> 4;
        if (version == 1 || layerBits == 0 || bitrateIndex == 0 || bitrateIndex == 15 || ((h2 >> 2) & 3) == 3) {
            return 0;
        }
        int layer = 4 - layerBits;
        int table = version == 3 ? layer - 1 : (layer == 1 ? 3 : 4);
        int bitrate = BITRATES[table][bitrateIndex - 1] * 1000;
        int sampleRate = sampleRate(data, pos);
        int padding = (h2 >> 1) & 1;
        if (layer == 1) {
            return (12 * bitrate / sampleRate + padding) * 4;
        }
        int factor = layer == 3 && version != 3 ? 72 : 144;
        return factor * bitrate / sampleRate + padding;
    }

    private void readId3v2(byte[] data, int major, int flags, int end) {
        int pos = 10;
        if ((flags & 0x40) != 0 && major >= 3) {
            pos += major == 4 ? syncsafe(data, pos) : 4 + (int) int32(data, pos);
        }
        boolean v22 = major == 2;
        int headerSize = v22 ? 6 : 10;
        while (pos + headerSize <= end && data[pos] != 0) {
            String id = new String(data, pos, v22 ? 3 : 4, StandardCharsets.ISO_8859_1);
            int size = v22 ? (u8(data, pos + 3) << 16 | u8(data, pos + 4) << 8 | u8(data, pos + 5))
                    : major == 4 ? syncsafe(data, pos + 4) : (int) int32(data, pos + 4);
            int body = pos + headerSize;
            if (size <= 0 || body + size > end) {
                break;
            }
            if (id.startsWith("T")) {
                String text = id3Text(data, body, size);
                switch (id) {
                    case "TIT2": case "TT2": title = text; break;
                    case "TPE1": case "TP1": artist = text; break;
                    case "TALB": case "TAL": album = text; break;
                    case "TCON": case "TCO": genre = genreName(text); break;
                    case "TRCK": case "TRK": track = leadingNumber(text); break;
                    case "TYER": case "TYE": case "TDRC": year = leadingNumber(text); break;
                    default: break;
                }
            }
            pos = body + size;
        }
    }

    private static String id3Text(byte[] data, int pos, int size) {
        int encoding = data[pos];
        Charset charset = encoding == 1 ? StandardCharsets.UTF_16 : encoding == 2 ? StandardCharsets.UTF_16BE
                : encoding == 3 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
        String s = new String(data, pos + 1, size - 1, charset);
        int nul = s.indexOf('\0');
        return clean(nul >= 0 ? s.substring(0, nul) : s);
    }

    /** ID3 genres may be written "(17)" or "17" for a numbered ID3v1 genre; the name is kept as written otherwise. */
    private static String genreName(String text) {
        if (text == null) {
            return null;
        }
        String s = text.startsWith("(") && text.indexOf(')') > 0 && text.indexOf(')') < text.length() - 1
                ? text.substring(text.indexOf(')') + 1) : text;
        String number = s.replaceAll("[()]", "");
        if (number.matches("\\d+")) {
            int n = Integer.parseInt(number);
            return n < GENRES.length ? GENRES[n] : null;
        }
        return clean(s);
    }

    /** The first ID3v1 genres (the rest are rarely used and stay unnamed). */
    private static final String[] GENRES = {"Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk",
            "Grunge", "Hip-Hop", "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae",
            "Rock", "Techno", "Industrial", "Alternative", "Ska", "Death Metal", "Pranks", "Soundtrack",
            "Euro-Techno", "Ambient", "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance", "Classical",
            "Instrumental", "Acid", "House", "Game", "Sound Clip", "Gospel", "Noise", "AlternRock", "Bass",
            "Soul", "Punk", "Space", "Meditative", "Instrumental Pop", "Instrumental Rock", "Ethnic", "Gothic",
            "Darkwave", "Techno-Industrial", "Electronic", "Pop-Folk", "Eurodance", "Dream", "Southern Rock",
            "Comedy", "Cult", "Gangsta", "Top 40", "Christian Rap", "Pop/Funk", "Jungle", "Native American",
            "Cabaret", "New Wave", "Psychedelic", "Rave", "Showtunes", "Trailer", "Lo-Fi", "Tribal",
            "Acid Punk", "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll", "Hard Rock"};

    private void readId3v1(byte[] data, int pos) {
        if (title == null) {
            title = latin1(data, pos + 3, 30);
        }
        if (artist == null) {
            artist = latin1(data, pos + 33, 30);
        }
        if (album == null) {
            album = latin1(data, pos + 63, 30);
        }
        if (year == 0) {
            year = leadingNumber(latin1(data, pos + 93, 4));
        }
        if (track == 0 && data[pos + 125] == 0) {
            track = u8(data, pos + 126);
        }
        if (genre == null && u8(data, pos + 127) < GENRES.length) {
            genre = GENRES[u8(data, pos + 127)];
        }
    }

    // ---- WAV ----

    private void readWav(byte[] data) {
        int pos = 12;
        long byteRate = 0;
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4, StandardCharsets.ISO_8859_1);
            long size = int32le(data, pos + 4);
            int body = pos + 8;
            if (id.equals("fmt ")) {
                byteRate = int32le(data, body + 8);
            } else if (id.equals("data") && byteRate > 0) {
                long dataSize = Math.min(size, data.length - body);
                durationMs = dataSize * 1000L / byteRate;
            } else if (id.equals("LIST") && startsWith(data, body, "INFO")) {
                int p = body + 4;
                while (p + 8 <= Math.min(data.length, body + size)) {
                    String key = new String(data, p, 4, StandardCharsets.ISO_8859_1);
                    int len = (int) int32le(data, p + 4);
                    String value = clean(new String(data, p + 8, Math.min(len, data.length - p - 8), StandardCharsets.UTF_8)
                            .replace("\0", ""));
                    switch (key) {
                        case "INAM": title = value; break;
                        case "IART": artist = value; break;
                        case "IPRD": album = value; break;
                        case "IGNR": genre = value; break;
                        case "ICRD": year = leadingNumber(value); break;
                        default: break;
                    }
                    p += 8 + len + (len & 1);
                }
            }
            pos = (int) Math.min(Integer.MAX_VALUE, body + size + (size & 1));
        }
    }

    // ---- OGG (Vorbis, Opus) ----

    private void readOgg(byte[] data) {
        int pos = 0;
        int sampleRate = 0;
        int preSkip = 0;
        long lastGranule = 0;
        int packetNo = 0;
        java.io.ByteArrayOutputStream packet = new java.io.ByteArrayOutputStream();
        while (pos + 27 <= data.length && startsWith(data, pos, "OggS")) {
            long granule = int32le(data, pos + 6) | (int32le(data, pos + 10) << 32);
            if (granule != -1) {
                lastGranule = granule;
            }
            int segments = u8(data, pos + 26);
            int body = pos + 27 + segments;
            for (int i = 0; i < segments && packetNo < 2; i++) {
                int len = u8(data, pos + 27 + i);
                packet.write(data, body, Math.min(len, data.length - body));
                body += len;
                if (len < 255) {
                    byte[] p = packet.toByteArray();
                    packet.reset();
                    if (packetNo == 0) {
                        if (startsWith(p, 1, "vorbis")) {
                            sampleRate = (int) int32le(p, 12);
                        } else if (startsWith(p, 0, "OpusHead")) {
                            sampleRate = 48000;
                            preSkip = u8(p, 10) | u8(p, 11) << 8;
                        }
                    } else if (startsWith(p, 1, "vorbis")) {
                        readVorbisComments(p, 7);
                    } else if (startsWith(p, 0, "OpusTags")) {
                        readVorbisComments(p, 8);
                    }
                    packetNo++;
                }
            }
            int pageSize = 27 + segments;
            for (int i = 0; i < segments; i++) {
                pageSize += u8(data, pos + 27 + i);
            }
            pos += pageSize;
        }
        if (sampleRate > 0) {
            durationMs = Math.max(0, lastGranule - preSkip) * 1000L / sampleRate;
        }
    }

    // ---- FLAC ----

    private void readFlac(byte[] data, int pos) {
        boolean last = false;
        while (!last && pos + 4 <= data.length) {
            int type = u8(data, pos) & 0x7F;
            last = (u8(data, pos) & 0x80) != 0;
            int size = u8(data, pos + 1) << 16 | u8(data, pos + 2) << 8 | u8(data, pos + 3);
            int body = pos + 4;
            if (type == 0) {
                int sampleRate = u8(data, body + 10) << 12 | u8(data, body + 11) << 4 | u8(data, body + 12) >> 4;
                long samples = ((long) (u8(data, body + 13) & 0x0F) << 32) | int32(data, body + 14);
                if (sampleRate > 0) {
                    durationMs = samples * 1000L / sampleRate;
                }
            } else if (type == 4) {
                readVorbisComments(data, body);
            }
            pos = body + size;
        }
    }

    /** A Vorbis comment block at pos: vendor string, then "KEY=value" entries (little-endian lengths). */
    private void readVorbisComments(byte[] data, int pos) {
        pos += 4 + (int) int32le(data, pos);
        long count = int32le(data, pos);
        pos += 4;
        for (long i = 0; i < count && pos + 4 <= data.length; i++) {
            int len = (int) int32le(data, pos);
            String entry = new String(data, pos + 4, Math.min(len, data.length - pos - 4), StandardCharsets.UTF_8);
            pos += 4 + len;
            int eq = entry.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = clean(entry.substring(eq + 1));
            switch (entry.substring(0, eq).toUpperCase(Locale.ROOT)) {
                case "TITLE": title = value; break;
                case "ARTIST": artist = value; break;
                case "ALBUM": album = value; break;
                case "GENRE": genre = value; break;
                case "TRACKNUMBER": track = leadingNumber(value); break;
                case "DATE": year = leadingNumber(value); break;
                default: break;
            }
        }
    }

    // ---- MP4 / M4A ----

    private void readMp4(byte[] data, int pos, int end) {
        while (pos + 8 <= end) {
            long size = int32(data, pos);
            String type = new String(data, pos + 4, 4, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1) {
                size = (int32(data, pos + 8) << 32) | int32(data, pos + 12);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            int boxEnd = (int) Math.min(end, pos + size);
            int body = pos + header;
            if (size < header) {
                return;
            }
            switch (type) {
                case "moov": case "udta": case "ilst":
                    readMp4(data, body, boxEnd);
                    break;
                case "meta":
                    readMp4(data, body + 4, boxEnd); // version and flags first
                    break;
                case "mvhd": {
                    boolean v1 = data[body] == 1;
                    long timescale = v1 ? int32(data, body + 20) : int32(data, body + 12);
                    long duration = v1 ? (int32(data, body + 24) << 32 | int32(data, body + 28)) : int32(data, body + 16);
                    if (timescale > 0) {
                        durationMs = duration * 1000L / timescale;
                    }
                    break;
                }
                case "\u00a9nam": title = mp4Text(data, body, boxEnd); break;
                case "\u00a9ART": artist = mp4Text(data, body, boxEnd); break;
                case "\u00a9alb": album = mp4Text(data, body, boxEnd); break;
                case "\u00a9gen": genre = mp4Text(data, body, boxEnd); break;
                case "\u00a9day": year = leadingNumber(mp4Text(data, body, boxEnd)); break;
                case "trkn":
                    if (startsWith(data, body + 4, "data")) {
                        track = u8(data, body + 16 + 2) << 8 | u8(data, body + 16 + 3);
                    }
                    break;
                default:
                    break;
            }
            pos = boxEnd;
        }
    }

    /** The text of an iTunes item's "data" box: size, "data", type, locale, then the text. */
    private static String mp4Text(byte[] data, int body, int end) {
        if (!startsWith(data, body + 4, "data")) {
            return null;
        }
        int start = body + 16;
        int len = (int) Math.min(int32(data, body) - 16, end - start);
        return len > 0 ? clean(new String(data, start, len, StandardCharsets.UTF_8)) : null;
    }

    // ---- bytes ----

    private static boolean startsWith(byte[] data, int pos, String s) {
        if (pos < 0 || pos + s.length() > data.length) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (data[pos + i] != (byte) s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static int u8(byte[] data, int pos) {
        return data[pos] & 0xFF;
    }

    private static long int32(byte[] data, int pos) {
        return (long) u8(data, pos) << 24 | u8(data, pos + 1) << 16 | u8(data, pos + 2) << 8 | u8(data, pos + 3);
    }

    private static long int32le(byte[] data, int pos) {
        return (long) u8(data, pos + 3) << 24 | u8(data, pos + 2) << 16 | u8(data, pos + 1) << 8 | u8(data, pos);
    }

    private static int syncsafe(byte[] data, int pos) {
        return (data[pos] & 0x7F) << 21 | (data[pos + 1] & 0x7F) << 14 | (data[pos + 2] & 0x7F) << 7 | (data[pos + 3] & 0x7F);
    }

    private static String latin1(byte[] data, int pos, int len) {
        String s = new String(data, pos, len, StandardCharsets.ISO_8859_1);
        int nul = s.indexOf('\0');
        return clean(nul >= 0 ? s.substring(0, nul) : s);
    }

    /** Trimmed text, or null when nothing is left. */
    private static String clean(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        return s.isEmpty() ? null : s;
    }

    private static int leadingNumber(String s) {
        if (s == null) {
            return 0;
        }
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        try {
            return i == 0 ? 0 : Integer.parseInt(s.substring(0, Math.min(i, 9)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
