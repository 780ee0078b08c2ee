/*
 * Hosts the navigation drawer, swaps the search, favorites and map fragments into one container,
 * and runs a first-launch database setup on a worker thread. onCreate builds the drawer, the
 * banner ad, the close ad and a progress dialog that cannot be cancelled, then starts MyThread.
 * The thread creates the nickname table when the stored version is 0, then posts to handler.
 * handler dismisses the dialog and selects the first drawer item. Back closes an open drawer
 * first; otherwise it shows the close ad if loaded, or a yes/no dialog, and both paths can end in
 * exit.
 */
package busan.Subway.f7key.Cauly;

import Class.Busan.Subway.f7key.Cauly.Constants;
import Class.Busan.Subway.f7key.Cauly.MyDatabase;
import Class.Busan.Subway.f7key.Cauly.MyDatabase2;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyCloseAd;
import com.fsn.cauly.CaulyCloseAdListener;
import com.google.android.material.navigation.NavigationView;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CaulyCloseAdListener
{
    private Dialog dialog;
    private AlertDialog.Builder builder;
    /**
     * Set to true on the worker thread when the first-launch setup runs.
     */
    private boolean updated = false;
    /**
     * Banner view; it is null until initAdFit finds it and again after onDestroy, so the lifecycle
     * methods check for null before forwarding to it.
     */
    private BannerAdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener( this );

        initAdFit();

        CaulyAdInfo adInfo= new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").build();
        mCloseAd = new CaulyCloseAd();
        mCloseAd.setAdInfo(adInfo);
        mCloseAd.setCloseAdListener(this);

        setDialog();
        // Shown before the thread starts and dismissed only by handler. Because it cannot be
        // cancelled, back cannot close it while setup runs.
        dialog.show();

        MyThread thread = new MyThread();
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        if (mCloseAd != null)
            mCloseAd.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adView != null){
            adView.destroy();
            adView = null;
        }
    }

    private void initAdFit() {
        adView = findViewById(R.id.adview);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int i) {
            }

            @Override
            public void onAdClicked() {
            }
        });
        adView.setClientId("YOUR_ADFIT_CLIENT_ID");
        adView.setVisibility(View.VISIBLE);
        adView.loadAd();
    }

    /**
     * Returns column 1 of the last row in myversion, or 0 when the table has no rows, which is
     * what marks a first launch.
     */
    private int getVersionInfoFromDB() {

        int ver = 0;

        MyDatabase2 myDatabase2 = new MyDatabase2( this );
        SQLiteDatabase database;
        MyDatabase myDatabase = new MyDatabase( this );
        database = myDatabase.getReadableDatabase();

        Cursor cursor;
        cursor = database.query( "myversion", Constants.MYVERSION, null, null, null, null, null );

        while ( cursor.moveToNext() == true )
        {
            ver = cursor.getInt( 1 );
        }

        cursor.close();
        database.close();

        myDatabase2.close();

        return ver;
    }

    /**
     * Creates the myNickName table and seeds it with the row whose id is 1. execSQL throws if the
     * table already exists, so this may run only once; the version check together with
     * setVersion(1) ensures that.
     */
    private void update2()
    {
        SQLiteDatabase database;
        MyDatabase myDatabase = new MyDatabase( this );
        database = myDatabase.getWritableDatabase();

        String sqlString = "create table myNickName( id integer primary key, name varchar2, nickid integer, temp varchar2 );";
        database.execSQL( sqlString );

        sqlString = "insert into myNickName values( 1, '', 0, '' );";
        database.execSQL( sqlString );

        database.close();
    }

    /**
     * Updates only the row whose id is 1 and inserts nothing, so that row must already exist for
     * the version to change.
     */
    private void setVersion( int value )
    {
        SQLiteDatabase database;
        MyDatabase myDatabase = new MyDatabase( this );
        database = myDatabase.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put( "myver", value );
        database.update( "myversion", values, "id = 1", null );

        database.close();
    }

    class MyThread extends Thread
    {
        public MyThread()
        {
        }

        public void run()
        {
            // One setup at a time: the activity that a turned screen creates waits for the first
            // one's setup, then finds version 1.
            synchronized ( MainActivity.class ) {
                // First launch: create the nickname table and mark the schema as version 1
                if( getVersionInfoFromDB() == 0 ) {

                    updated = true;
                    update2();
                    // Written after update2, so version 1 marks a setup whose table was created.
                    setVersion(1);
                }
            }
            // Sent whether or not setup was needed and after the lock is released, so every start
            // ends with the dialog dismissed and a first screen chosen.
            handler.sendMessage( handler.obtainMessage() );
        }
    }

    /**
     * Built in a field initializer on the main thread, so handleMessage runs on the main thread,
     * where the dialog and the views can be touched.
     */
    final Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // A turned screen has destroyed this activity, and the new one runs its own setup.
            if ( isDestroyed() )
                return;
            dialog.dismiss();
            NavigationView navigationView = findViewById(R.id.nav_view);
            // Calls the selection listener directly with the first menu item, which sets its title
            // and loads its fragment; the item is then marked checked in the drawer.
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
            navigationView.getMenu().getItem(0).setChecked(true);
        }
    };

    private void setDialog()
    {
        builder = new AlertDialog.Builder( MainActivity.this );
        builder.setCancelable( false );
        builder.setView(R.layout.progress);
        dialog = builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and only to the fragment that currently sits in
        // Main_container.
        if (resultCode == RESULT_OK ) {

            FragmentManager manager = getSupportFragmentManager();
            Fragment fragment = manager.findFragmentById(R.id.Main_container);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void setMyTitle( String text )
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle( text );
    }

    CaulyCloseAd mCloseAd;

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById( R.id.drawer_layout );
        if( drawer.isDrawerOpen( GravityCompat.START ) )
        {
            drawer.closeDrawer( GravityCompat.START );
        }
        else
        {
            // If the close ad has loaded, it is shown; otherwise the plain yes/no dialog is used.
            if (mCloseAd.isModuleLoaded()) {
                mCloseAd.show(this);
            } else {
                showDefaultClosePopup();
            }
        }
    }

    private void showDefaultClosePopup() {
        new AlertDialog.Builder(this).setTitle("").setMessage("종료 하시겠습니까?")
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        exit();
                    }
                }).setNegativeButton("아니요", null).show();
    }

    @Override
    public void onRightClicked(CaulyCloseAd caulyCloseAd) {
        exit();
    }

    @Override
    public void onLeftClicked(CaulyCloseAd caulyCloseAd) {
    }

    @Override
    public void onFailedToReceiveCloseAd(CaulyCloseAd caulyCloseAd, int i, String s) {
    }

    @Override
    public void onReceiveCloseAd(CaulyCloseAd caulyCloseAd, boolean b) {
    }

    @Override
    public void onShowedCloseAd(CaulyCloseAd caulyCloseAd, boolean b) {
    }

    @Override
    public void onLeaveCloseAd(CaulyCloseAd caulyCloseAd) {
    }

    /**
     * finish ends the activity, then System.exit stops the whole process.
     */
    private void exit() {
        finish();
        System.exit(0);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        FragmentManager fragmentManager = getSupportFragmentManager();

        if( id == R.id.nav_menu1 )
        {
            setMyTitle( "검색" );
            // Replace keeps a single fragment in the container. Nothing is added to the back
            // stack, and back goes through onBackPressed. The setup's handler may pick this item
            // after the activity has stopped, and a recreated activity picks it again, so the
            // commits allow state loss.
            fragmentManager.beginTransaction().replace( R.id.Main_container, new Fragment_NameSearch() ).commitAllowingStateLoss();
        }
        else if( id == R.id.nav_menu2 )
        {
            setMyTitle( "즐겨찾기" );
            fragmentManager.beginTransaction().replace( R.id.Main_container, new Fragment_Favorite() ).commitAllowingStateLoss();
        }
        else if( id == R.id.nav_menu3 )
        {
            setMyTitle( "노선도" );
            fragmentManager.beginTransaction().replace( R.id.Main_container, new Fragment_SubwayMap() ).commitAllowingStateLoss();
        }

        // The drawer closes after any selection, including an id that matches no branch.
        DrawerLayout drawer = findViewById( R.id.drawer_layout );
        drawer.closeDrawer( GravityCompat.START );

        return true;
    }

    /**
     * Holds the same code string that onCreate passes to CaulyAdInfoBuilder.
     */
    private static final String APP_CODE = "YOUR_CAULY_APP_CODE";
}
