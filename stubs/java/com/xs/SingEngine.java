// Stand-in for the SingSound speech engine (com.xs.SingEngine): the SingSound SDK is a vendor AAR that
// scores in the vendor's cloud and is not served. This one records the microphone through AudioRecord
// (16 kHz, mono, 16 bit) into <wav path>/<tokenId>.wav and scores on the device: the recording is cut
// into as many equal parts as the reference text has words, a word scores by the loudness of its part
// and by how long the recording is against the 0.3 s each word needs, and overall is the average.
// The result carries the start config back under "params", as the cloud's does.
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.c.e_2;
import com.xs.impl.OnEndCallback;
import com.xs.utils.AiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine extends BaseSingEngine {
    private static final int RATE = 16000;
    private static final int ERROR = 1;

    private ResultListener listener;
    private OnEndCallback endCallback;
    private JSONObject startCfg;
    private String wavPath;
    private Take take;

    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    public static String getWavDefaultPath(Context context) {
        return AiUtil.externalFilesDir(context) + "/record/";
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setOnEndCallback(OnEndCallback endCallback) {
        this.endCallback = endCallback;
    }

    /** Scoring is done here on the device: no server, keys or voice detection to set. */
    public void setServerType(String serverType) {
    }

    public void setOpenVad(boolean open, String vadResPath) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        return new JSONObject().put("appKey", appKey).put("secretKey", secretKey);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    /**
     * This stub calls onReady at once, on the caller's thread, before newEngine returns, whereas
     * the SDK readies its engine in the background and reports onReady later.
     */
    public void newEngine() {
        listener.onReady();
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        JSONObject audio = new JSONObject().put("audioType", "wav").put("sampleRate", RATE).put("channel", 1).put("sampleBytes", 2);
        return new JSONObject().put("coreProvideType", "cloud").put("app", new JSONObject().put("userId", userId))
                .put("audio", audio).put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
        startCfg = cfg;
    }

    public void setWavPath(String path) {
        wavPath = path;
    }

    public String getWavPath() {
        return wavPath;
    }

    /** A take still recording is dropped; one already stopped still delivers its result. */
    public void start() {
        if (take != null && !take.stopped) {
            cancel();
        }
        take = new Take(startCfg, wavPath);
        take.start();
    }

    public void stop() {
        if (take != null) {
            take.stopped = true;
        }
    }

    public void cancel() {
        if (take != null) {
            take.cancelled = true;
            take.stopped = true;
        }
    }

    private class Take extends Thread {
        volatile boolean stopped;
        volatile boolean cancelled;
        private final JSONObject cfg;
        private final String dir;
        private final String tokenId = UUID.randomUUID().toString().replace("-", "");

        Take(JSONObject cfg, String dir) {
            this.cfg = cfg;
            this.dir = dir;
        }

        @Override
        public void run() {
            try {
                byte[] pcm = record();
                if (cancelled) {
                    return;
                }
                // Of the listener's callbacks, this stub makes only onBegin, onRecordingBuffer,
                // onRecordStop, onResult and onEnd. Volume updates, voice-detection time-outs and
                // the record-length limit are never reported, unlike the SDK, which reports volume
                // while it records.
                listener.onRecordStop();
                File wav = new File(dir, tokenId + ".wav");
                wav.getParentFile().mkdirs();
                writeWav(wav, pcm);
                JSONObject result = new JSONObject().put("tokenId", tokenId).put("recordId", tokenId)
                        .put("params", cfg).put("result", score(cfg.getJSONObject("request"), pcm));
                listener.onResult(result);
                end(0, "");
            } catch (Exception e) {
                if (!cancelled) {
                    end(ERROR, String.valueOf(e.getMessage()));
                }
            }
        }

        private void end(int code, String msg) {
            listener.onEnd(code, msg);
            if (endCallback != null) {
                endCallback.onEnd(new e_2(code, tokenId));
            }
        }

        /** Reads no more than the time since the start has produced, until stopped. */
        private byte[] record() throws InterruptedException {
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
            AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            try {
                rec.startRecording();
                if (rec.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    throw new IllegalStateException("the microphone could not be opened");
                }
                listener.onBegin();
                long begin = SystemClock.elapsedRealtime();
                byte[] buf = new byte[RATE / 5];
                while (true) {
                    boolean last = stopped;
                    long due = (SystemClock.elapsedRealtime() - begin) * RATE / 500 - pcm.size();
                    int n = due > 1 ? rec.read(buf, 0, (int) Math.min(buf.length, due & ~1)) : 0;
                    if (n < 0) {
                        throw new IllegalStateException("the microphone failed: " + n);
                    }
                    pcm.write(buf, 0, n);
                    if (n > 0) {
                        listener.onRecordingBuffer(buf, n);
                    }
                    if (last && n < buf.length) {
                        return pcm.toByteArray();
                    }
                    if (n == 0) {
                        Thread.sleep(10);
                    }
                }
            } finally {
                rec.release();
            }
        }
    }

    private static JSONObject score(JSONObject request, byte[] pcm) throws JSONException {
        String text = request.optString("refText");
        JSONArray lm = request.optJSONArray("lm");
        if (text.isEmpty() && lm != null && lm.optJSONObject(0) != null) {
            text = lm.optJSONObject(0).optString("text");
        }
        List<String> words = new ArrayList<>();
        for (String word : text.split("[^A-Za-z0-9']+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        int parts = Math.max(words.size(), 1);
        int samples = pcm.length / 2;
        double lengthFactor = Math.min(1, samples / (RATE * 0.3 * parts));
        int rank = request.optInt("rank", 100);
        JSONArray details = new JSONArray();
        int sum = 0;
        for (int i = 0; i < parts; i++) {
            int from = samples * i / parts;
            int to = samples * (i + 1) / parts;
            double energy = 0;
            for (int s = from; s < to; s++) {
                short v = (short) ((pcm[2 * s] & 0xff) | (pcm[2 * s + 1] << 8));
                energy += (double) v * v;
            }
            double rms = to > from ? Math.sqrt(energy / (to - from)) : 0;
            // -50 dBFS and below is silence, -20 dBFS and above full voice.
            double level = Math.max(0, Math.min(1, (20 * Math.log10(rms / 32768) + 50) / 30));
            int score = (int) Math.round(rank * level * lengthFactor);
            sum += score;
            if (i < words.size()) {
                details.put(new JSONObject().put("char", words.get(i)).put("score", score));
            }
        }
        return new JSONObject().put("overall", Math.round((float) sum / parts)).put("details", details);
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
    }
}
