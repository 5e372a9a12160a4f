/*
 * Lets the user drag the floating guide button within fixed bounds, snaps it to the nearest edge
 * on release, and opens the popup menu when the finger moved less than 30 pixels on both axes.
 * Position and raw touch coordinates live in fields, so state carries from DOWN through MOVE to
 * UP. It writes the helper's shared popupWindow and swaps the guide button's pressed image.
 */
package com.lannedor.app.daywords;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.valvarel.MenuPopupWindow;

class DraggableTouchListener implements View.OnTouchListener {
    final AdHelper helper;
    /**
     * Box from the last MOVE, carried over to UP; until the first MOVE all four are zero, so the
     * left > 0 test skips snapping.
     */
    int left ;
    int top;
    int right;
    int bottom;
    int lastX ;
    int lastY;
    int downX;
    int downY;
    int upX;
    int upY;

    private final int parentWidth;
    private final int parentHeight;
    private final Activity activity;

    DraggableTouchListener(AdHelper helper, int parentWidth, int parentHeight, Activity activity) {
        this.helper = helper;
        this. parentWidth = parentWidth ;
        this. parentHeight =  parentHeight;
        this. activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	helper.guideButton.setBackgroundResource(R.drawable.btn_guide_on);
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                downX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the raw screen delta since the previous event, so the offset does not
                // depend on the view's own coordinates.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                left = v.getLeft() + dx;
                top = v.getTop() + dy;
                right = v.getRight() + dx;
                bottom = v.getBottom() + dy;
                // Each edge is clamped and the opposite edge rebuilt from the width or height,
                // keeping the size fixed; for width 100 and left -20 this gives left 0, right 100.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (right > parentWidth) {
                    right = parentWidth;
                    left = right - v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (bottom > parentHeight) {
                    bottom = parentHeight;
                    top = bottom - v.getHeight();
                }
                // 令View的上下左右坐标成为动态的，这样就能在窗口上随意拖动了
                v.layout(left, top, right, bottom);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP: {
                // Snapping runs only when the button is strictly inside all four bounds; one
                // already touching an edge stays where it is.
                if (left > 0 && right < parentWidth && top > 0
                        && bottom < parentHeight) {
                	
                	int x = left;
                	int y = top;
                	int dx2 = parentWidth - left - v.getWidth();
                	int dy2 = parentHeight - top - v.getHeight();
                	
                	// Picks the axis with the smaller gap and moves to that side: left 40, right
                	// gap 300, top 200, bottom gap 500 gives 40 < 200 and 40 < 300, so left
                	// becomes 0.
                	int dmin = Math.min(x, dx2);
                	int dmin2 = Math.min(y, dy2);
                	 if(dmin < dmin2){
                		 if (x < dx2){
                			 left = 0;
                			 right = left + v.getWidth();
                		 }else{
                			 right = parentWidth;
                			 left = right - v.getWidth();
                		 }
                		 
                	 }else {
                		 if(y < dy2) {
                			 top = 0;
                			 bottom = top + v.getHeight();
                		 }else{
                			 bottom = parentHeight;
                			 top = bottom - v.getHeight();
                		 }
                	 }
                    // 松手后贴靠到最近的边
                    v.layout(left, top, right, bottom);
                }
                helper.guideButton.setBackgroundResource(R.drawable.btn_guide_out);
                upX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                upY = (int) event.getRawY();
				// A press that moved under 30 pixels each way counts as a tap and opens a fresh
				// popup menu; longer moves are drags only.
				if (Math.abs(upX - downX) < 30
						&& Math.abs(upY - downY) < 30) {

                helper.popupWindow = new MenuPopupWindow(activity, new PopupMenuClickListener(this, activity),helper.channel);
                helper.popupWindow.setTouchable(true);
                helper.popupWindow.setFocusable(true);
                helper.popupWindow.setOutsideTouchable(true);
                helper.popupWindow.showAtLocation(
                        (View) activity.findViewById(R.id.app_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        0);
                MobclickAgent.onEvent(activity, "more");
				}

                break;
            }
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
