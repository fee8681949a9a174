/*
 * Loading dialog that shows the fendara_progress_dialog layout, cannot be dismissed by a touch
 * outside or the back key, and starts its loading image's frame animation once the window has
 * focus; create() builds one and keeps it in the static dialog field.
 */
package com.fendara.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.fendara.sdk.R;

public class FendaRaProgressDialog
  extends ProgressDialog
{
  /**
   * Set by create() to the most recent dialog.
   */
  public static FendaRaProgressDialog dialog;
  
  public FendaRaProgressDialog(Context context)
  {
    super(context, R.style.dialog);
  }
  
  public FendaRaProgressDialog(Context context, int theme)
  {
    super(context, theme);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fendara_progress_dialog);
    setCanceledOnTouchOutside(false);
    setCancelable(false);
  }
  
  public static FendaRaProgressDialog create(Context context)
  {
    dialog = new FendaRaProgressDialog(context);
    return dialog;
  }
  
  public void onWindowFocusChanged(boolean hasFocus)
  {
    // The animation starts on focus change because an AnimationDrawable cannot run before its
    // window is attached; any failure, such as a missing view or a background that is not an
    // animation, is swallowed and leaves the image still.
    try
    {
      ((AnimationDrawable)((ImageView)findViewById(R.id.loadingImageView)).getBackground()).start();
    }
    catch (Exception e) {}
  }
}
