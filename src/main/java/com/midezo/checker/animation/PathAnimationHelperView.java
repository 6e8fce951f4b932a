/*
 * A custom view that holds a list of Path objects for callers to read or replace, draws nothing
 * beyond the base View, and only asks for a redraw when a touch begins.
 */
package com.midezo.checker.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PathAnimationHelperView extends View {
	

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starts as an empty list, so getPaths never returns null unless setPaths is given null.
	 */
	List<Path> paths = new ArrayList<Path>();
	
	public PathAnimationHelperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public List<Path> getPaths(){
		return paths;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN claims the gesture, and every other action returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	invalidate();
            	return true;

            default:
                return false;
        }
    }
	
	/**
	 * Stores the caller's list reference itself, so changes made through either reference are
	 * shared.
	 */
	public void setPaths(List<Path> paths){
		this.paths = paths;
	}
	
	
}
