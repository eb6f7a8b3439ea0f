/*
 * Holder for one string, annotated not null and fixed at construction.
 */
package app.ui.actions;

import org.jetbrains.annotations.NotNull;

public final class TextHolder {
    @NotNull
    public final String text;

    public TextHolder(@NotNull String str) {
        this.text = str;
    }
}
