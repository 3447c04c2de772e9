/*
 * Destination for bytes: write is given a ki and a byte count, and the interface adds flush, close
 * and a kz timeout on top of Closeable and Flushable.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public  interface Sink extends Closeable, Flushable
{

    public abstract void write(com.tapjoy.internal.ki buffer, long byteCount) throws IOException;

    @Override
    public abstract void flush() throws IOException;

    public abstract com.tapjoy.internal.kz timeout();

    @Override
    public abstract void close() throws IOException;
}
