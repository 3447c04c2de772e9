/*
 * Reads one item record into a jw from its id, name, quantity and token entries, and passes any
 * other entry to reader.r(). Absent string entries stay null and quantity defaults to 1, so a
 * record with only an id has a quantity of 1. If a key repeats, its last value is kept.
 */
package unnamed;

import java.io.IOException;

public final class ItemParser implements ResponseParser
{
    @Override
    public Object parse( com.tapjoy.internal.bs reader ) throws IOException
    {
        String id = null, name = null, token = null;
        int quantity = 1;

        reader.g();
        while (reader.i())
        {
            final String prop = reader.k();

            if ("id".equals( prop ))
            {
                id = reader.l();

            }
            else if ("name".equals( prop ))
            {
                name = reader.l();
            }
            else if ("quantity".equals( prop ))
            {
                quantity = reader.q();
            }
            else if ("token".equals( prop ))
            {
                token = reader.l();
            }
            else
            {
                reader.r();
            }
        }
        reader.h();

        return new com.tapjoy.internal.jw( id, name, quantity, token );
    }
}
