/*
 * Reads fixed-size frames from a cached haptic file that may still be growing, through two
 * consecutive 4096-byte memory-mapped windows. setAvailableBytes reports how much of the file
 * exists. Once 12288 bytes are there, openFile opens the HapticFileStore cache file, and
 * readHeader parses it into a HapticFileInformation and derives frameSize. seekToTime turns a time
 * into a data offset and maps or advances the windows so that currentWindow holds that offset and
 * nextWindow the following quantum. readFrame then copies frameSize bytes, spilling into
 * nextWindow and advancing when a frame crosses the boundary. Mapping stops at availableBytes, and
 * NotEnoughBytesException means the caller should retry later.
 */
package unnamed;

import com.immersion.hapticmediasdk.models.HapticFileInformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MemoryMappedHapticReader implements HapticReader{

	private String path;
	private HapticFileStore fileStore;

	private final ElapsedTimer timer = new ElapsedTimer();

	/**
	 * cacheSeconds is static, so all readers share it. Each reader keeps the frameSize from the
	 * header it parsed.
	 */
	private static int cacheSeconds = 40;
	private int frameSize = 0;

	private HapticFileInformation info;
	private FileChannel channel;
	private File file;

	/**
	 * Window holding the read position. nextWindow covers the following 4096 bytes so that a frame
	 * crossing the boundary can still be completed.
	 */
	private MappedWindow currentWindow;
	private MappedWindow nextWindow;

	/**
	 * Count of cache-file bytes known to exist, set by setAvailableBytes; it gates header parsing
	 * and bounds every mapping.
	 */
	private int availableBytes;

	/**
	 * 4096 bytes: the span of each mapped window and the step from currentWindow to nextWindow.
	 */
	private static final int QUANTUM_SIZE = 0x1000;


	/**
	 * offset is the data-relative position given to mapWindow, before info.e() is added; buffer
	 * starts at position 0.
	 */
	private static class MappedWindow {
		int offset;
		MappedByteBuffer buffer;
	}

	private int offsetInWindow(MappedWindow window, int offset){
		// Example: a window at 4096 and an offset of 5000 give 904. The modulo only matters for
		// offsets outside the window, and callers first ensure the offset is inside.
		return (offset - window.offset) % window.buffer.capacity();
	}

	private static boolean isBeforeWindow(MappedWindow window, int offset){
		return offset < window.offset;
	}

	private static boolean isAfterWindow(MappedWindow window, int offset){
		return offset >= window.offset + window.buffer.capacity();
	}

	private static boolean isOutsideWindow(MappedWindow window, int offset){
		return isBeforeWindow(window, offset) || isAfterWindow(window, offset);
	}

	private boolean isBeyondPrefetch(MappedWindow window, int offset){
		// True when a frame starting at offset would end at or past the window's end. Example: a
		// window at 4096, frameSize 40 and offset 8160 give 8200 >= 8192.
		return isAfterWindow(window, offset + frameSize);
	}



	private boolean openFile() {
		boolean result;
		RandomAccessFile raf = null;

		try {
			// The header is already parsed, so repeated calls from setAvailableBytes and
			// seekToTime stop here.
			if (info != null ) { return true; }

			// Waits for 3 x 4096 = 12288 reported bytes before touching the file.
			if (!hasEnoughBytes(QUANTUM_SIZE *3)){ return false; }

			if (file == null) {
				file = fileStore.getCacheFile(path);
			}

			// The channel stays open across calls until close(), so a failed header parse is
			// retried on the same channel.
			if (channel == null) {

				raf = new RandomAccessFile(file, "r");
                    channel = raf.getChannel();
			}

			result = false;
			if (channel != null){
				result = readHeader();
			}
			return result;

		} catch (FileNotFoundException exp) {
			DebugLog.d("MemoryMappedFileReader", exp.getMessage() );
			fileStore.closeQuietly(raf);
			fileStore.closeQuietly(channel);
		} catch(Exception exp){
			exp.printStackTrace();
		}
		return false;
	}

	/**
	 * Converts milliseconds to a data offset: whole frames elapsed times bytes per frame. Example:
	 * 1000 ms with info.a() at 500 gives 1000/(1000/500) = 500 frames.
	 */
	private int bytesForTime(int time_msec){
		int frames = time_msec / (1000/info.a());
		int channels = info.b();
		int bits = info.c();
		float result = (channels * bits )/8;



		// Rounds up to whole bytes. (channels*bits)/8 is truncated in integer math, and one byte
		// is added if the exact quotient is larger. With 1 channel of 12 bits this gives 1 + 1 =
		// 2, so 500 frames give 1000 bytes.
		int total_bytes =  (channels * bits / 8.0F > result ? 1 : 0 ) + (int)result  ;
		return total_bytes * frames;
	}


	private boolean hasEnoughBytes(int minimum_bytes) {
		return availableBytes >= minimum_bytes;
	}


	/**
	 * Parses the little-endian header in two reads: first the int at offset 16 that sizes the
	 * variable part, then the whole header from byte 0. Returns false, leaving info null, on a
	 * short read or an out-of-range length.
	 */
	private boolean readHeader(){
		boolean result = false;
		try {
			final int MAGIC_SIZE = 4;
			final int MAGIC_OFFSET = 16;
			int total_header_size = 0;
			ByteBuffer magic_buffer = ByteBuffer.allocate(MAGIC_SIZE);
			magic_buffer.order(ByteOrder.LITTLE_ENDIAN);
			magic_buffer.position(0);

			int bytes_read = channel.read(magic_buffer, MAGIC_OFFSET);
			if (bytes_read == MAGIC_SIZE){
				magic_buffer.flip();
                    int LenData = magic_buffer.getInt();

				// Rejects negative lengths and any length larger than the file beyond the fixed 28
				// bytes (16 + 3 x 4), so the header buffer never exceeds the file.
				if (LenData < 0 || LenData > channel.size() - (MAGIC_OFFSET + (3 * MAGIC_SIZE))) {
					return false;
				}

				// Example: a LenData of 20 gives 16 + 12 + 20 = 48 bytes.
				total_header_size = MAGIC_OFFSET + (3 * MAGIC_SIZE) + LenData;

				ByteBuffer header_buffer = ByteBuffer.allocate(total_header_size);

				header_buffer.order(ByteOrder.LITTLE_ENDIAN);

				bytes_read = channel.read(header_buffer, 0);
				if (bytes_read == total_header_size){
					header_buffer.flip();
					HapticFileInfoBuilder infoBuilder = new HapticFileInfoBuilder();
					infoBuilder.setPath(file.getAbsolutePath());
					header_buffer.position((int) 0 + MAGIC_SIZE);
					int LenHeader = header_buffer.getInt();
					// The int at byte 4, plus the 8 bytes up to and including it.
					infoBuilder.setFileSize((int) 8 + LenHeader);
					header_buffer.position((int) MAGIC_OFFSET + MAGIC_SIZE);
					// Three consecutive single bytes at offsets 20, 21 and 22.
					infoBuilder.setFormatVersion(header_buffer.get());
					infoBuilder.setRevision(header_buffer.get());
					infoBuilder.setEffectType(header_buffer.get());
					header_buffer.position((int) MAGIC_OFFSET + (2 * MAGIC_SIZE));
					infoBuilder.setDuration((int) header_buffer.getInt());
					// Unsigned 16-bit little-endian value from bytes 28 and 29, masked so that
					// neither byte sign-extends.
					int sample_count = 0 | (header_buffer.get() & 0xFF) << 0 | (header_buffer.get() & 0xFF) << 8;
					infoBuilder.setSampleCount(sample_count);
					byte TMD_chan_cnt = header_buffer.get();
					infoBuilder.setChannelCount(TMD_chan_cnt);
					// One byte per channel follows the count byte. With 2 channels the map
					// occupies bytes 31-32, the bit depth sits at 33, four bytes are skipped, the
					// data offset int spans 38-41, and payloadOffset becomes 42.
					int[] channels = new int[TMD_chan_cnt];
					for (int i = 0; i < TMD_chan_cnt; i++) {
						channels[i] = (int) header_buffer.get();
					}
					infoBuilder.setChannelMap(channels);
					infoBuilder.setBitDepth((int) header_buffer.get());
					header_buffer.position(header_buffer.position() + 4);
					infoBuilder.setDataOffset((int) header_buffer.getInt());
					infoBuilder.setPayloadOffset((int) header_buffer.position());

					info = infoBuilder.build();
						// Bytes per frame, using the static cacheSeconds, with integer truncation
						// at each step. Example: cacheSeconds 40, a() 500, b() 2 and c() 8 give
						// 40*500/1000 = 20, then 20*2*8/8 = 40 bytes.
						frameSize = (cacheSeconds * info.a() / 1000) * info.b() * info.c() / 8;
						result = true;
				}
			}



		}catch (IOException exp){
			exp.printStackTrace();
		}
		return result;

	}





	/**
	 * Maps up to 4096 read-only bytes at file position info.e() + offset. Offsets at or past
	 * info.d() yield null. Near that limit the window shrinks: with a limit of 10000, offset 8192
	 * maps 1808 bytes.
	 */
	private MappedWindow mapWindow(int offset) throws IOException, NotEnoughBytesException {
		timer.start();

		if (offset < info.d()){
			int file_offset = info.e() + offset;
			int read_len = offset + QUANTUM_SIZE <= info.d() ? QUANTUM_SIZE : info.d() - offset;

			// Only map bytes that are already available.
			if (file_offset + read_len > availableBytes){
				throw new NotEnoughBytesException("Not enough bytes available yet.");
			}


			MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, file_offset, read_len);

			if (buffer != null){
				// Little-endian, matching the header byte order.
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				MappedWindow window = new MappedWindow();
				window.buffer = buffer;
				window.offset = offset;
				return window;
			}
		}

		return null;

	}


	/**
	 * Promotes nextWindow and maps the one after it. Does nothing when nextWindow is null. If that
	 * mapping throws, neither window moves.
	 */
	private void advanceWindow() throws IOException, NotEnoughBytesException {
		if (nextWindow != null){
			int next_offset = nextWindow.offset + QUANTUM_SIZE;
			MappedWindow following = mapWindow(next_offset);
			currentWindow = nextWindow;
			nextWindow = following;
		}
	}


	public MemoryMappedHapticReader(String path, HapticFileStore fileStore) {
		this.path = path;
		this.fileStore = fileStore;
	}


	@Override
	public int getCacheSeconds() {
		return cacheSeconds;
	}

	@Override
	public long getBytePosition(long time_msec){
        return 0;
	}


	@Override
	public void setAvailableBytes(int bytes) {
		availableBytes = bytes;
		openFile();
	}

	@Override
	public int getTimeOffset(long cachePosition_Bytes) {
		return 0;
	}

	/**
	 * Returns false while the header is unparsed or a needed window cannot be mapped yet. Example:
	 * with windows at 0 and 4096, frameSize 40 and a seek to 5000, the offset is outside current
	 * and inside next, and 5040 < 8192, so the windows advance and the position becomes 5000 -
	 * 4096 = 904.
	 */
	@Override
	public boolean seekToTime(int time_msec) {

		boolean result = false;

		if (openFile()) {
			int seek_offset = bytesForTime(time_msec);

		   	// check if we need to remap windows or skip ahead by using windows info.
			if (currentWindow == null || isOutsideWindow(currentWindow, seek_offset)) {

				try {
					// if the new offset isn't in the preferred nextWindow just remap both windows.
					if ((nextWindow == null || isOutsideWindow(nextWindow, seek_offset) || isBeyondPrefetch(nextWindow, seek_offset))) {
						// try to remap the current window. see if it already exists.
						if (currentWindow == null || currentWindow.offset != seek_offset) {
							currentWindow = mapWindow(seek_offset);
						}
						if (nextWindow == null || nextWindow.offset != seek_offset + QUANTUM_SIZE) {
							int next_offset = seek_offset + QUANTUM_SIZE;
							nextWindow = mapWindow(next_offset);
						}
					 	// A freshly mapped currentWindow begins at seek_offset with position 0,
					 	// which already matches the seek.
					 	return true;

					} else {
						// we are inside the next window but outside the currentWindow - just advance the window head and pointers;
						advanceWindow();
					}
				} catch (NotEnoughBytesException e) {
					DebugLog.c("MemoryMappedFileReader", e.getMessage());
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}

			}

			if (currentWindow != null) {
				currentWindow.buffer.position(offsetInWindow(currentWindow, seek_offset));
			}
			result = true;
		}

		return result;
	}

	@Override
	public byte[] getPendingBytes() {
		return new byte[0];
	}

	@Override
	public void close() {
		// Releases the file channel that openFile opened.
		fileStore.closeQuietly(channel);
	}

	@Override
	public byte[] readFrame(int framesToSkip) {
		byte[] result = null;

			// if there is a frame at the current offset then read the bytes into result and take care of possible window crossover.
		if (currentWindow != null && currentWindow.offset + currentWindow.buffer.position() < info.d()) {
			try {


				byte[] frame = new byte[frameSize];

					// The comparison is strict, so a frame that exactly fills the rest of the
					// buffer takes the straddling branch and the windows advance.
					if (frameSize < currentWindow.buffer.remaining()) {
						// inside the current buffer
						currentWindow.buffer.get(frame,0, frameSize);

					} else {
						// straddling the next buffer
						int available_bytes = currentWindow.buffer.remaining();
						int remaining_bytes = frameSize - available_bytes;
						currentWindow.buffer.get(frame,0, available_bytes);

						int other_bytes = 0;

						if (remaining_bytes > 0 && nextWindow != null) {
							// Capped at what nextWindow still holds; any shortfall leaves trailing
							// zeros in the frame.
							other_bytes = nextWindow.buffer.remaining() < remaining_bytes ? nextWindow.buffer.remaining() : remaining_bytes;
							nextWindow.buffer.get(frame, available_bytes, other_bytes);
						}
						try {
							advanceWindow();
						} catch (NotEnoughBytesException e) {
							// Rewinds both buffers so the same frame can be read again once more
							// bytes arrive. The rethrown exception lands in the outer catch, so
							// the method returns null.
							currentWindow.buffer.position(currentWindow.buffer.position() - available_bytes);
							if (other_bytes > 0) {
								nextWindow.buffer.position(nextWindow.buffer.position() - other_bytes);
							}
							throw e;
						}
					}

				result = frame;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}


}
