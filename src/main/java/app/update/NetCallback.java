/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.update;

public interface NetCallback {
    void netCallback();

}
