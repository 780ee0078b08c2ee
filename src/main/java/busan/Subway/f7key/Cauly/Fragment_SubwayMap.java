/*
 * Shows the subway map inside a vertical and a horizontal scroll view and pans both from one
 * shared touch listener. The listener keeps the last raw touch point in currentX and currentY.
 * Each move scrolls by the distance from that point and then stores the new point. Every other
 * action just resets the point, so the first move after a press is measured from the press.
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

public class Fragment_SubwayMap extends Fragment
{
    private View rootView;

    private ScrollView Scroll_Vertical;
    private HorizontalScrollView Scroll_horizontal;

    /**
     * Last raw screen coordinates of the touch, shared by the listener of both views.
     */
    private int currentX = 0;
    private int currentY = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        rootView =  inflater.inflate(R.layout.tab_subwaymap, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Scroll_Vertical = rootView.findViewById(R.id.sv);
        Scroll_horizontal = rootView.findViewById(R.id.hv);

        // Drags scroll both views together so the map can be panned diagonally
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch ( event.getAction() )
                {
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();

                        // For example, a finger moving from x=500 to x=460 gives 40, which scrolls
                        // the horizontal view 40 pixels further, so the map moves left with the
                        // finger.
                        scrollby( currentX - moveX, currentY - moveY );

                        currentX = moveX;
                        currentY = moveY;
                        break;
                    default:

                        currentX = (int) event.getRawX();
                        currentY = (int) event.getRawY();

                        break;
                }

                // Stores the point again after the switch, so the saved point is the latest event
                // whatever the action was.
                currentX = (int) event.getRawX();
                currentY = (int) event.getRawY();

                // Consumed, so the scroll views do not scroll themselves as well and double the move.
                return true;
            }
        };

        Scroll_Vertical.setOnTouchListener( onTouchListener );
        Scroll_horizontal.setOnTouchListener( onTouchListener );

        return rootView;
    }

    /**
     * Splits one delta between the two views: x goes to the horizontal view and y to the vertical
     * one.
     */
    public void scrollby( int x, int y )
    {
        Scroll_horizontal.scrollBy( x, 0 );
        Scroll_Vertical.scrollBy( 0, y );
    }
}
