/*
 * Names which side of a menu item the cursor arrow sits on.
 */
package unnamed;

public enum ItemSide
{
    top,
    bottom,
    left,
    right
}
