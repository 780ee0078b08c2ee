/*
 * Lists the stations saved in the local favorite table, opens the station popup on a tap and
 * deletes a favorite through a long-press context menu. onCreateView wires the click listeners and
 * registers the list for the context menu. listPrint then fills arrayList from the database and
 * binds a new adapter, and countPrint shows the size of that list. The long-click listener stores
 * the pressed row in position_long. onContextItemSelected reads that row to pick what to delete,
 * then rebuilds the list and the count from the table.
 */
package busan.Subway.f7key.Cauly;

import Class.Busan.Subway.f7key.Cauly.Constants;
import Class.Busan.Subway.f7key.Cauly.MyDatabase;
import Class.Busan.Subway.f7key.Cauly.StationInfo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class Fragment_Favorite extends Fragment
{
    private ListView list;
    /**
     * Rows currently shown, in cursor order; a list position indexes straight into it. listPrint
     * replaces it with a new list rather than clearing it, and the click handlers read the field,
     * so they see the latest load.
     */
    private ArrayList<StationInfo> arrayList;
    private View rootView;
    /**
     * Row index of the last long-pressed item; it is set before the context menu opens and read
     * when the menu's item is chosen.
     */
    private int position_long;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.tab_favorite, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Must run before listPrint, which sets its adapter on the list that this call finds.
        setListListener();

        setMyContextMenu();

        listPrint();

        // Reads arrayList, so it needs listPrint to have filled it first.
        countPrint();

        return rootView;
    }

    private void countPrint()
    {
        TextView textView = rootView.findViewById(R.id.TextViewFovorite );
        // For example, three favorites give " 총 : 3개"; an empty table gives a count of 0.
        textView.setText( " 총 : " + arrayList.size() + "개" );
    }

    /**
     * Reloads every favorite row and rebinds the list with a fresh adapter. Each call opens its
     * own helper and closes the database after reading, so no connection is kept between calls.
     */
    private void listPrint()
    {
        arrayList = new ArrayList<StationInfo>();

        SQLiteDatabase database;
        MyDatabase myDatabase = new MyDatabase( rootView.getContext() );
        database = myDatabase.getReadableDatabase();

        Cursor cursor;
        // The column order of Constants.FAVORITE must match the reads below: index 0 is read as
        // the int line, 1 as the station code and 2 as the name.
        cursor = database.query( "favorite",  Constants.FAVORITE, null, null, null, null, null );

        while ( cursor.moveToNext() )
        {
            int line = cursor.getInt(0);
            String lineNumber = cursor.getString(1);
            String name = cursor.getString(2);

            arrayList.add( new StationInfo(line, lineNumber, name) );
        }

        cursor.close();
        database.close();

        DataAdapter adapter = new DataAdapter(rootView.getContext(), R.layout.tab_namesearch_p, arrayList );
        list.setAdapter( adapter );
    }

    private void setListListener()
    {
        list = rootView.findViewById(R.id.listViewFavorite1);
        // Passes the tapped row's line, code and name to PopupMain as the extras "line", "number"
        // and "name". The position indexes arrayList directly because the adapter holds that same
        // list.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent;

                    intent = new Intent( rootView.getContext(), PopupMain.class );

                    intent.putExtra( "line", arrayList.get(position).getLine() );
                    intent.putExtra( "number", arrayList.get(position).getNumber() );
                    intent.putExtra( "name", arrayList.get(position).getName() );

                startActivity( intent );
            }

        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Remember the pressed row for the context menu
                position_long = (int) id;

                // Returning false leaves the long press unconsumed, so the list goes on to open
                // the registered context menu; ArrayAdapter reports an item id equal to its
                // position, which is why the cast id works as a row index.
                return false;
            }
        });
    }
    private void setMyContextMenu()
    {
        registerForContextMenu( list );
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        // Only the favorites list gets the single delete item, and its id 1 is what
        // onContextItemSelected matches.
        if ( v == list )
        {
            menu.setHeaderTitle( "즐겨찾기 삭제" );
            menu.add( Menu.NONE, 1, Menu.NONE, "삭제" );
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch ( item.getItemId() )
        {
            case 1:

                SQLiteDatabase database;
                MyDatabase myDatabase = new MyDatabase( rootView.getContext() );
                database = myDatabase.getWritableDatabase();

                // Deletes by station code, so every favorite row holding that code is removed, not
                // only the pressed one.
                database.delete( "favorite", "linenumber = ?", new String[]{ arrayList.get( position_long ).getNumber() } );
                database.close();

                // The name is read from arrayList before listPrint replaces it, so the toast names
                // the row that was pressed.
                Toast.makeText( rootView.getContext(), "'" + arrayList.get( position_long ).getName() + "' 을(를) 삭제 하였습니다. ", Toast.LENGTH_SHORT ).show();

                // Rebuilds the list and the count from the table so that the removed row
                // disappears.
                listPrint();
                countPrint();
                break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Draws each StationInfo as a row with a label of line and station number, a picture for its
     * line, and the station name. items is the same list that is handed to the superclass.
     */
    public class DataAdapter extends ArrayAdapter<StationInfo>
    {
        private ArrayList<StationInfo> items;

        public DataAdapter(Context context, int textViewResourceId, ArrayList<StationInfo> objects)
        {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;

            // Inflates a row only when there is no recycled view; a reused row has its three views
            // overwritten below.
            if ( view == null )
            {
                LayoutInflater layoutInflater;
                layoutInflater = (LayoutInflater) rootView.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                view = layoutInflater.inflate( R.layout.tab_namesearch_p, null );
            }

            StationInfo myStationInfo = items.get(position);

            if ( myStationInfo != null )
            {
                TextView textView1 = view.findViewById( R.id.NameSearch01 );
                ImageView imageView2 = view.findViewById( R.id.NameSearch02 );
                TextView textView3 = view.findViewById( R.id.NameSearch03 );

                // Station codes are 7xxxx; each line's offset turns them into an image index
                int number = Integer.parseInt( myStationInfo.getNumber() ) - 70000;

                // Each line subtracts its own offset before indexing its picture array. For
                // example, a line-2 code 70205 gives 205, then 5, so it uses LinePic2[5] and is
                // shown as station 5. A line outside 1 to 5 gets no new picture and keeps the bare
                // remainder.
                if (myStationInfo.getLine() == 1)
                {
                    number -= 94;
                    imageView2.setImageResource( Constants.LinePic1[number] );
                }
                else if (myStationInfo.getLine() == 2)
                {
                    number -= 200;
                    imageView2.setImageResource( Constants.LinePic2[number] );
                }
                else if (myStationInfo.getLine() == 3)
                {
                    number -= 300;
                    imageView2.setImageResource( Constants.LinePic3[number] );
                }
                else if (myStationInfo.getLine() == 4)
                {
                    number -= 400;
                    imageView2.setImageResource( Constants.LinePic4[number] );
                }
                else if (myStationInfo.getLine() == 5)
                {
                    number -= 900;
                    imageView2.setImageResource( Constants.LinePic5[number] );
                }

                if ( myStationInfo.getLine() == 5 )
                {
                    textView1.setText( "[ 김해경전철 ] - [ " + number + " 번 역 ]" );
                }
                else {
                    textView1.setText( "[ " + myStationInfo.getLine() + " 호선 ] - [ " + number + " 번 역 ]" );
                }
                textView3.setText( myStationInfo.getName() );
            }

            return view;
        }
    }

}
