/*
 * ApiException subtype for invalid requests, carrying only the message.
 */
package unnamed;

public class InvalidRequestException extends ApiException{
	public InvalidRequestException(String message) {
		super(message);
	}
}
