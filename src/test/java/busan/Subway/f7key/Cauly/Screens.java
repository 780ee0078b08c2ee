package busan.Subway.f7key.Cauly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part: starts the app's screens and runs the main looper until the screens'
 * background threads have posted their results.
 */
final class Screens
{
    static void waitUntil( BooleanSupplier done ) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 1 ) );
        while ( !done.getAsBoolean() )
        {
            if ( System.currentTimeMillis() > end )
            {
                throw new AssertionError( "the screen did not finish loading" );
            }
            Thread.sleep( 10 );
            shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 1 ) );
        }
    }

    /**
     * Launches the manifest's launcher activity and waits until its first-launch setup has shown
     * the first screen.
     */
    static MainActivity startMain() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
        Class<? extends Activity> launcher = Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class );
        MainActivity activity = (MainActivity) Robolectric.buildActivity( launcher, intent ).setup().get();
        waitUntil( () -> activity.getSupportFragmentManager().findFragmentById( R.id.Main_container ) != null );
        return activity;
    }

    /**
     * Starts the station screen with the intent that search or favourites sent, and waits for its
     * next departures.
     */
    static PopupMain openStation( Intent intent ) throws InterruptedException
    {
        return loaded( Robolectric.buildActivity( PopupMain.class, intent ).setup() );
    }

    static PopupMain openStation( int line, String number, String name ) throws InterruptedException
    {
        return loaded( station( line, number, name ) );
    }

    static ActivityController<PopupMain> station( int line, String number, String name )
    {
        Intent intent = new Intent( RuntimeEnvironment.getApplication(), PopupMain.class );
        intent.putExtra( "line", line ).putExtra( "number", number ).putExtra( "name", name );
        return Robolectric.buildActivity( PopupMain.class, intent ).setup();
    }

    /**
     * Waits until the view that the station screen shows, next departures or day timetable, has
     * loaded.
     */
    static PopupMain loaded( ActivityController<PopupMain> controller ) throws InterruptedException
    {
        PopupMain screen = controller.get();
        waitUntil( () -> loaded( screen, R.id.listViewTimeTableNow ) || loaded( screen, R.id.listViewTimeTable ) );
        return screen;
    }

    private static boolean loaded( PopupMain screen, int id )
    {
        ListView list = screen.findViewById( id );
        return list != null && list.getAdapter() != null;
    }

    /**
     * Taps a view and waits until the list shows a new load.
     */
    static void tapAndReload( View view, ListView list ) throws InterruptedException
    {
        Object before = list.getAdapter();
        view.performClick();
        waitUntil( () -> list.getAdapter() != null && list.getAdapter() != before );
    }

    static String text( View parent, int id )
    {
        return ( (TextView) parent.findViewById( id ) ).getText().toString();
    }

    static String text( Activity activity, int id )
    {
        return text( activity.getWindow().getDecorView(), id );
    }

    /**
     * The list's rows as the list would draw them.
     */
    static View row( ListView list, int position )
    {
        return list.getAdapter().getView( position, null, list );
    }
}
