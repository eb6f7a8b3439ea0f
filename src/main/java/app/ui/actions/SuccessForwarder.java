/*
 * Forwards a value to a Kotlin function. It is used both as a Play services task success listener
 * and as a lifecycle Observer.
 */
package app.ui.actions;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class SuccessForwarder implements OnSuccessListener, Observer {
    public final int kind;
    public final Function1 function;

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        this.function.invoke(obj);
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Every kind, including the default, forwards the value unchanged, so kind does not alter
        // behavior here.
        switch (this.kind) {
            case 1:
                this.function.invoke(obj);
                return;
            case 2:
                this.function.invoke(obj);
                return;
            case 3:
                this.function.invoke(obj);
                return;
            case 4:
                this.function.invoke(obj);
                return;
            case 5:
                this.function.invoke(obj);
                return;
            case 6:
                this.function.invoke(obj);
                return;
            default:
                this.function.invoke(obj);
                return;
        }
    }

    /**
     * Kind comes first and the function second.
     */
    public SuccessForwarder(int i2, Function1 function1) {
        this.kind = i2;
        this.function = function1;
    }
}
