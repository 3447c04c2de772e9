package unnamed;

/**
 * The kind of an analytics event.
 */
public enum GameMode {
    design
}
