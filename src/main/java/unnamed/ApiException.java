/*
 * Checked exception carrying only a message; InvalidRequestException extends it.
 */
package unnamed;

public class ApiException extends Exception{
	public ApiException(String message) {
		super(message);
	}
}
