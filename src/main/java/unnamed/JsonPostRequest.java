/*
 * Base for HTTP requests sent as POST with a JSON content type. getParams extends the parent's
 * parameter map with sdk_ver, formed as cfg.m followed by "/Android", and with api_key from cfg.l.
 * It adds debug = true only while the static iv.a flag is set. The default parseResponse hands the
 * reader to r and returns null, so a subclass that needs a result must override it.
 */
package unnamed;

import com.tapjoy.internal.bg;

import java.io.IOException;
import java.util.Map;

public abstract class JsonPostRequest extends HttpRequest
{
    @Override
    public Object parseResponse( com.tapjoy.internal.bs reader ) throws IOException {
        reader.r();
        return null;
    }

    @Override
    public final Object getMethod()
    {
        return bg.a.POST;
    }

    @Override
    public final String getContentType()
    {
        return "application/json";
    }

    @Override
    public Map getParams()
    {
        Map params = super.getParams();
        com.tapjoy.internal.iy cfg = com.tapjoy.internal.iy.a();
        params.put( "sdk_ver", cfg.m + "/Android" );
        params.put( "api_key", cfg.l );
        if ( com.tapjoy.internal.iv.a )
        {
            params.put( "debug", true );
        }
        return params;
    }

    @Override
    public Object execute() throws IOException
    {
        try
        {
            return super.execute();
        }
        catch ( Exception e )
        {
            // builds an argument array that is never used
            (new Object[1])[0] = this;
            throw e;
        }
    }
}
