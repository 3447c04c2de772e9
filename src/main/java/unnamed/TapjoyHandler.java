/*
 * Offerwall progress callback: each reported amount is added straight to the screen's points;
 * completion does nothing.
 */
package unnamed;

class TapjoyHandler implements ProgressListener {
    final TapjoyListener parent;


    TapjoyHandler(TapjoyListener parent) {
        this.parent = parent;
    }


    @Override
    public void onComplete() {
    }


    @Override
    public void onProgress(int progress) {
        parent.screen.givePoints(progress);
    }
}
