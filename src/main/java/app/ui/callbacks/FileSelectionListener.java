/*
 * Callback contract for when a non-null CloudEntity file is selected or removed.
 */
package app.ui.callbacks;

import cloud.CloudEntity;

import org.jetbrains.annotations.NotNull;

public interface FileSelectionListener {
    void onFileSelected(@NotNull CloudEntity file);
    void onFileRemoved(@NotNull CloudEntity file);
}
