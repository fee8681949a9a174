/*
 * Builds the expanded left-hand float menu and routes its taps. The constructor inflates the
 * layout into this view and records the root view and its declared size in static fields. It shows
 * or hides the website and forum rows from FendaRaFloatManager flags and sets a font on the four
 * labels. onClick then collapses the menu back to the float button, opens one of three login
 * screens, opens the website or forum URL, or opens transaction records when the user is logged
 * in.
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
 * Expanded float menu docked on the left, built from layout "fendara_floatwindowleft". Every view
 * id named below must exist in it.
 */
public class FloatViewL extends LinearLayout implements View.OnClickListener,FendaRaHorizontalScrollView.OnScrollListener{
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
    
    int dragStartX=0,dragStartY=0,dragLastX=0,dragLastY=0;
	
    /**
     * These are static, so each new instance overwrites them and view for every reader. They hold
     * the root's layout-params size, which is a negative constant rather than pixels when the
     * layout declares one, for example -1 for MATCH_PARENT or -2 for WRAP_CONTENT.
     */
    public static int viewWidth;
    public static int viewHeight;  
    private Context context;
    
    public static View view;
    
    private FendaRaHorizontalScrollView scrollView;
    
    private Typeface typeface;
	
	public FloatViewL(Context context) {
		super(context);
		this.context = context;
		// Inflating with this as root attaches the layout's views to this LinearLayout, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context, "fendara_floatwindowleft"), this);
        view = findViewById(ResourcesUtil.getViewID(context, "windowlayoutleft"));
        // This is read before any layout pass, so it is the size declared in XML, not a measured
        // one.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        
        logoButton = (ImageButton) findViewById(ResourcesUtil.getViewID(context, "float_logo"));
        logoButton.setOnClickListener(this);
        
        scrollItemView=(LinearLayout) findViewById(ResourcesUtil.getViewID(context, "floatscrollietmview"));
        scrollView = (FendaRaHorizontalScrollView) findViewById(ResourcesUtil.getViewID(context, "floatscrollview"));
        scrollView.setOnScrollListener(this);
        
        accountButton = (ImageButton) findViewById(ResourcesUtil.getViewID(context, "float_account"));
        accountButton.setOnClickListener(this); 
        
        websiteLayout=(LinearLayout)findViewById(ResourcesUtil.getViewID(context, "websitelay"));
        // Visibility is decided once here, so changing showWebSite later does not affect a menu
        // already built; GONE also frees the row's space.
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

        
        // createFromAsset throws if the font asset is missing, which makes the constructor fail.
        typeface=Typeface.createFromAsset(context.getAssets(),"fonts/Verdana.ttf");//根据路径得到Typeface
        
        accountText.setTypeface(typeface);
        websiteText.setTypeface(typeface);
        forumText.setTypeface(typeface);
        recordText.setTypeface(typeface);
        
	}
	
	/**
	 * Called by the scroll view with its horizontal offset; it takes no action.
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
		// The checks are separate ifs matched by view id, so a click runs the branch of every
		// button whose id equals the clicked one. The expanded menu is removed before the
		// collapsed button is added back with the shared window params, because adding
		// btn_floatView while it is still attached would throw.
		if(v.getId()==logoButton.getId()) {
			FendaRaFloatManager.removeWindowL(context);
			FendaRaFloatManager.wm.addView(FendaRaFloatManager.btn_floatView, FendaRaFloatManager.params);
		}
		if(v.getId()==accountButton.getId()) {
			// Before the platform is initialised, a tap only shows a toast.
			if(!FendaRaPlatform.isInit()) {
				FendaRaGeneraryUsing.showToast(context, context.getString(R.string.Initializationfailed));
			}else {
				String lastUser=FendaRaGeneraryUsing.getLastLoginUser(context);
				// With no remembered user (null or empty) the new-user screen opens; otherwise the
				// guest flag picks the guest or the user login screen. Each launch carries the
				// extra floatinit=FloatView.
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
					Log.e("FloatViewL", "Open website url error");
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
					Log.e("FloatViewL", "Open forum url error");
			    }
			}
        }
		if(v.getId()==recordButton.getId()) {
			// When the user is not logged in, the tap is ignored without feedback.
			if(FendaRaPlatform.isLogined()) {
				//跳转到交易记录
				Intent intent=new Intent(context,RecordActivity.class);
				intent.putExtra("floatinit", "FloatView");
				context.startActivity(intent);
			}
        }
	}
}
