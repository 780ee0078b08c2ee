/*
 * Checks the main screen's station lists against the shipped data. It covers the name search, the
 * search box's suggestions, a favourites list fed by rows written straight into the user database,
 * and dragging the route map. Rows are built through Screens.row from the adapter. assertRow
 * compares each row's label, name and line picture.
 */
package busan.Subway.f7key.Cauly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Class.Busan.Subway.f7key.Cauly.MyDatabase;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith( RobolectricTestRunner.class )
public class StationListTest
{
    @Test
    public void searchListsEveryStationThenNarrowsToTheTypedName() throws Exception
    {
        MainActivity activity = Screens.startMain();
        ListView list = activity.findViewById( R.id.listViewNameSearch );
        // 135 is one result per station of every line: 40 + 43 + 17 + 14 + 21 rows of stationinfo.
        assertEquals( " 검색 결과 (135개)", Screens.text( activity, R.id.TextViewNameSearchResult ) );
        assertEquals( 135, list.getAdapter().getCount() );

        search( activity, "서면" );

        assertEquals( " 검색 결과 (2개)", Screens.text( activity, R.id.TextViewNameSearchResult ) );
        assertEquals( 2, list.getAdapter().getCount() );
        assertRow( list, 0, "[ 1 호선 ] - [ 25 번 역 ]", "서면", R.drawable.line1 );
        assertRow( list, 1, "[ 2 호선 ] - [ 19 번 역 ]", "서면", R.drawable.line2 );

        // The light rail is labelled by its name, not by a line number.
        search( activity, "사상" );

        assertEquals( 2, list.getAdapter().getCount() );
        assertRow( list, 0, "[ 2 호선 ] - [ 27 번 역 ]", "사상", R.drawable.line2 );
        assertRow( list, 1, "[ 김해경전철 ] - [ 1 번 역 ]", "사상", R.drawable.line5 );
    }

    @Test
    public void typingOffersStationNames() throws Exception
    {
        MainActivity activity = Screens.startMain();
        AutoCompleteTextView box = activity.findViewById( R.id.AutoCompleteTextView01 );
        ListAdapter suggestions = box.getAdapter();

        box.setText( "서" );
        // Four distinct names start with 서 (서대신, 서면, 서동, 서부산유통지구); 서면 counts once because
        // Constants.LINE holds each name once.
        Screens.waitUntil( () -> suggestions.getCount() == 4 );

        for ( int i = 0; i < suggestions.getCount(); i++ )
        {
            assertTrue( suggestions.getItem( i ).toString().startsWith( "서" ) );
        }
    }

    @Test
    public void favouritesListOpenAndDeleteSavedStations() throws Exception
    {
        SQLiteDatabase database = new MyDatabase( RuntimeEnvironment.getApplication() ).getWritableDatabase();
        save( database, 1, 70119, "서면" );
        save( database, 5, 70903, "서부산유통지구" );
        database.close();

        // The rows are written before launch so the favourites screen reads them on its first
        // load.
        MainActivity activity = Screens.startMain();
        ( (NavigationView) activity.findViewById( R.id.nav_view ) ).getMenu().performIdentifierAction( R.id.nav_menu2, 0 );
        Screens.waitUntil( () -> activity.findViewById( R.id.listViewFavorite1 ) != null );
        ListView list = activity.findViewById( R.id.listViewFavorite1 );

        assertEquals( " 총 : 2개", Screens.text( activity, R.id.TextViewFovorite ) );
        assertRow( list, 0, "[ 1 호선 ] - [ 25 번 역 ]", "서면", R.drawable.line1 );
        assertRow( list, 1, "[ 김해경전철 ] - [ 3 번 역 ]", "서부산유통지구", R.drawable.line5 );

        // Tapping the second row must start the station screen with that row's line, its code as
        // text and its name as extras.
        list.performItemClick( list.getChildAt( 1 ), 1, list.getAdapter().getItemId( 1 ) );
        Intent opened = shadowOf( activity ).getNextStartedActivity();
        assertEquals( PopupMain.class.getName(), opened.getComponent().getClassName() );
        assertEquals( 5, opened.getIntExtra( "line", 0 ) );
        assertEquals( "70903", opened.getStringExtra( "number" ) );
        assertEquals( "서부산유통지구", opened.getStringExtra( "name" ) );

        // A long press on the first row offers 삭제 as its first item; choosing it removes 서면 and
        // updates the count and the list.
        assertTrue( list.showContextMenuForChild( list.getChildAt( 0 ) ) );
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals( "삭제", menu.getListView().getAdapter().getItem( 0 ).toString() );
        menu.getListView().performItemClick( null, 0, 0 );
        // The looper is idled so posted UI work, such as the toast, has run before the checks.
        shadowOf( Looper.getMainLooper() ).idle();

        assertEquals( "'서면' 을(를) 삭제 하였습니다. ", ShadowToast.getTextOfLatestToast() );
        assertEquals( " 총 : 1개", Screens.text( activity, R.id.TextViewFovorite ) );
        assertEquals( 1, list.getAdapter().getCount() );
        assertRow( list, 0, "[ 김해경전철 ] - [ 3 번 역 ]", "서부산유통지구", R.drawable.line5 );
    }

    @Test
    public void dragPansTheRouteMapBothWays() throws Exception
    {
        MainActivity activity = Screens.startMain();
        ( (NavigationView) activity.findViewById( R.id.nav_view ) ).getMenu().performIdentifierAction( R.id.nav_menu3, 0 );
        Screens.waitUntil( () -> activity.findViewById( R.id.sv ) != null );
        ScrollView vertical = activity.findViewById( R.id.sv );
        HorizontalScrollView horizontal = activity.findViewById( R.id.hv );

        long time = SystemClock.uptimeMillis();
        // All touches go to the vertical scroll view, yet the horizontal one must move too, so one
        // drag pans the map both ways.
        vertical.dispatchTouchEvent( MotionEvent.obtain( time, time, MotionEvent.ACTION_DOWN, 200, 300, 0 ) );
        int x = 0;
        int y = 0;
        for ( int step = 1; step <= 3; step++ )
        {
            vertical.dispatchTouchEvent( MotionEvent.obtain( time, time + step * 20, MotionEvent.ACTION_MOVE, 200 - step * 30, 300 - step * 30, 0 ) );
            // The baseline is taken after the first move, since the view can use part of it to
            // recognise the drag; each later move is 30 pixels in both directions.
            if ( step == 1 )
            {
                x = horizontal.getScrollX();
                y = vertical.getScrollY();
            }
        }

        // The map follows the finger, 60 pixels each way over the last two moves, and no further.
        assertEquals( x + 60, horizontal.getScrollX() );
        assertEquals( y + 60, vertical.getScrollY() );
    }

    private static void search( MainActivity activity, String name )
    {
        ( (AutoCompleteTextView) activity.findViewById( R.id.AutoCompleteTextView01 ) ).setText( name );
        // The text is set before the button is pressed, so the search uses the new name.
        activity.findViewById( R.id.ButtonNameSearch ).performClick();
    }

    /**
     * Writes a favorite row in the user table's layout, with the station code stored as an
     * integer.
     */
    private static void save( SQLiteDatabase database, int line, int number, String name )
    {
        ContentValues values = new ContentValues();
        values.put( "line", line );
        values.put( "linenumber", number );
        values.put( "name", name );
        database.insertOrThrow( "favorite", null, values );
    }

    private static void assertRow( ListView list, int position, String label, String name, int picture )
    {
        View row = Screens.row( list, position );
        assertEquals( label, Screens.text( row, R.id.NameSearch01 ) );
        assertEquals( name, Screens.text( row, R.id.NameSearch03 ) );
        // The picture is matched by the resource id the drawable was created from, as recorded by
        // Robolectric's shadow.
        assertEquals( picture, shadowOf( ( (ImageView) row.findViewById( R.id.NameSearch02 ) ).getDrawable() ).getCreatedFromResId() );
    }
}
