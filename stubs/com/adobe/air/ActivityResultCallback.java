// Stand-in for the Adobe AIR runtime's ActivityResultCallback: told of the AIR activity's
// results, through AndroidActivityWrapper.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback {

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
