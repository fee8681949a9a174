// Stand-in for the Adobe AIR runtime's FREInvalidObjectException: an FREObject no longer valid.
// The stand-in's objects stay valid, so it never throws it; the callers catch it.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
