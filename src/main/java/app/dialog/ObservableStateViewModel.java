package app.dialog;

import androidx.lifecycle.e0_2;

import app.base.BaseViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * Every field starts non-null, false or an empty string, so observers get a value before any
 * update.
 */
public final class ObservableStateViewModel extends BaseViewModel {
    @NotNull
    public final e0_2<Boolean> loading = new e0_2<>(Boolean.FALSE);
    @NotNull
    public final e0_2<String> keyword = new e0_2<>("");
    @NotNull
    public final e0_2<String> title = new e0_2<>("");
    @NotNull
    public final e0_2<String> hint = new e0_2<>("");
}
