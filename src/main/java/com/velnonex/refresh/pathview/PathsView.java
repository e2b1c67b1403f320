/*
 * Custom view that draws a set of path strings through a PathDrawable: paths come from setPaths or
 * from a string tag in XML, measuring sizes the view to the paths plus padding, and layout sets
 * the drawable's bounds to the padded area.
 */
package com.velnonex.refresh.pathview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import pathdrawable.PathDrawable;

public class PathsView extends View {
	public PathDrawable drawable = new PathDrawable();
	public PathsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public PathsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	
	public PathsView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public final void init(Context context, AttributeSet attrs, int defStyle) {
		drawable = new PathDrawable();
	}
	
	public void setPaths(String...paths){
		drawable.setPaths(paths);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawable.draw(canvas);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		if(getTag() instanceof String){
			setPaths(getTag().toString());
		}
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The bounds are the padded content box, and Math.max keeps right and bottom from falling
		// below left and top; for example, width 100 with padding 10 on each side gives 10 to 90,
		// while width 15 gives 10 to 10.
		drawable.setBounds(getPaddingLeft(), getPaddingTop(), Math.max(right-left - getPaddingRight(), getPaddingLeft()), Math.max(bottom-top - getPaddingBottom(),getPaddingTop()));
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize(drawable.getPathsWidth()+getPaddingLeft() + getPaddingRight(), widthMeasureSpec), 
				resolveSize(drawable.getPathsHeight()+getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

}
