/*
 * Checked exception carrying an API error message, optionally wrapping the exception that caused
 * it.
 */
package app.error;

public class ApiException extends Exception {
    public ApiException(String s) {
        super(s);
    }

    public ApiException(String s, Exception ex) {
        super(s, ex);
    }
}
