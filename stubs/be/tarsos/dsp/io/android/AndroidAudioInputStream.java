/*
 * Stands in for be.tarsos.dsp.io.android.AndroidAudioInputStream, part of TarsosDSP's Android
 * code, which the TarsosDSP 2.4.1 jar lacks: the audio stream AudioDispatcherFactory hands to
 * the dispatcher, reading 16 bit samples from an android.media.AudioRecord.
 */
package be.tarsos.dsp.io.android;

import android.media.AudioRecord;

import java.io.IOException;

import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.TarsosDSPAudioInputStream;

public class AndroidAudioInputStream implements TarsosDSPAudioInputStream {

    private final AudioRecord audioRecord;
    private final TarsosDSPAudioFormat format;
    private short[] samples = new short[0];

    public AndroidAudioInputStream(AudioRecord audioRecord, TarsosDSPAudioFormat format) {
        this.audioRecord = audioRecord;
        this.format = format;
    }

    /**
     * Blocks until the recorder delivers samples and writes them little-endian into b.
     *
     * @return the number of bytes written, or -1 once the recorder is stopped or fails
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int wanted = len / 2;
        if (samples.length < wanted) {
            samples = new short[wanted];
        }
        int read = audioRecord.read(samples, 0, wanted);
        if (read < 0) {
            return -1;
        }
        for (int i = 0; i < read; i++) {
            b[off + 2 * i] = (byte) samples[i];
            b[off + 2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return read * 2;
    }

    /** Reads and drops n bytes. */
    @Override
    public long skip(long n) throws IOException {
        byte[] scratch = new byte[(int) Math.min(n, 4096)];
        long skipped = 0;
        while (skipped < n) {
            int read = read(scratch, 0, (int) Math.min(n - skipped, scratch.length));
            if (read <= 0) break;
            skipped += read;
        }
        return skipped;
    }

    /** Stops recording and frees the microphone; AudioDispatcher.stop() calls it. */
    @Override
    public void close() throws IOException {
        audioRecord.stop();
        audioRecord.release();
    }

    @Override
    public TarsosDSPAudioFormat getFormat() {
        return format;
    }

    /** A live recording has no known length. */
    @Override
    public long getFrameLength() {
        return -1;
    }
}
