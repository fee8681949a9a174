// Stand-in for the Adobe AIR runtime's FREObject: an ActionScript value passed to a native
// function. The host makes them with newObject; a getter for another type throws
// FRETypeMismatchException.
package com.adobe.fre;

public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(Integer.valueOf(value));
	}

	public static FREObject newObject(double value) {
		return new FREObject(Double.valueOf(value));
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(Boolean.valueOf(value));
	}

	public String getAsString() throws FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		// an ActionScript null is a valid String
		if (value != null && !(value instanceof String)) {
			throw mismatch("String");
		}
		return (String) value;
	}

	public int getAsInt() throws FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof Integer)) {
			throw mismatch("int");
		}
		return ((Integer) value).intValue();
	}

	/** An int is a Number in ActionScript too, so both read as double. */
	public double getAsDouble() throws FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof Integer) && !(value instanceof Double)) {
			throw mismatch("Number");
		}
		return ((Number) value).doubleValue();
	}

	public boolean getAsBool() throws FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof Boolean)) {
			throw mismatch("Boolean");
		}
		return ((Boolean) value).booleanValue();
	}

	private FRETypeMismatchException mismatch(String wanted) {
		return new FRETypeMismatchException("not a " + wanted + ": " + value);
	}
}
