package unnamed;

/**
 * Custom exception class to handle an exception with a payload errorCode
 */
public class ErrorCodeException extends Exception {

	private int errorCode;
	
	/**
	 * No code here assigns errorCode, so this returns 0.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
