/*
 * Supplies the parameter map from the Fyber configs' c(), and falls back to an immutable empty map
 * when MapUtils.isEmpty reports it empty.
 */
package unnamed;

import com.fyber.Fyber;

import java.util.Collections;
import java.util.Map;

public final class FyberParamsProvider implements ParamsProvider {
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = Fyber.getConfigs().c();
        return MapUtils.isEmpty(params) ? Collections.<String, String>emptyMap() : params;
    }
}
