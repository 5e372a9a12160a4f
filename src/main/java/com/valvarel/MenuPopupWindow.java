/*
 * Full-screen popup menu built from the alert_dialog layout. All six buttons and the background
 * share one click listener supplied by the caller. The channel decides which buttons show: the 360
 * button is always hidden, anzhi also hides the youmi and recommend buttons, and every other
 * channel hides the anzhi button.
 */
package com.valvarel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lannedor.app.daywords.R;

public class MenuPopupWindow extends PopupWindow {
	private View contentView;
	private Button recommendButton;
	private Button shareButton;
	private Button evaluateButton;
	private Button anzhiButton;
	private Button youmiButton;
	private Button button360;

  public MenuPopupWindow(Activity context, View.OnClickListener clickListener,String channel) {
  	super(context);

  	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  	contentView = inflater.inflate(R.layout.alert_dialog, null);

  	youmiButton = (Button) contentView.findViewById(R.id.btn_youmi);
  	evaluateButton = (Button) contentView.findViewById(R.id.btn_evaluate);
  	recommendButton = (Button) contentView.findViewById(R.id.btn_recommend);
  	shareButton = (Button) contentView.findViewById(R.id.btn_share);
  	button360 = (Button)contentView.findViewById(R.id.btn_360);
  	anzhiButton = (Button)contentView.findViewById(R.id.btn_anzhi);
  	
  	youmiButton.setOnClickListener(clickListener);
  	evaluateButton.setOnClickListener(clickListener);
  	recommendButton.setOnClickListener(clickListener);
  	shareButton.setOnClickListener(clickListener);
  	button360.setOnClickListener(clickListener);
  	anzhiButton.setOnClickListener(clickListener);
  	button360.setVisibility(View.GONE);
  	if(channel.equals("anzhi")) {  		
  		youmiButton.setVisibility(View.GONE);
  		button360.setVisibility(View.GONE);
  		recommendButton.setVisibility(View.GONE);
  	}else{
  		anzhiButton.setVisibility(View.GONE);  		
  		button360.setVisibility(View.GONE);
  	}  	
  	// The root view uses the same listener, so the caller has to tell background clicks from
  	// button clicks by the view passed in.
  	contentView.setOnClickListener(clickListener);
  	setContentView(contentView);

  	setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
  	setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

  	// Focusable, so the popup takes input focus and receives the back key.
  	setFocusable(true);

  	setAnimationStyle(R.style.AnimBottom);

  	// A translucent black background covers the full-screen window behind the menu.
  	ColorDrawable dw = new ColorDrawable(0x33000000);
  	setBackgroundDrawable(dw);
  }
}
