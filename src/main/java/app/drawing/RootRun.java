package app.drawing;

public final class RootRun extends StyledRange {

    /**
     * Has no props, parent or owner. All three stay null.
     */
    protected RootRun() {
        super(null, null, null);
    }
    
}
