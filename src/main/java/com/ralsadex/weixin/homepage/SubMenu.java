/*
 * Inflates the submenu layout into itself and treats its account-manager and setup entries as a
 * row that the D-pad moves through. The views list fixes the order that left and right keys, focus
 * lookup and the coordinate arrays all share. Center and Enter run doClick on the focused entry;
 * the setup entry starts SetupActivity. Helper methods report the first visible entry's focus,
 * size and window position.
 */
package com.ralsadex.weixin.homepage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.setup.SetupActivity;

import java.util.LinkedList;

/**
 * 左边子菜单
 * 
 */
public class SubMenu extends RelativeLayout {

    private View view;
    public RelativeLayout accountmanager_layout, setup_layout;
    public ImageView focusImg = null;

    
    /**
     * The order here, account manager then setup, defines the indices used by key handling,
     * getFocusLocation and the x and y arrays.
     */
    private LinkedList<View> views = new LinkedList<View>();

    /**
     * 各子菜单项焦点框的坐标
     */
    public int[] x = null;
    public int[] y = null;
    
    private Context mContext;

    public SubMenu(Context context) {
        super(context);
        mContext = context;
        initLayoutInflater();
    }

    public SubMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayoutInflater();
    }

    public SubMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initLayoutInflater();
    }

    /**
     * 初始化资源导入
     */
    private void initLayoutInflater() {
        // Passing this as the root attaches the inflated children to the submenu itself, so view
        // is the submenu.
        view = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.submenu, this);

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        accountmanager_layout = (RelativeLayout) view
                .findViewById(R.id.accountmanager);
        setup_layout = (RelativeLayout) view.findViewById(R.id.setup);

        views.add(accountmanager_layout);
        views.add(setup_layout);
        initTouchListener();
    }

    private void initTouchListener() {
        OnTouchListener tl = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                // Returning false leaves the normal click handling in place after focus is taken.
                return false;
            }

        };
        int n = views.size();
        for (int i = 0; i < n; i++) {
            View v = views.get(i);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.setOnTouchListener(tl);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // When no entry is focused this is 0, so left does nothing and right moves to the
            // second entry.
            int location = getFocusLocation();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {// left
                    if (location != 0) {
                        views.get(location - 1).requestFocus();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {// right
                    if (location + 1 < views.size()) {
                        views.get(location + 1).requestFocus();
                    }
                    break;
                }
                // Up and down are consumed without moving focus.
                case KeyEvent.KEYCODE_DPAD_DOWN: {// down

                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {// up

                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    doClick();
                    break;
                }
                case KeyEvent.KEYCODE_ENTER: {
                    doClick();
                    break;
                }
                default:
                    return super.dispatchKeyEvent(event);

            }

        }

        // Up actions and other non-down events go to the default handling, while handled down
        // events return true.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    public boolean initFocusArgs() {
        x = new int[views.size()];
        y = new int[views.size()];
        
        int location[] = new int[2];
        for(int i=0;i<views.size();i++){
            views.get(i).getLocationOnScreen(location); //读取控件坐上角的坐标
            // Each stored coordinate is the entry's screen position shifted 8 pixels up and left.
            int ANGLE = 8; //控件的坐标与边框的差值
            x[i] = location[0] -  ANGLE;
            y[i] = location[1] - ANGLE;
        }

        return true;
    }

    public void doClick() {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).isFocused()) {
                // Choosing the account-manager entry starts nothing.
                if (views.get(i) == accountmanager_layout) {

                } 
                else if(views.get(i) == setup_layout){
                	Intent intent = new Intent(mContext,SetupActivity.class);
                	this.mContext.startActivity(intent);
                }

            }
        }
    }

    public int getFocusLocation() {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).isFocused()) {
                return i;
            }
        }
        // Returns 0 both for the first entry and for no focused entry.
        return 0;
    }
    
    
    public boolean setFirstViewFocus(){
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v.getVisibility()==View.VISIBLE) {
                return v.requestFocus();
            }
        }
        return false;
    }
    
    public int[] getFirstViewWH(){
        // Stays {0, 0} when no entry is visible.
        int[] retPair = new int[2];
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v.getVisibility()==View.VISIBLE) {
                retPair[0] = v.getWidth();
                retPair[1] = v.getHeight();
                break;
            }
        }
        
        return retPair;
    }

    public int[] getFirstViewXY(){
        // Stays {0, 0} when no entry is visible.
        int[] location = new int[2];
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v.getVisibility()==View.VISIBLE) {
                v.getLocationInWindow(location);
                break;
            }
        }
        
        return location;
    }
}
