package busan.Subway.f7key.Cauly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The station screen for the extras line, number and name: it opens on the next departures and
 * switches to the day timetable and back.
 */
public class PopupMain extends AppCompatActivity implements View.OnClickListener
{
    private Fragment timeTableNow;
    private Fragment timeTable;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.popup_main );

        Intent intent = getIntent();
        int line = intent.getIntExtra( "line", 0 );
        String number = intent.getStringExtra( "number" );
        String name = intent.getStringExtra( "name" );

        // After the screen turns, the view that was shown comes back with its own station.
        Fragment shown = getSupportFragmentManager().findFragmentById( R.id.Popup_container );
        timeTableNow = shown instanceof Fragement_TimeTableNow ? shown : new Fragement_TimeTableNow( line, number, name );
        timeTable = shown instanceof Fragement_TimeTable ? shown : new Fragement_TimeTable( line, number, name );

        findViewById( R.id.PopupNow ).setOnClickListener( this );
        findViewById( R.id.PopupDay ).setOnClickListener( this );

        if ( shown == null )
            show( timeTableNow );
    }

    @Override
    public void onClick( View v )
    {
        show( v.getId() == R.id.PopupDay ? timeTable : timeTableNow );
    }

    private void show( Fragment fragment )
    {
        getSupportFragmentManager().beginTransaction().replace( R.id.Popup_container, fragment ).commit();
    }
}
