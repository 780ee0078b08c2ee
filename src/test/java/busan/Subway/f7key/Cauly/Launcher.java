package busan.Subway.f7key.Cauly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: launches the manifest's launcher activity, lets
 * the first-launch setup finish, prints the title and saves the window to target/launch.png.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class Launcher
{
    @Test
    public void start() throws Exception
    {
        MainActivity activity = Screens.startMain();

        System.out.println( activity.getSupportActionBar().getTitle() );

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap( window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888 );
        window.draw( new Canvas( bitmap ) );
        try ( FileOutputStream out = new FileOutputStream( "target/launch.png" ) )
        {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
    }
}
