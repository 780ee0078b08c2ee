package Class.Busan.Subway.f7key.Cauly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own data: the setup version in "myversion", which starts at 0 so that the first
 * launch runs its setup, and the saved stations in "favorite".
 */
public class MyDatabase extends SQLiteOpenHelper
{
    public MyDatabase( Context context )
    {
        super( context, "mydata.db", null, 1 );
    }

    @Override
    public void onCreate( SQLiteDatabase db )
    {
        db.execSQL( "create table myversion( id integer primary key, myver integer );" );
        db.execSQL( "insert into myversion values( ?, ? );", new Object[]{ 1, 0 } );
        db.execSQL( "create table favorite( line integer, linenumber integer, name text );" );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
    }
}
