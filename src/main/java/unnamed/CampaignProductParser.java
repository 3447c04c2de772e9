/*
 * Reads campaign_id and product_id from a response record into a ju, and passes every other entry
 * to reader.r(). Both ids start as empty strings and are read through c with "" as its argument,
 * so a missing key gives "" rather than null.
 */
package unnamed;

import java.io.IOException;

public final class CampaignProductParser implements ResponseParser
{
    @Override
    public Object parse( com.tapjoy.internal.bs reader ) throws IOException
    {
        String campaignId = "", productId = "";
        reader.g();
        while (reader.i())
        {
            final String name = reader.k();
            if ("campaign_id".equals( name ))
            {
                campaignId = reader.c( "" );

            }
            else if ("product_id".equals( name ))
            {
                productId = reader.c( "" );

            }
            else
            {
                reader.r();
            }
        }
        reader.h();
        return new com.tapjoy.internal.ju( campaignId, productId );
    }
}
