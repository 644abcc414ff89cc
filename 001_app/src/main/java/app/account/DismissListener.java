/*
 * Single-method callback for dismissal events, taking no arguments and returning nothing.
 */
package app.account;

public interface DismissListener {
    void onDismiss();
}
