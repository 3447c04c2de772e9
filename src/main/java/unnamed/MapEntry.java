/*
 * Pairs a map identifier with a display name; StartGameListener reads the map field to configure
 * the match.
 */
package unnamed;

class MapEntry
{
    final SinglePlayerScreen owner;
    public String map;
    public String name;

    public MapEntry(SinglePlayerScreen screen, String map, String name)
    {
        this.owner = screen;
        this.map = map;
        this.name = name;
    }
}
