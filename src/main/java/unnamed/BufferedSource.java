/*
 * Declares a byte source on top of Source with typed reads, skip, peek, indexOf, a byte-array read
 * and an InputStream view. Most methods declare IOException, but buffer, inputStream and
 * readUtf8Line do not, so a line read cannot report an I/O failure as a checked exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public  interface BufferedSource extends Source{
    public abstract com.tapjoy.internal.ki buffer();

    public abstract boolean exhausted() throws IOException;

    public abstract void require(long amount) throws IOException;

    public abstract byte readByte() throws IOException;

    public abstract short readShortLe() throws IOException;
    public abstract short readShort() throws IOException;
    public abstract int readIntLe() throws IOException;
    public abstract int readInt() throws IOException;

  public abstract long readLong() throws IOException;

    public abstract void skip(long byteCount) throws IOException;
    public abstract com.tapjoy.internal.kl peek(long byteCount) throws IOException;

    public abstract InputStream inputStream();
     public abstract byte[] readByteArray(long byteCount) throws IOException;

    public abstract long indexOf(byte value) throws IOException;

    public abstract String readUtf8Line();


}
