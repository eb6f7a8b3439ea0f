/*
 * Callback that reports a chosen annotation holder and answers which index is currently selected.
 */
package app.annotation2;

import org.jetbrains.annotations.NotNull;

public interface AnnotationListener {
    void onAnnotationSelected(@NotNull AnnotationHolder annotation);

    int getSelectedIndex();
}
