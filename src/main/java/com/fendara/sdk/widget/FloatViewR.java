/*
 * Builds the expanded right-hand float menu and handles its taps. The constructor inflates the
 * right-side layout into this view and stores the root and its declared size in static fields. It
 * hides the website or forum row when the matching FendaRaFloatManager flag is off and gives the
 * four labels a font from assets. onClick collapses the menu to the float button, opens a login
 * screen chosen from the remembered user, opens the website or forum URL, or shows transaction
 * records for a logged-in user.
 */
package com.fendara.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendara.sdk.R;
import com.fendara.sdk.activity.LoginGuestActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.LoginUserActivity;
import com.fendara.sdk.activity.RecordActivity;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

/**
 * Expanded float menu docked on the right, built from layout "fendara_floatwindowright". Each view
 * id looked up below must exist there.
 */
public class FloatViewR extends LinearLayout implements View.OnClickListener,FendaRaHorizontalScrollView.OnScrollListener{
	/**
	 * Tag for the log lines written when a URL cannot be opened.
	 */
	public static final String TAG = "FloatViewR";
	private ImageButton logoButton;
	private ImageButton accountButton;
	private ImageButton websiteButton;
	private ImageButton forumButton;
	private ImageButton recordButton;
	private TextView accountText;
	private TextView websiteText;
	private TextView forumText;
	private TextView recordText;
	private LinearLayout scrollItemView;
	private LinearLayout websiteLayout;
	private LinearLayout forumLayout;
    
    int dragStartX=0,dragStartY=0,dragLastX=0;
	
    /**
     * These are static, so the newest instance's values replace the old ones for every reader.
     * They come from the root's layout params, so a declared MATCH_PARENT or WRAP_CONTENT appears
     * as -1 or -2 rather than a pixel size.
     */
    public static int viewWidth;
    public static int viewHeight;  
    private Context context;
    
    public static View view;
    
    private FendaRaHorizontalScrollView scrollView;
    
    private Typeface typeface;
	
	public FloatViewR(Context context) {
		super(context);
		this.context = context;
        // Passing this as the root attaches the inflated views to this layout, which is what lets
        // the following findViewById calls succeed.
        LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context, "fendara_floatwindowright"), this);	
        view = findViewById(ResourcesUtil.getViewID(context, "windowlayoutright"));
        // No layout pass has happened yet, so these are the XML-declared dimensions, not measured
        // ones.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        
        scrollItemView=(LinearLayout) findViewById(ResourcesUtil.getViewID(context, "floatscrollietmview"));
        scrollView = (FendaRaHorizontalScrollView) findViewById(ResourcesUtil.getViewID(context, "floatscrollview"));
        scrollView.setOnScrollListener(this);
        
        
        logoButton = (ImageButton) findViewById(ResourcesUtil.getViewID(context, "float_logo"));
        logoButton.setOnClickListener(this);
        
        accountButton = (ImageButton) findViewById(ResourcesUtil.getViewID(context, "float_account"));
        accountButton.setOnClickListener(this);          
        
        websiteLayout=(LinearLayout)findViewById(ResourcesUtil.getViewID(context, "websitelay"));
        // The row's visibility is fixed when the menu is built; a later change to showWebSite has
        // no effect on this instance, and GONE takes the row out of the layout.
        if(FendaRaFloatManager.showWebSite) {
        	websiteLayout.setVisibility(View.VISIBLE);
        }else {
        	websiteLayout.setVisibility(View.GONE);
        }
        websiteButton = (ImageButton) findViewById(ResourcesUtil.getViewID(context, "float_website"));
        websiteButton.setOnClickListener(this);
        
        forumLayout=(LinearLayout)findViewById(ResourcesUtil.getViewID(context, "forumlay"));
        if(FendaRaFloatManager.showForum) {
        	forumLayout.setVisibility(View.VISIBLE);
        }else {
        	forumLayout.setVisibility(View.GONE);
        }
        forumButton = (ImageButton) findViewById(ResourcesUtil.getViewID(context, "float_forum"));
        forumButton.setOnClickListener(this);
        
        recordButton = (ImageButton) findViewById(ResourcesUtil.getViewID(context, "float_recorf"));
        recordButton.setOnClickListener(this);
        
        accountText=(TextView)findViewById(ResourcesUtil.getViewID(context, "float_account_text"));
        websiteText=(TextView)findViewById(ResourcesUtil.getViewID(context, "float_website_text"));
        forumText=(TextView)findViewById(ResourcesUtil.getViewID(context, "float_forum_text"));
        recordText=(TextView)findViewById(ResourcesUtil.getViewID(context, "float_recorf_text"));
        
        // A missing font asset makes createFromAsset throw, so construction fails.
        typeface=Typeface.createFromAsset(context.getAssets(),"fonts/Verdana.ttf");//根据路径得到Typeface
        
        accountText.setTypeface(typeface);
        websiteText.setTypeface(typeface);
        forumText.setTypeface(typeface);
        recordText.setTypeface(typeface);
        
	}
	
	/**
	 * Receives the scroll view's horizontal offset and does nothing with it.
	 */
	@Override
	public void onScroll(int scrollX) {
	}
	
    Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
		}
    	
    };

	@Override
	public void onClick(View v) {
		// Each button is matched by view id in its own if, so every branch whose button id equals
		// the clicked id runs. The expanded menu is taken off the window before the collapsed
		// button is re-added with the shared params, since btn_floatView cannot be added while it
		// is still attached.
		if(v.getId()==logoButton.getId()) {
			FendaRaFloatManager.removeWindowR(context);
			FendaRaFloatManager.wm.addView(FendaRaFloatManager.btn_floatView, FendaRaFloatManager.params);
		}
		if(v.getId()==accountButton.getId()) {
			// If the platform is not initialised, the tap just shows a toast.
			if(!FendaRaPlatform.isInit()) {
				FendaRaGeneraryUsing.showToast(context, context.getString(R.string.Initializationfailed));
			}else {
				String lastUser=FendaRaGeneraryUsing.getLastLoginUser(context);
				// A null or empty last user leads to the new-user screen; otherwise the guest flag
				// chooses the guest screen or the user login screen, and every launch carries
				// floatinit=FloatView.
				if (lastUser==null||"".equals(lastUser)) {  
		           Intent intent=new Intent(context,LoginNewUserActivity.class);
		        	intent.putExtra("floatinit", "FloatView");
					context.startActivity(intent);
				}else {
					if(FendaRaGeneraryUsing.getGuestFlag(context)) {
						Intent intent=new Intent(context,LoginGuestActivity.class);
		    			intent.putExtra("floatinit", "FloatView");
						context.startActivity(intent);
					}else {
						Intent intent=new Intent(context,LoginUserActivity.class);
		    			intent.putExtra("floatinit", "FloatView");
						context.startActivity(intent);
					}
				}
			}
        }
		if(v.getId()==websiteButton.getId()) {
			//跳转到官方网站
			if(!FendaRaApi.WebSiteUrl.equals("")) {
				try{
				   Uri uri = Uri.parse(FendaRaApi.WebSiteUrl); 
                   Intent intent = new Intent(Intent.ACTION_VIEW, uri);                    
                   context.startActivity(intent); 
				}catch(Exception e){
					Log.e(TAG, "Open website url error");
			    }
			}
        }
		if(v.getId()==forumButton.getId()) {
			//跳转到官方论坛
			if(!FendaRaApi.ForumUrl.equals("")) {
				try{
				   Uri uri = Uri.parse(FendaRaApi.ForumUrl); 
                   Intent intent = new Intent(Intent.ACTION_VIEW, uri);                    
                   context.startActivity(intent); 
				}catch(Exception e){
					Log.e(TAG, "Open forum url error");
				}
			}
        }
		if(v.getId()==recordButton.getId()) {
			// A tap from a user who is not logged in is silently ignored.
			if(FendaRaPlatform.isLogined()) {
				//跳转到交易记录
				Intent intent=new Intent(context,RecordActivity.class);
				intent.putExtra("floatinit", "FloatView");
				context.startActivity(intent);
			}
        }
	}
}
