/*
 * Orders Map.Entry objects by value, largest first, for GameUtils.sortByValueDescending; swapping
 * the operands of compareTo reverses the natural order.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

final class ValueComparator implements Comparator
{
    @Override
    public int compare(Object a, Object b)
    {
        return compareByValueDesc((Map.Entry)a, (Map.Entry)b);
    }

    public int compareByValueDesc(Map.Entry a, Map.Entry b)
    {
        Comparable valueA = (Comparable)a.getValue(); 
        Comparable valueB = (Comparable)b.getValue();
        return valueB.compareTo(valueA);
    }
}
