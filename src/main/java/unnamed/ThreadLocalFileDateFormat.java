/*
 * Per-thread SimpleDateFormat like ThreadLocalDateFormat, but with dots between the time fields
 * and no zone.
 */
package unnamed;

import java.text.SimpleDateFormat;

public final class ThreadLocalFileDateFormat
        extends ThreadLocal
{
    @Override
    protected final Object initialValue()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    }
}
