/*
 * Holds four LiveData values that the UI can observe: loading starts as false, while keyword,
 * title and hint start as empty strings rather than null.
 */
package app.dialog;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;

import org.jetbrains.annotations.NotNull;

public final class ObservableStateViewModel extends BaseViewModel {
    @NotNull
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(Boolean.FALSE);
    @NotNull
    public final MutableLiveData<String> keyword = new MutableLiveData<>("");
    @NotNull
    public final MutableLiveData<String> title = new MutableLiveData<>("");
    @NotNull
    public final MutableLiveData<String> hint = new MutableLiveData<>("");
}
