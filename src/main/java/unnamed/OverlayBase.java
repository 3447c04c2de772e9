/*
 * Default no-op overlay: never visible and ignores updates; subclasses such as TimerOverlay
 * override it.
 */
package unnamed;

public class OverlayBase {
    public void update(GameWorld world){
    }

    public boolean isVisible(){
        return false;
    }

    public void setVisible(boolean show){
    }
}
