/*
 * Turns one response record into a jt built from an image URL and two optional Points, one for
 * landscape and one for portrait. parse walks the record's named entries. It reads "image" as a
 * string and hands "landscape" and "portrait" to parsePoint, and it passes every other name to
 * reader.r(). parsePoint runs the same name-matching loop one level deeper to find an "offset"
 * entry that holds x and y.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;
import java.net.URL;

public final class AdImageParser implements ResponseParser
{
    /**
     * Returns null when no "offset" entry is present, and if several appear the last one wins. A
     * missing x or y stays 0, so an offset with only x = 5 gives Point(5, 0).
     */
    private static Point parsePoint( com.tapjoy.internal.bs reader ) throws IOException
    {
        Point point = null;
        reader.g();
        while (reader.i())
        {
            final String name = reader.k();

            if ("offset".equals( name ))
            {
                reader.g();
                int x = 0, y = 0;
                while (reader.i())
                {
                    final String ofsName = reader.k();
                    if ("x".equals( ofsName ))
                    {
                        x = reader.q();

                    }
                    else if ("y".equals( ofsName ))
                    {
                        y = reader.q();

                    }
                    else
                    {
                        reader.r();
                    }
                }
                reader.h();
                point = new Point( x, y );
            }
            else
            {
                reader.r();
            }
        }
        reader.h();
        return point;
    }


    @Override
    public Object parse( com.tapjoy.internal.bs reader ) throws IOException
    {
        com.tapjoy.internal.jv image = null;
        Point landscape = null, portrait = null;
        reader.g();
        while (reader.i())
        {
            final String name = reader.k();

            if ("image".equals( name ))
            {
                final String uri = reader.l();
                // An empty URI leaves image null and no URL is built. A non-empty but malformed
                // one makes new URL throw MalformedURLException, which is an IOException and
                // leaves parse.
                if (!StringUtils.isEmpty( uri ))
                {
                    image = new com.tapjoy.internal.jv( new URL( uri ) );
                }
            }
            else if ("landscape".equals( name ))
            {
                landscape = parsePoint( reader );
            }
            else if ("portrait".equals( name ))
            {
                portrait = parsePoint( reader );
            }
            else
            {
                reader.r();
            }
        }
        reader.h();
        return new com.tapjoy.internal.jt( image, landscape, portrait );
    }
}
