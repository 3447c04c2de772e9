/*
 * Chooses the cursor arrow: small or big animation, or none.
 */
package unnamed;

public enum ItemSize
{
    small,
    big,
    invisible
}
