/*
 * Gives each thread its own SimpleDateFormat, which is not thread-safe, with a pattern that ends
 * in a zone offset.
 */
package unnamed;

import java.text.SimpleDateFormat;

public final class ThreadLocalDateFormat
        extends ThreadLocal
{
    @Override
    protected final Object initialValue()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
    }
}
