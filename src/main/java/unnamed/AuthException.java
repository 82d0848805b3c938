/*
 * Checked exception with no message, whose toString returns a fixed label instead of the class
 * name.
 */
package unnamed;

public class AuthException extends Exception {

	public AuthException() {

	}

	@Override
	public String toString() {
		return "UserNotLoggedException []";
	}
}
