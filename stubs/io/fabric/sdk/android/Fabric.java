// Stand-in for Fabric's Fabric: starts kits (here the Twitter kit). The stand-in kits need no
// start, so it only takes them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
