/*
 * Runnable that swaps the dialog's highlight frame between the orange and white borders each time
 * it runs, which makes it blink.
 */
package unnamed;

// blinks a highlight frame around selected slot
class BorderBlinker implements Runnable {

	final ClassSelectionDialog dialog;

	BorderBlinker(ClassSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.highlight.getDrawable() == dialog.borderOrange) {
			dialog.highlight.setDrawable(dialog.borderWhite);
		} else {
			dialog.highlight.setDrawable(dialog.borderOrange);
		}
	}
}
