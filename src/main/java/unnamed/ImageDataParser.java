/*
 * Parses a response by passing the whole reader to the jv constructor.
 */
package unnamed;

import java.io.IOException;

public final class ImageDataParser implements ResponseParser
{
    @Override
    public Object parse( com.tapjoy.internal.bs reader ) throws IOException
    {
        return new com.tapjoy.internal.jv( reader );
    }
}
