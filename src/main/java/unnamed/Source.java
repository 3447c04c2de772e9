/*
 * Input counterpart of Sink: read is given a ki and a byte limit and returns a long, and the
 * interface also exposes a kz timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

  public  interface Source extends Closeable{


    public abstract long read(com.tapjoy.internal.ki buffer, long byteCount) throws IOException;

    public abstract com.tapjoy.internal.kz timeout();


    @Override
    public abstract void close() throws IOException;
}
