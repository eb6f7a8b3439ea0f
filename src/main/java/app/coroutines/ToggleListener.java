/*
 * Callback that ToggleCoroutine uses to switch something on or off with a single boolean.
 */
package app.coroutines;

public interface ToggleListener {
   void setEnabled(boolean enabled);
}
