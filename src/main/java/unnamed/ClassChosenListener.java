/*
 * Callback that receives the id of the class confirmed in the dialog.
 */
package unnamed;

public interface ClassChosenListener {
	void onClassChosen(short shortValue);
}
