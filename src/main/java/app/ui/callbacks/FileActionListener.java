/*
 * Callback contract for opening or sharing a single non-null CloudEntity file.
 */
package app.ui.callbacks;

import cloud.CloudEntity;

import org.jetbrains.annotations.NotNull;

public interface FileActionListener
{
    void onFileOpened(@NotNull CloudEntity file);
    void onFileShared(@NotNull CloudEntity file);
}
