/*
 * Changes the speed of 16-bit PCM (little-endian, channels interleaved) and keeps its pitch. It
 * finds the pitch period of the sound at the read position (the lag, between 65 and 400 Hz, at
 * which a decimated mono copy differs least from itself) and works a period at a time. To speed
 * up, it cross-fades two periods into one and drops the other (above 2x, into a part of one); to
 * slow down, it plays a period, then a cross-fade from the next period back into it, and reads on
 * from there. Between those steps it copies as much input as keeps the output at input length /
 * speed in the long run. Works for speeds of 0.5 and up; at 1 the input passes through.
 */
package player;

public class SonicProcessor {

    private static final int MIN_PITCH_HZ = 65;
    private static final int MAX_PITCH_HZ = 400;

    private final int channels;
    private final int minPeriod;
    private final int maxPeriod;
    private final int skip;
    private float speed = 1f;
    private short[] input = new short[0];
    private int inputFrames;
    private short[] output = new short[0];
    private int outputFrames;
    private int framesToCopy;
    private double copyRemainder;

    public SonicProcessor(int sampleRate, int channels) {
        this.channels = channels;
        minPeriod = sampleRate / MAX_PITCH_HZ;
        maxPeriod = sampleRate / MIN_PITCH_HZ;
        skip = Math.max(1, sampleRate / 4000);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void reset() {
        inputFrames = 0;
        outputFrames = 0;
        framesToCopy = 0;
        copyRemainder = 0;
    }

    public void queueInput(byte[] bytes, int length) {
        int frames = length / (2 * channels);
        input = ensure(input, (inputFrames + frames) * channels);
        for (int i = 0, at = inputFrames * channels; i < frames * channels; i++, at++) {
            input[at] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        inputFrames += frames;
        process();
    }

    /** Copies up to maxLength bytes of output into bytes and returns how many it copied. */
    public int getOutput(byte[] bytes, int maxLength) {
        int frames = Math.min(outputFrames, maxLength / (2 * channels));
        for (int i = 0; i < frames * channels; i++) {
            bytes[2 * i] = (byte) output[i];
            bytes[2 * i + 1] = (byte) (output[i] >> 8);
        }
        outputFrames -= frames;
        System.arraycopy(output, frames * channels, output, 0, outputFrames * channels);
        return frames * 2 * channels;
    }

    private void process() {
        int pos = 0;
        if (Math.abs(speed - 1f) < 0.001f) {
            copy(pos, inputFrames);
            pos = inputFrames;
        }
        while (pos < inputFrames) {
            if (framesToCopy > 0) {
                int n = Math.min(framesToCopy, inputFrames - pos);
                copy(pos, n);
                pos += n;
                framesToCopy -= n;
                continue;
            }
            if (inputFrames - pos < 2 * maxPeriod) {
                break;
            }
            int period = findPeriod(pos);
            double copyFrames;
            if (speed >= 2f) {
                int length = Math.max(1, Math.round(period / (speed - 1f)));
                crossFade(pos, pos + period, length);
                pos += period + length;
                copyFrames = 0;
            } else if (speed > 1f) {
                crossFade(pos, pos + period, period);
                pos += 2 * period;
                copyFrames = period * (2f - speed) / (speed - 1f);
            } else {
                copy(pos, period);
                crossFade(pos + period, pos, period);
                pos += period;
                copyFrames = Math.max(0, period * (2f * speed - 1f) / (1f - speed));
            }
            copyRemainder += copyFrames;
            framesToCopy = (int) copyRemainder;
            copyRemainder -= framesToCopy;
        }
        inputFrames -= pos;
        System.arraycopy(input, pos * channels, input, 0, inputFrames * channels);
    }

    /** The lag with the smallest mean difference of the mono signal against itself at pos. */
    private int findPeriod(int pos) {
        int best = maxPeriod;
        long bestDiff = Long.MAX_VALUE;
        for (int lag = minPeriod; lag <= maxPeriod; lag += skip) {
            long diff = 0;
            int count = 0;
            for (int j = 0; j < lag; j += skip, count++) {
                diff += Math.abs(mono(pos + j) - mono(pos + j + lag));
            }
            diff /= count;
            if (diff < bestDiff) {
                bestDiff = diff;
                best = lag;
            }
        }
        return best;
    }

    private int mono(int frame) {
        int sum = 0;
        for (int c = 0; c < channels; c++) {
            sum += input[frame * channels + c];
        }
        return sum / channels;
    }

    private void copy(int from, int frames) {
        output = ensure(output, (outputFrames + frames) * channels);
        System.arraycopy(input, from * channels, output, outputFrames * channels, frames * channels);
        outputFrames += frames;
    }

    /** Appends frames that fade from the input at fadeOut to the input at fadeIn. */
    private void crossFade(int fadeOut, int fadeIn, int frames) {
        output = ensure(output, (outputFrames + frames) * channels);
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channels; c++) {
                int out = input[(fadeOut + i) * channels + c];
                int in = input[(fadeIn + i) * channels + c];
                output[(outputFrames + i) * channels + c] = (short) ((out * (frames - i) + in * i) / frames);
            }
        }
        outputFrames += frames;
    }

    private static short[] ensure(short[] buffer, int size) {
        if (buffer.length >= size) {
            return buffer;
        }
        short[] bigger = new short[Math.max(size, 2 * buffer.length)];
        System.arraycopy(buffer, 0, bigger, 0, buffer.length);
        return bigger;
    }
}
