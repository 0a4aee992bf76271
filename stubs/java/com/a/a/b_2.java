// Stand-in for the audio composer com.a.a.b_2 that joins the users' takes into one track: that library
// is not published. It reads 16-bit PCM WAV files only. The dry sound (the video's sound without the
// voices) is the bed; each take is mixed in from its start second, cut at its end second, and the whole
// is written as one mono 16-bit WAV at the dry sound's rate. It runs and calls back on the caller's thread.
package com.a.a;

import android.util.Log;

import com.a.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class b_2 {
    public void a(List<a_2> takes, String drySoundPath, String composePath, f.a.a.b.a_2 callback) {
        try {
            int[] rate = new int[1];
            short[] bed = read(drySoundPath, rate);
            int length = bed.length;
            for (a_2 take : takes) {
                length = Math.max(length, (int) Math.ceil(take.c * rate[0]));
            }
            int[] mix = new int[length];
            for (int i = 0; i < bed.length; i++) {
                mix[i] = bed[i];
            }
            for (int i = 0; i < takes.size(); i++) {
                a_2 take = takes.get(i);
                int[] voiceRate = new int[1];
                short[] voice = read(take.a, voiceRate);
                int start = (int) (take.b * rate[0]);
                int frames = (int) ((take.c - take.b) * rate[0]);
                for (int f = 0; f < frames && start + f < length; f++) {
                    int src = (int) ((long) f * voiceRate[0] / rate[0]);
                    if (src >= voice.length) {
                        break;
                    }
                    mix[start + f] += voice[src];
                }
                callback.updateComposeProgress((i + 1) * 100 / takes.size());
            }
            write(composePath, mix, rate[0]);
            callback.composeSuccess(composePath);
        } catch (IOException e) {
            Log.w("b_2", "compose failed", e);
            callback.composeFail();
        }
    }

    /** The samples of a PCM WAV file, channels averaged; rate[0] gets its sample rate. */
    private static short[] read(String path, int[] rate) throws IOException {
        byte[] data = Files.readAllBytes(new File(path).toPath());
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 12 || !tag(data, 0).equals("RIFF") || !tag(data, 8).equals("WAVE")) {
            throw new IOException(path + " is not a WAV file");
        }
        int channels = 0;
        int bits = 0;
        for (int pos = 12; pos + 8 <= data.length; pos += 8 + b.getInt(pos + 4) + (b.getInt(pos + 4) & 1)) {
            if (tag(data, pos).equals("fmt ")) {
                channels = b.getShort(pos + 8) == 1 ? b.getShort(pos + 10) : 0;
                rate[0] = b.getInt(pos + 12);
                bits = b.getShort(pos + 22);
            } else if (tag(data, pos).equals("data")) {
                if (channels < 1 || bits != 16) {
                    throw new IOException(path + " is not 16-bit PCM");
                }
                int frames = Math.min(b.getInt(pos + 4), data.length - pos - 8) / (2 * channels);
                short[] samples = new short[frames];
                for (int f = 0; f < frames; f++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += b.getShort(pos + 8 + 2 * (f * channels + c));
                    }
                    samples[f] = (short) (sum / channels);
                }
                return samples;
            }
        }
        throw new IOException(path + " has no sound data");
    }

    private static String tag(byte[] data, int pos) {
        return new String(data, pos, 4, StandardCharsets.US_ASCII);
    }

    private static void write(String path, int[] mix, int rate) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(44 + mix.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes()).putInt(36 + mix.length * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(mix.length * 2);
        for (int v : mix) {
            out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
        }
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(out.array());
        }
    }
}
