package app.drawing;

import app.favorite.Arithmetic;
import formula.SharedFormulaRef;

public final class Defaults {
	
	public static final int DEFAULT_LEVEL = 0;
	
	static {
		SharedFormulaRef.shift(Arithmetic.powerOfTwo(1) - 1);
	}

}
