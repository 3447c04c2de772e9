/*
 * A source of string key/value parameters; the implementations shown return an empty map rather
 * than null when they have nothing to give.
 */
package unnamed;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getParams();
}
