/*
 * Callback receiving a set of strings and a map of string-keyed maps.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public abstract interface ProvidersConfigListener
{
  public abstract void onProvidersUpdated(Set<String> paramSet, Map<String, Map<String, Object>> paramMap);
}
