/*
 * Orders cache entries in ascending order of their long g() value.
 */
package unnamed;

import java.util.Comparator;

public final class CacheEntryComparator
  implements Comparator
{
  private CacheEntryComparator() {}
  
  /**
   * The byte argument is ignored; it only delegates to the private constructor.
   */
  public CacheEntryComparator(byte paramByte)
  {
    this();
  }
  
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    long l = ((com.fyber.cache.internal.c)paramObject1).g() - ((com.fyber.cache.internal.c)paramObject2).g();
    // The sign of the long difference is returned instead of casting it to int. For example, a
    // difference of 2^32 would cast to 0 and wrongly compare as equal.
    if (l < 0L) {
      return -1;
    }
    if (l > 0L) {
      return 1;
    }
    return 0;
  }
}
