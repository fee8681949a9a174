// Stand-in for the Adobe AIR runtime's FREExtension: the entry point the host loads, initializes,
// asks for contexts and disposes.
package com.adobe.fre;

public interface FREExtension {

	void initialize();

	FREContext createContext(String type);

	void dispose();
}
