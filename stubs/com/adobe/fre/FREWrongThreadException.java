// Stand-in for the Adobe AIR runtime's FREWrongThreadException: an FREObject used off the
// thread of its call. The stand-in does not check threads, so it never throws it; the callers
// catch it.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
