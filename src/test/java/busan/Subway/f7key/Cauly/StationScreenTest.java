package busan.Subway.f7key.Cauly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Class.Busan.Subway.f7key.Cauly.Constants;
import Class.Busan.Subway.f7key.Cauly.MyDatabase;
import Class.Busan.Subway.f7key.Cauly.MyDatabase2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class StationScreenTest
{
    @Test
    public void tappingASearchResultOpensItsStationScreenWithBothViews() throws Exception
    {
        MainActivity activity = Screens.startMain();
        ListView results = activity.findViewById( R.id.listViewNameSearch );
        // The intent the search result sends is replayed into PopupMain, so the screen is checked
        // with exactly the extras search passes.
        results.performItemClick( results.getChildAt( 0 ), 0, results.getAdapter().getItemId( 0 ) );

        PopupMain screen = Screens.openStation( shadowOf( activity ).getNextStartedActivity() );

        assertEquals( " <- 다대포해수욕장행", Screens.text( screen, R.id.TimeTableNowDirection01 ) );
        assertEquals( " 노포행 -> ", Screens.text( screen, R.id.TimeTableNowDirection02 ) );
        // Captions read previous, current, next; the first station has no previous one, so that
        // caption is empty.
        assertStations( screen, R.id.TimeTableNowTEXT1, "", "다대포해수욕장", "다대포항" );
        // The first station has departures only towards the far end.
        View first = Screens.row( screen.findViewById( R.id.listViewTimeTableNow ), 0 );
        assertEquals( " ", Screens.text( first, R.id.TimeTableNowP01 ) );

        ListView day = openDayTimetable( screen );
        assertStations( screen, R.id.TimeTableTEXT1, "", "다대포해수욕장", "다대포항" );
        // 20 rows, one per hour from 5 to 24.
        assertEquals( 20, day.getAdapter().getCount() );

        // Switching back must show next departures again for the same station.
        screen.findViewById( R.id.PopupNow ).performClick();
        Screens.waitUntil( () -> screen.findViewById( R.id.listViewTimeTableNow ) != null );
        assertStations( screen, R.id.TimeTableNowTEXT1, "", "다대포해수욕장", "다대포항" );
    }

    @Test
    public void nextDeparturesAreTheNextTenEachWayFromNow() throws Exception
    {
        // Retries until a load fits within one clock minute; each pass opens a fresh screen for
        // 다대포항 (70096).
        while ( true )
        {
            Calendar start = Calendar.getInstance();
            PopupMain screen = Screens.openStation( 1, "70096", "다대포항" );
            ListView list = screen.findViewById( R.id.listViewTimeTableNow );
            List<String> shown = new ArrayList<>();
            for ( int position = 0; position < list.getAdapter().getCount(); position++ )
            {
                View row = Screens.row( list, position );
                // Read in the order P01, P03, P02, P04 so each row gives left time, left wait,
                // right time, right wait, matching the order built below.
                for ( int id : new int[]{ R.id.TimeTableNowP01, R.id.TimeTableNowP03, R.id.TimeTableNowP02, R.id.TimeTableNowP04 } )
                {
                    shown.add( Screens.text( row, id ) );
                }
            }
            Calendar end = Calendar.getInstance();
            // A minute that turned while the screen loaded changes the answer: look again.
            if ( minuteOf( start ) != minuteOf( end ) )
            {
                continue;
            }

            // Start and end fall in the same minute, so the start's day type and minute are the
            // ones the screen used.
            String[] cells = timetable( "70096", typeOf( start ) );
            List<String> expected = new ArrayList<>();
            List<String> left = nextTen( cells, 0, minuteOf( start ) );
            List<String> right = nextTen( cells, 1, minuteOf( start ) );
            // Ten rows, each holding one left and one right departure, both as a time and a wait.
            for ( int position = 0; position < 10; position++ )
            {
                expected.add( left.get( position * 2 ) );
                expected.add( left.get( position * 2 + 1 ) );
                expected.add( right.get( position * 2 ) );
                expected.add( right.get( position * 2 + 1 ) );
            }
            assertEquals( expected, shown );
            return;
        }
    }

    @Test
    public void departureTimesReadOnTheTwelveHourClock() throws Exception
    {
        // amOrPm is private, so it is called by reflection on an instance built with the
        // no-argument constructor.
        Method amOrPm = Fragement_TimeTableNow.class.getDeclaredMethod( "amOrPm", String.class );
        amOrPm.setAccessible( true );
        Fragement_TimeTableNow view = new Fragement_TimeTableNow();

        assertEquals( "05:30 AM", amOrPm.invoke( view, "05:30" ) );
        assertEquals( "12:05 PM", amOrPm.invoke( view, "12:05" ) );
        assertEquals( "03:40 PM", amOrPm.invoke( view, "15:40" ) );
        assertEquals( "11:02 PM", amOrPm.invoke( view, "23:02" ) );
        // Hour 24 is past midnight and reads as 12 AM, while hour 12 reads as 12 PM.
        assertEquals( "12:10 AM", amOrPm.invoke( view, "24:10" ) );
    }

    @Test
    public void dayTimetableShowsTodayFirstAndEachDayOnItsSwitch() throws Exception
    {
        Calendar today = Calendar.getInstance();
        PopupMain screen = Screens.openStation( 1, "70096", "다대포항" );
        ListView list = openDayTimetable( screen );
        // Indexed by day type: 0 weekday, 1 Saturday, 2 Sunday.
        int[] switches = { R.id.TimeTableMON, R.id.TimeTableSAT, R.id.TimeTableSUN };

        // Only a day that turned while the screen opened can make today's choice differ.
        if ( typeOf( today ) == typeOf( Calendar.getInstance() ) )
        {
            assertDay( screen, list, switches, typeOf( today ) );
        }
        // Each switch is tapped in turn, Saturday, Sunday, then weekday, and the list must reload
        // with that day's rows; it ends on the weekday timetable.
        for ( int type : new int[]{ 1, 2, 0 } )
        {
            Screens.tapAndReload( screen.findViewById( switches[type] ), list );
            assertDay( screen, list, switches, type );
        }

        String[] hours = { "| 5 AM |", "| 12 PM |", "| 1 PM |", "| 12 AM |" };
        // Row r is hour 5 + r: row 7 is 12 (12 PM), row 8 is 13 (1 PM) and row 19 is 24 (12 AM).
        int[] rows = { 0, 7, 8, 19 };
        for ( int i = 0; i < rows.length; i++ )
        {
            assertEquals( hours[i], Screens.text( Screens.row( list, rows[i] ), R.id.TimeTableP02 ) );
        }
    }

    @Test
    public void tappingANeighbourStepsThereUntilTheLineEnds() throws Exception
    {
        ActivityController<PopupMain> controller = Screens.station( 1, "70095", "다대포해수욕장" );
        PopupMain screen = Screens.loaded( controller );
        ListView now = screen.findViewById( R.id.listViewTimeTableNow );

        // 70095 is the first station, so its previous caption is empty and tapping it only shows a
        // toast.
        screen.findViewById( R.id.TimeTableNowTEXT1 ).performClick();
        assertEquals( "이전 역이 존재 하지 않습니다.", ShadowToast.getTextOfLatestToast() );

        // Tapping the next caption moves this same screen to 다대포항 and reloads the list.
        Screens.tapAndReload( screen.findViewById( R.id.TimeTableNowTEXT3 ), now );
        assertStations( screen, R.id.TimeTableNowTEXT1, "다대포해수욕장", "다대포항", "낫개" );
        // Reloaded: the second station has departures towards the first one too.
        assertTrue( Screens.text( Screens.row( now, 0 ), R.id.TimeTableNowP01 ).matches( "\\d\\d:\\d\\d [AP]M" ) );
        // Turning the screen keeps the view and the station stepped to.
        assertStations( Screens.loaded( controller.recreate() ), R.id.TimeTableNowTEXT1, "다대포해수욕장", "다대포항", "낫개" );

        controller = Screens.station( 1, "70134", "노포" );
        screen = Screens.loaded( controller );
        ListView day = openDayTimetable( screen );

        screen.findViewById( R.id.TimeTableTEXT3 ).performClick();
        assertEquals( "다음 역이 존재 하지 않습니다.", ShadowToast.getTextOfLatestToast() );

        // Stepping back from the last station moves to 범어사.
        Screens.tapAndReload( screen.findViewById( R.id.TimeTableTEXT1 ), day );
        assertStations( screen, R.id.TimeTableTEXT1, "남산", "범어사", "노포" );
        assertStations( Screens.loaded( controller.recreate() ), R.id.TimeTableTEXT1, "남산", "범어사", "노포" );
    }

    @Test
    public void favouriteButtonsSaveAStationOnce() throws Exception
    {
        PopupMain screen = Screens.openStation( 1, "70095", "다대포해수욕장" );

        // The first tap saves; a second tap for the same station only reports that it is already
        // saved.
        screen.findViewById( R.id.TimeTableNowFavorite ).performClick();
        assertEquals( "'다대포해수욕장' 을(를) 저장 하였습니다. ", ShadowToast.getTextOfLatestToast() );
        screen.findViewById( R.id.TimeTableNowFavorite ).performClick();
        assertEquals( "'다대포해수욕장' 은(는) 즐겨찾기에 추가되어 있습니다. ", ShadowToast.getTextOfLatestToast() );

        ListView day = openDayTimetable( screen );
        // The day view's button also finds 다대포해수욕장 already saved.
        screen.findViewById( R.id.TimeTableFavorite ).performClick();
        assertEquals( "'다대포해수욕장' 은(는) 즐겨찾기에 추가되어 있습니다. ", ShadowToast.getTextOfLatestToast() );
        // After stepping to 다대포항, the button saves that station, not the one the screen opened
        // with.
        Screens.tapAndReload( screen.findViewById( R.id.TimeTableTEXT3 ), day );
        screen.findViewById( R.id.TimeTableFavorite ).performClick();
        assertEquals( "'다대포항' 을(를) 저장 하였습니다. ", ShadowToast.getTextOfLatestToast() );

        SQLiteDatabase database = new MyDatabase( RuntimeEnvironment.getApplication() ).getReadableDatabase();
        // Sorted by station code so the expected order is fixed; the integer columns are read as
        // text through getString.
        Cursor saved = database.query( "favorite", Constants.FAVORITE, null, null, null, null, "linenumber" );
        List<String> rows = new ArrayList<>();
        while ( saved.moveToNext() )
        {
            rows.add( saved.getInt( 0 ) + " " + saved.getString( 1 ) + " " + saved.getString( 2 ) );
        }
        database.close();
        // Exactly one row per station shows that the repeated taps added nothing.
        assertEquals( List.of( "1 70095 다대포해수욕장", "1 70096 다대포항" ), rows );
    }

    private static ListView openDayTimetable( PopupMain screen ) throws InterruptedException
    {
        screen.findViewById( R.id.PopupDay ).performClick();
        // Waits for both the list and its adapter, so the returned list already holds rows.
        Screens.waitUntil( () -> screen.findViewById( R.id.listViewTimeTable ) != null
                && ( (ListView) screen.findViewById( R.id.listViewTimeTable ) ).getAdapter() != null );
        return screen.findViewById( R.id.listViewTimeTable );
    }

    private static void assertStations( PopupMain screen, int first, String previous, String current, String next )
    {
        // The second and third caption ids follow from which view's first id was passed.
        int second = first == R.id.TimeTableTEXT1 ? R.id.TimeTableTEXT2 : R.id.TimeTableNowTEXT2;
        int third = first == R.id.TimeTableTEXT1 ? R.id.TimeTableTEXT3 : R.id.TimeTableNowTEXT3;
        assertEquals( previous, Screens.text( screen, first ) );
        assertEquals( current, Screens.text( screen, second ) );
        assertEquals( next, Screens.text( screen, third ) );
    }

    /**
     * The chosen day's switch is dark and its rows are that day's timetable.
     */
    private static void assertDay( PopupMain screen, ListView list, int[] switches, int type )
    {
        for ( int i = 0; i < switches.length; i++ )
        {
            // The chosen switch's text is dark gray and the other two are white.
            int colour = ( (TextView) screen.findViewById( switches[i] ) ).getCurrentTextColor();
            assertEquals( i == type ? Color.DKGRAY : Color.WHITE, colour );
        }
        String[] cells = timetable( "70096", type );
        // Row r's left cell is column 2r and its right cell 2r + 1, matching TIMETABLE's
        // left-then-right order per hour.
        for ( int row = 0; row < 20; row++ )
        {
            View shown = Screens.row( list, row );
            assertEquals( cells[row * 2], Screens.text( shown, R.id.TimeTableP01 ) );
            assertEquals( cells[row * 2 + 1], Screens.text( shown, R.id.TimeTableP03 ) );
        }
    }

    private static int typeOf( Calendar day )
    {
        int week = day.get( Calendar.DAY_OF_WEEK );
        // Matches the timetable's day types: Saturday 1, Sunday 2, any other day 0.
        return week == Calendar.SATURDAY ? 1 : week == Calendar.SUNDAY ? 2 : 0;
    }

    private static int minuteOf( Calendar time )
    {
        // Minutes since midnight; 23:02 gives 1382.
        return time.get( Calendar.HOUR_OF_DAY ) * 60 + time.get( Calendar.MINUTE );
    }

    /**
     * The shipped time columns of one station and day type.
     */
    private static String[] timetable( String number, int type )
    {
        SQLiteDatabase database = new MyDatabase2( RuntimeEnvironment.getApplication() ).getReadableDatabase();
        // Columns come back in Constants.TIMETABLE order, so cells[column] lines up with the
        // asset's time columns.
        Cursor row = database.query( "timeTable", Constants.TIMETABLE, "lineNumber = ? and type = ?", new String[]{ number, String.valueOf( type ) }, null, null, null );
        row.moveToFirst();
        String[] cells = new String[Constants.TIMETABLE.length];
        for ( int column = 0; column < cells.length; column++ )
        {
            cells[column] = row.getString( column );
        }
        database.close();
        return cells;
    }

    /**
     * The ten departures of one direction (0 left, 1 right) that come soonest after the given
     * minute of the day, wrapping to the next day, each as its 12-hour time and its wait.
     */
    private static List<String> nextTen( String[] cells, int side, int now )
    {
        List<Integer> waits = new ArrayList<>();
        for ( int column = side; column < cells.length; column += 2 )
        {
            // A cell holds one hour's minutes separated by spaces; empty pieces, from extra spaces
            // or an empty cell, are skipped.
            for ( String minute : cells[column].split( " " ) )
            {
                if ( !minute.isEmpty() )
                {
                    // Column c is hour 5 + c / 2: column 39 (right24) with minute 10 gives 24 * 60
                    // + 10 = 1450. floorMod wraps departures already gone to the next day, so at
                    // 23:00 (1380) that one waits 70, while 05:30 (330) waits floorMod(−1050,
                    // 1440) = 390.
                    int departure = ( 5 + column / 2 ) * 60 + Integer.parseInt( minute );
                    waits.add( Math.floorMod( departure - now, 24 * 60 ) );
                }
            }
        }
        waits.sort( null );

        List<String> texts = new ArrayList<>();
        // Assumes the direction has at least ten departures in the day.
        for ( int wait : waits.subList( 0, 10 ) )
        {
            // Turns the wait back into a time of day: 1380 + 70 = 1450, and 1450 mod 1440 = 10,
            // which is hour 0. That shows as 12:10 AM with the wait 1시간 10분 후 도착.
            int time = ( now + wait ) % ( 24 * 60 );
            int hour = time / 60;
            texts.add( String.format( "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, time % 60, hour < 12 ? "AM" : "PM" ) );
            texts.add( wait < 60 ? wait + "분 후 도착" : wait / 60 + "시간 " + wait % 60 + "분 후 도착" );
        }
        return texts;
    }
}
