// Stand-in for de.tomgrill.gdxdialogs.core.listener.ButtonClickListener (gdx-dialogs, not served).
package de.tomgrill.gdxdialogs.core.listener;

public interface ButtonClickListener {
    /** The index of the pressed button, in the order the buttons were added. */
    void click(int button);
}
