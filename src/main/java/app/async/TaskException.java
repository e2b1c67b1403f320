/*
 * Checked exception with no fields and only the default constructor.
 */
package app.async;

public final class TaskException extends Exception {
}
