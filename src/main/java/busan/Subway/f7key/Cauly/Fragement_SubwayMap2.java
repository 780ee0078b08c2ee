/*
 * Shows the subway map inside a vertical ScrollView and a HorizontalScrollView, with one touch
 * listener shared by both that turns each drag into a scroll of both views together. The last raw
 * screen position is kept in currentX/currentY between touch events, and scrollby splits each drag
 * delta into its horizontal and vertical parts.
 */
package busan.Subway.f7key.Cauly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

public class Fragement_SubwayMap2 extends Fragment
{
	private View rootView;
	private ScrollView Scroll_Vertical;
	private HorizontalScrollView Scroll_horizontal;
	/**
	 * Raw screen coordinates of the previous touch event, set on ACTION_DOWN and after every
	 * event, so each move is measured from the last one.
	 */
	private int currentX = 0;
	private int currentY = 0;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(R.layout.tab_subwaymap, container, false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		 
		Scroll_Vertical = rootView.findViewById(R.id.sv);
		Scroll_horizontal = rootView.findViewById(R.id.hv);
			
		// Dragging scrolls both the vertical and the horizontal view together
		View.OnTouchListener eventTouch = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN: 
						currentX = (int) event.getRawX();
						currentY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						break;
						 
					case MotionEvent.ACTION_MOVE: 
						// The delta is old minus new, so dragging the finger from raw X 200 to 170
						// scrolls by +30 and the map moves left with the finger.
						int newX = (int) event.getRawX();
						int newY = (int) event.getRawY(); 
						scrollby(currentX - newX, currentY - newY);
						currentX = newX;
						currentY = newY;
						break;
					
					default:
						break; 
				}  
				currentX = (int) event.getRawX();
				currentY = (int) event.getRawY();
				// Consumed, so the scroll views do not scroll themselves as well and double the
				// move.
				return true;
			}
		};
		Scroll_Vertical.setOnTouchListener(eventTouch);
		Scroll_horizontal.setOnTouchListener(eventTouch);
		return rootView;
	}
	
	/**
	 * Each view gets only its own axis: the horizontal view takes moveX and the vertical view
	 * takes moveY.
	 */
	public void scrollby(int moveX, int moveY)
	{
		Scroll_horizontal.scrollBy(moveX, 0);
		Scroll_Vertical.scrollBy(0, moveY);
	}
}
