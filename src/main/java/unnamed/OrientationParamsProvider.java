/*
 * Returns a one-entry map under the key "orientation" holding the value of h().b(), or an
 * immutable empty map when h() returns null.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class OrientationParamsProvider implements ParamsProvider {
    @Override
    public final Map<String, String> getParams() {
        return com.fyber.utils.i.h() == null ? Collections.<String, String>emptyMap()
                : Collections.singletonMap("orientation", com.fyber.utils.i.h().b());
    }
}
