/*
 * Builds the shipped database the first time it is opened, from SQLiteOpenHelper's onCreate. It
 * writes one stationinfo row per station of each line in Constants.LINES. It then creates
 * timeTable with one text column per Constants.TIMETABLE entry and inserts one row per line of the
 * asset file. The column lists in Constants set both the table layout and the order in which
 * values are read back.
 */
package Class.Busan.Subway.f7key.Cauly;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The data that ships with the app: "stationinfo", every station of Constants' lines, and
 * "timeTable", read from the asset timetable.txt. Each of its lines holds, separated by tabs, the
 * station code, the day type (0 weekday, 1 Saturday, 2 Sunday) and the 40 time columns.
 */
public class MyDatabase2 extends SQLiteOpenHelper
{
    /**
     * Kept for the asset read in onCreate, which runs when the database is first opened, not in
     * the constructor.
     */
    private Context context;

    public MyDatabase2( Context context )
    {
        super( context, "subway.db", null, 1 );
        this.context = context;
    }

    @Override
    public void onCreate( SQLiteDatabase db )
    {
        db.execSQL( "create table stationinfo( line integer, number text, name text );" );

        int[] offsets = { 70094, 70200, 70300, 70400, 70900 };

        for ( int line = 0; line < Constants.LINES.length; line++ )
        {
            // Skips the empty ends at index 0 and at the last index.
            for ( int index = 1; index < Constants.LINES[line].length - 1; index++ )
            {
                ContentValues values = new ContentValues();
                values.put( Constants.STATIONINFO[0], line + 1 );
                values.put( Constants.STATIONINFO[1], String.valueOf( offsets[line] + index ) );
                values.put( Constants.STATIONINFO[2], Constants.LINES[line][index] );
                db.insertOrThrow( "stationinfo", null, values );
            }
        }

        StringBuilder create = new StringBuilder( "create table timeTable( lineNumber integer, type integer" );
        for ( String column : Constants.TIMETABLE )
        {
            create.append( ", " ).append( column ).append( " text" );
        }
        db.execSQL( create.append( " );" ).toString() );

        try ( BufferedReader reader = new BufferedReader( new InputStreamReader( context.getAssets().open( "timetable.txt" ), StandardCharsets.UTF_8 ) ) )
        {
            String row;
            while ( ( row = reader.readLine() ) != null )
            {
                // The -1 limit keeps trailing empty cells, so a row whose last hours have no
                // departures still has all 42 cells the loop below reads.
                String[] cells = row.split( "\t", -1 );

                ContentValues values = new ContentValues();
                values.put( "lineNumber", Integer.parseInt( cells[0] ) );
                values.put( "type", Integer.parseInt( cells[1] ) );
                for ( int column = 0; column < Constants.TIMETABLE.length; column++ )
                {
                    values.put( Constants.TIMETABLE[column], cells[column + 2] );
                }
                db.insertOrThrow( "timeTable", null, values );
            }
        }
        catch ( IOException e )
        {
            // onCreate cannot throw a checked exception, so the read failure is rethrown
            // unchecked.
            throw new IllegalStateException( "timetable.txt could not be read", e );
        }
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
    }
}
