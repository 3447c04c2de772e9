/*
 * Thrown by MemoryMappedHapticReader when a mapping would reach past availableBytes.
 */
package unnamed;

public class NotEnoughBytesException extends Exception{
	public NotEnoughBytesException(String message) {
		super(message);
	}
}
