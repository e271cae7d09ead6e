/*
 * Stands in for be.tarsos.dsp.io.android.AudioDispatcherFactory, the Android part of TarsosDSP,
 * which the TarsosDSP 2.4.1 jar (com.github.st-h:TarsosDSP) does not contain. Only the member the
 * app calls: fromDefaultMicrophone, recording from the real microphone through AudioRecord.
 */
package be.tarsos.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;

public class AudioDispatcherFactory {

    /**
     * Opens the microphone (mono, 16 bit PCM), starts recording and returns a dispatcher over it.
     *
     * @param sampleRate      samples per second, e.g. 44100
     * @param audioBufferSize samples per buffer handed to the processors
     * @param bufferOverlap   samples shared by consecutive buffers
     */
    public static AudioDispatcher fromDefaultMicrophone(int sampleRate, int audioBufferSize, int bufferOverlap) {
        int minBufferBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Room for at least one whole buffer of 2-byte samples.
        int bufferBytes = Math.max(minBufferBytes, audioBufferSize * 2);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
        // Signed 16 bit, little-endian: the byte order AndroidAudioInputStream writes.
        TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false);
        AndroidAudioInputStream stream = new AndroidAudioInputStream(audioRecord, format);
        audioRecord.startRecording();
        return new AudioDispatcher(stream, audioBufferSize, bufferOverlap);
    }
}
