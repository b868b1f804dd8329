package com.privetor.yogaretreat;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's GL view. It keeps the size it was last laid out at, so a configuration change can
 * re-apply it.
 */
public class YogaRetreatGLView extends Cocos2dxGLSurfaceView
{
	private int storedWidth = 0;
	private int storedHeight = 0;

	public YogaRetreatGLView(Context context)
	{
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		storedWidth = w;
		storedHeight = h;
	}

	public int getStoredWidth()
	{
		return storedWidth;
	}

	public int getStoredHeight()
	{
		return storedHeight;
	}
}
