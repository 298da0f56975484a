/*
 * A ViewPager that reports every touch and every tap to a GalleryInterface listener and decides,
 * per gesture, whether its parent may intercept swipes. onTouchEvent keeps a click flag and the
 * lastX position across the events of one gesture. ACTION_DOWN blocks parent interception.
 * ACTION_MOVE cancels the click and, on the first or last page, may hand the gesture back to the
 * parent. ACTION_UP resets the state and fires clickPage for a tap. setGalleryInterface must be
 * called before the first touch event.
 */
package com.priveno.library.utils.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class GalleryViewPager extends ViewPager implements  View.OnClickListener{

	
	private boolean click = false;
	private float lastX;
	private boolean slidingRight;
	private boolean slidingLeft;
	private int mooveCount = 0;

	private GalleryInterface galleryInterface;

	public GalleryViewPager(Context context) {
		super(context);
		Log.i("Gallery View Pager","create");
		init();
	}
	public GalleryViewPager(Context context, AttributeSet attrs) {
		   super(context,attrs);
			Log.i("Gallery View Pager","create");
			init();
	 }

	private void init() {
		
		 setOnClickListener(this);
	}
	
	public GalleryInterface getGalleryInterface() {
		return galleryInterface;
	}
	public void setGalleryInterface(GalleryInterface galleryInterface) {
		this.galleryInterface = galleryInterface;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Called for every event before the switch, so the listener must not be null.
		galleryInterface.onTouch();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Cleared by any ACTION_MOVE, so clickPage fires on ACTION_UP only when no move
				// event came between down and up.
				click = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				lastX = ev.getX();
				
				break;
				
				
			case MotionEvent.ACTION_MOVE:
				mooveCount++;
				click = false;
				// at the first or last page, let the parent take swipes leading out of the gallery
				if(getCurrentItem() == 0 ){
					// At item 0, a move where x has not decreased releases the parent. Once a move
					// goes left, slidingRight latches and the pager keeps the gesture until
					// ACTION_UP, even if the finger later moves right.
					if(lastX <= ev.getX() && !slidingRight)
					{
						getParent().requestDisallowInterceptTouchEvent(false);
					}else
					{
						slidingRight=true;
						lastX = ev.getX();
						getParent().requestDisallowInterceptTouchEvent(true);
					}
	
				}else if (getCurrentItem() == getAdapter().getCount() - 1){
					// Mirror of the first-page case: a move where x has not increased releases the
					// parent until slidingLeft latches.
					if(lastX >= ev.getX() && !slidingLeft)
					{
						getParent().requestDisallowInterceptTouchEvent(false);
					}else
					{
						slidingLeft=true;
						lastX = ev.getX();
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				
			    
			    
				break;
			case MotionEvent.ACTION_UP:
					getParent().requestDisallowInterceptTouchEvent(false);
					Log.i("Gallery View Pager","touch event:ACTION_UP");
					lastX = ev.getX();
					// Clearing both latches lets the next gesture's edge checks start fresh.
					slidingRight=false;
					slidingLeft=false;
					
					if (click){
						galleryInterface.clickPage();
					}
					mooveCount = 0;
					click = false;
					
					
					
			    
				break;
		}

		// The pager still runs its own paging for every event, and returning true keeps the whole
		// gesture in this view.
		super.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onClick(View v) {
		Log.i("Gallery View Pager","Click");
	}
	
	/**
	 * onTouch is called for every touch event; clickPage is called when a gesture ends with no
	 * move events.
	 */
	public interface GalleryInterface {
		void clickPage();
		void onTouch();
		
	}

}
