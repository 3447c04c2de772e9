/*
 * Declares a byte sink on top of Sink whose write and emit methods return a BufferedSink, so calls
 * can be chained, while writeAll returns a long count from the given Source. writeByte and
 * writeShort take an int, so the width actually written is left to the implementation.
 */
package unnamed;

import java.io.IOException;

  public abstract interface BufferedSink extends Sink {


    public abstract com.tapjoy.internal.ki buffer();

    public abstract BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

    public abstract long writeAll(Source source)
            throws IOException;


    public abstract BufferedSink write(com.tapjoy.internal.kl byteString) throws IOException;

    public abstract BufferedSink write(byte[] source) throws IOException;


    public abstract BufferedSink writeByte(int value) throws IOException;
 public abstract BufferedSink writeShort(int value) throws IOException;

 public abstract BufferedSink writeInt(int value) throws IOException;

    public abstract BufferedSink writeLong(long value) throws IOException;

    public abstract BufferedSink writeUtf8(String string) throws IOException;


    public abstract BufferedSink emitCompleteSegments() throws IOException;

    public abstract BufferedSink emit() throws IOException;

}
