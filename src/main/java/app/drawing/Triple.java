package app.drawing;

/**
 * Three untyped slots. Reading one needs a cast to its real type.
 */
public final class Triple {
    
    public Object first;
    
    public Object second;
    
    public Object third;

}
