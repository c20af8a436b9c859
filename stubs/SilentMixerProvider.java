/*
 * Lets the MIDI players open a Java Sound line where no real device is present.
 */
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound device, which these machines lack: a Java Sound mixer whose one
 * SourceDataLine takes the audio written to it and drops it at the real rate, so the MIDI
 * players that MicroEmulator builds on Java Sound can open, start and stop. Registered in
 * META-INF/services/javax.sound.sampled.spi.MixerProvider.
 */
public class SilentMixerProvider extends MixerProvider {

	static final Mixer.Info INFO = new Mixer.Info("Silent", "stubs", "Discards all audio", "1.0") { };
	static final Line.Info LINE = new DataLine.Info(SourceDataLine.class, new AudioFormat(44100, 16, 2, true, false));

	public final Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public final Mixer getMixer(Mixer.Info info) {
		if (info != INFO)
			throw new IllegalArgumentException("not this provider's mixer");
		return new SilentMixer();
	}

	// The parts that every Line has: open state, no controls, no listeners.
	static abstract class SilentLine implements Line {
		boolean open;

		public void open() {
			open = true;
		}

		public void close() {
			open = false;
		}

		public final boolean isOpen() {
			return open;
		}

		public final Control[] getControls() {
			return new Control[0];
		}

		public final boolean isControlSupported(Control.Type type) {
			return false;
		}

		public final Control getControl(Control.Type type) {
			throw new IllegalArgumentException("no controls");
		}

		/**
		 * Listeners are dropped, so no OPEN, START, STOP or CLOSE events ever arrive, unlike a
		 * real Line.
		 */
		public final void addLineListener(LineListener listener) {
		}

		public final void removeLineListener(LineListener listener) {
		}
	}

	static final class SilentMixer extends SilentLine implements Mixer {

		public final Mixer.Info getMixerInfo() {
			return INFO;
		}

		public final Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public final Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { LINE };
		}

		public final Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public final Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		public final Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		public final boolean isLineSupported(Line.Info info) {
			return info.getLineClass().isAssignableFrom(SourceDataLine.class);
		}

		public final Line getLine(Line.Info info) {
			if (!isLineSupported(info))
				throw new IllegalArgumentException("only a SourceDataLine");
			return new SilentSourceLine();
		}

		public final int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}

		public final Line[] getSourceLines() {
			return new Line[0];
		}

		public final Line[] getTargetLines() {
			return new Line[0];
		}

		public final void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("no synchronization");
		}

		public final void unsynchronize(Line[] lines) {
		}

		public final boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}
	}

	// Counts the frames written and waits as long as they would take to play.
	static final class SilentSourceLine extends SilentLine implements SourceDataLine {
		AudioFormat format = ((DataLine.Info) LINE).getFormats()[0];
		int bufferSize = 4096;
		long frames;
		boolean running;

		public final Line.Info getLineInfo() {
			return LINE;
		}

		public final void open(AudioFormat format, int bufferSize) {
			this.format = format;
			if (bufferSize > 0)
				this.bufferSize = bufferSize;
			open = true;
		}

		public final void open(AudioFormat format) {
			open(format, 0);
		}

		public final int write(byte[] b, int off, int len) {
			int frameSize = Math.max(1, format.getFrameSize());
			int n = len / frameSize;
			frames += n;
			try {
				// Unlike a real SourceDataLine, which queues data and blocks only when its buffer
				// is full, this write sleeps for the whole playing time, and drain and flush do
				// nothing.
				Thread.sleep((long) (n * 1000L / format.getFrameRate()));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return n * frameSize;
		}

		public final void drain() {
		}

		public final void flush() {
		}

		public final void start() {
			running = true;
		}

		public final void stop() {
			running = false;
		}

		public final boolean isRunning() {
			return running;
		}

		public final boolean isActive() {
			return running;
		}

		public final AudioFormat getFormat() {
			return format;
		}

		public final int getBufferSize() {
			return bufferSize;
		}

		public final int available() {
			return bufferSize;
		}

		public final int getFramePosition() {
			return (int) frames;
		}

		public final long getLongFramePosition() {
			return frames;
		}

		public final long getMicrosecondPosition() {
			return (long) (frames * 1000000L / format.getFrameRate());
		}

		public final float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}
	}
}
