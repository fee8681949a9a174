// Stand-in for the Adobe AIR runtime's FREFunction: a native function the host calls with the
// ActionScript arguments.
package com.adobe.fre;

public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);
}
