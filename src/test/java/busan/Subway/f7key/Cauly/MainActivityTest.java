/*
 * Drives the launcher screen under Robolectric through four paths. They are the first launch and
 * its setup, a setup that finishes after its activity was recreated or stopped, the drawer's
 * navigation, and the back key closing the drawer before asking to exit. Most tests start through
 * Screens.startMain, which runs the main looper until the background setup has shown a fragment.
 * The drawer tests step the drawer's slide by hand because no frames are drawn.
 */
package busan.Subway.f7key.Cauly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import Class.Busan.Subway.f7key.Cauly.MyDatabase;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest
{
    @Test
    public void firstLaunchRunsTheSetupOnceAndEveryLaunchOpensSearch() throws Exception
    {
        // Two launches share the same app data: the second must find the setup already done and
        // still open search with no dialog showing.
        for ( int launch = 0; launch < 2; launch++ )
        {
            MainActivity activity = Screens.startMain();

            assertEquals( "검색", activity.getSupportActionBar().getTitle() );
            assertTrue( activity.getSupportFragmentManager().findFragmentById( R.id.Main_container ) instanceof Fragment_NameSearch );
            assertFalse( ShadowDialog.getLatestDialog().isShowing() );
        }

        // After both launches the stored setup version has moved from its initial 0 to 1.
        SQLiteDatabase database = new MyDatabase( RuntimeEnvironment.getApplication() ).getReadableDatabase();
        Cursor version = database.rawQuery( "select myver from myversion", null );
        assertTrue( version.moveToFirst() );
        assertEquals( 1, version.getInt( 0 ) );
        assertEquals( 1, database.rawQuery( "select * from myNickName", null ).getCount() );
        database.close();
    }

    @Test
    public void setupThatEndsAfterTheScreenTurnsOrTheAppIsLeftStillOpensSearch() throws Exception
    {
        ActivityController<MainActivity> turned;
        ActivityController<MainActivity> left;
        // The setups wait on this lock, so they end only after both activities have changed.
        synchronized ( MainActivity.class )
        {
            // One activity is recreated as on a screen turn, and the other is paused and stopped
            // as when the app is left, both while their setups are held back.
            turned = Robolectric.buildActivity( MainActivity.class ).setup().recreate();
            left = Robolectric.buildActivity( MainActivity.class ).setup().pause().stop();
        }
        // Both must still end on the search fragment, although the recreated one is a new instance
        // and not the one that started the setup.
        Screens.waitUntil( () -> opened( turned.get() ) && opened( left.get() ) );

        // The left activity is brought back to the front so its list can be checked as shown.
        left.restart().resume();
        for ( MainActivity activity : List.of( turned.get(), left.get() ) )
        {
            assertEquals( "검색", activity.getSupportActionBar().getTitle() );
            assertTrue( activity.findViewById( R.id.listViewNameSearch ).isShown() );
        }
    }

    private static boolean opened( MainActivity activity )
    {
        return activity.getSupportFragmentManager().findFragmentById( R.id.Main_container ) instanceof Fragment_NameSearch;
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() throws Exception
    {
        MainActivity activity = Screens.startMain();
        DrawerLayout drawer = activity.findViewById( R.id.drawer_layout );
        NavigationView navigation = activity.findViewById( R.id.nav_view );

        // Menu order 2, 3, 1 makes every tap change the screen and ends back on search.
        int[] items = { R.id.nav_menu2, R.id.nav_menu3, R.id.nav_menu1 };
        String[] titles = { "즐겨찾기", "노선도", "검색" };
        Class<?>[] screens = { Fragment_Favorite.class, Fragment_SubwayMap.class, Fragment_NameSearch.class };

        for ( int i = 0; i < items.length; i++ )
        {
            // Opened without animation, then the looper is idled so the drawer counts as open
            // before an item is chosen.
            drawer.openDrawer( GravityCompat.START, false );
            shadowOf( Looper.getMainLooper() ).idle();
            navigation.getMenu().performIdentifierAction( items[i], 0 );
            waitUntilClosed( drawer );

            assertEquals( titles[i], activity.getSupportActionBar().getTitle() );
            assertEquals( screens[i], activity.getSupportFragmentManager().findFragmentById( R.id.Main_container ).getClass() );
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExiting() throws Exception
    {
        MainActivity activity = Screens.startMain();
        DrawerLayout drawer = activity.findViewById( R.id.drawer_layout );

        drawer.openDrawer( GravityCompat.START, false );
        shadowOf( Looper.getMainLooper() ).idle();
        // The first back press only closes the open drawer; no exit question appears.
        activity.onBackPressed();
        waitUntilClosed( drawer );
        assertFalse( ShadowDialog.getLatestDialog().isShowing() );

        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals( "종료 하시겠습니까?", Screens.text( ask.getWindow().getDecorView(), android.R.id.message ) );
        assertEquals( "아니요", ask.getButton( DialogInterface.BUTTON_NEGATIVE ).getText().toString() );
        // Choosing No dismisses the question and leaves the activity running.
        ask.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
        Screens.waitUntil( () -> !ask.isShowing() );
        assertFalse( activity.isFinishing() );

        activity.onBackPressed();
        Button yes = ( (AlertDialog) ShadowDialog.getLatestDialog() ).getButton( DialogInterface.BUTTON_POSITIVE );
        assertEquals( "예", yes.getText().toString() );
        // exit() ends the process with System.exit(0): trap it so that the test runner lives on.
        System.setSecurityManager( new SecurityManager()
        {
            @Override
            public void checkPermission( Permission permission )
            {
            }

            @Override
            public void checkExit( int status )
            {
                throw new SecurityException( "exit " + status );
            }
        } );
        try
        {
            yes.performClick();
            // Keeps running the main looper so work posted by the click can run; the trapped exit
            // throws out of this wait.
            Screens.waitUntil( () -> false );
            fail( "예 did not exit" );
        }
        catch ( SecurityException exit )
        {
            assertEquals( "exit 0", exit.getMessage() );
        }
        finally
        {
            System.setSecurityManager( null );
        }
        // Choosing Yes also finished the activity.
        assertTrue( activity.isFinishing() );
    }

    /**
     * Robolectric draws no frames, so the drawer's closing slide is stepped as each frame would.
     */
    private static void waitUntilClosed( DrawerLayout drawer ) throws InterruptedException
    {
        Screens.waitUntil( () ->
        {
            // Each call advances the drawer's settling slide by one step.
            drawer.computeScroll();
            return !drawer.isDrawerOpen( GravityCompat.START );
        } );
    }
}
