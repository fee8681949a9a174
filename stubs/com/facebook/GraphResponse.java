// Stand-in for the Facebook Android SDK's GraphResponse: the answer to a GraphRequest, handed to
// its callback beside the JSON object (which is all the callers read).
package com.facebook;

public class GraphResponse {

	GraphResponse() {
	}
}
