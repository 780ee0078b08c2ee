/*
 * Searches the station table for names containing the typed text and lists the matches, opening
 * the station popup when one is tapped. onCreateView attaches dropdown suggestions and the button
 * listener, finds the list, then runs search once. With the field still empty, that first search
 * builds the pattern "%%", which matches every row whose name is not null. Each search rebuilds
 * arrayList from a fresh query, binds a new adapter and updates the result count. The tap handler
 * reads whatever arrayList holds at that moment.
 */
package busan.Subway.f7key.Cauly;

import Class.Busan.Subway.f7key.Cauly.Constants;
import Class.Busan.Subway.f7key.Cauly.MyDatabase2;
import Class.Busan.Subway.f7key.Cauly.StationInfo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class Fragment_NameSearch extends Fragment implements View.OnClickListener
{
    private ListView list;
    /**
     * Current search results in cursor order; the adapter and the tap handler both index this list
     * by position.
     */
    private ArrayList<StationInfo> arrayList;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.tab_namesearch, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AutoCompleteTextView textView = rootView.findViewById(R.id.AutoCompleteTextView01);
        // Suggestions come from Constants.LINE. Picking one only fills the field; the query itself
        // runs when the button is pressed.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(rootView.getContext(), android.R.layout.simple_dropdown_item_1line, Constants.LINE);
        textView.setAdapter(adapter);

        Button button = rootView.findViewById(R.id.ButtonNameSearch);
        button.setOnClickListener(this);

        setListListener();

        // Must follow setListListener, since search sets its adapter on the list found there.
        search();

        return rootView;
    }

    private void setListListener() {

        list = rootView.findViewById(R.id.listViewNameSearch);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent;

                    intent = new Intent(rootView.getContext(), PopupMain.class);

                    // Passes the tapped row's line, code and name to PopupMain under the keys
                    // "line", "number" and "name".
                    intent.putExtra("line", arrayList.get(position).getLine());
                    intent.putExtra("number", arrayList.get(position).getNumber());
                    intent.putExtra("name", arrayList.get(position).getName());

                startActivity(intent);
            }

        });
    }

    @Override
    public void onClick(View v) {

        // Only the search button is handled. After searching, it hides the soft keyboard using the
        // button's window token.
        switch ( v.getId() )
        {
            case R.id.ButtonNameSearch:

                search();

                InputMethodManager inputMethodManager = (InputMethodManager) rootView.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
                inputMethodManager.hideSoftInputFromWindow( v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );

                break;
        }
    }

    /**
     * Runs a substring match on the station name. For example, typing abc queries name like
     * '%abc%'. A % or _ typed by the user is not escaped and acts as a wildcard.
     */
    private void search()
    {
        AutoCompleteTextView auto = rootView.findViewById(R.id.AutoCompleteTextView01);
        String Query = auto.getText().toString();

        arrayList = new ArrayList<>();

        SQLiteDatabase database;
        MyDatabase2 myDatabase = new MyDatabase2(rootView.getContext());
        database = myDatabase.getReadableDatabase();

        Cursor cursor;
        // The text is bound as an argument, not spliced into the SQL. The column order of
        // Constants.STATIONINFO must match the reads below: an int line, then the code, then the
        // name.
        cursor = database.query("stationinfo", Constants.STATIONINFO, "name like ?", new String[]{ "%" + Query + "%" }, null, null, null);

        while (cursor.moveToNext()) {
            int line = cursor.getInt(0);
            String number = cursor.getString(1);
            String name = cursor.getString(2);

            arrayList.add(new StationInfo(line, number, name));
        }

        cursor.close();
        database.close();

        DataAdapter adapter = new DataAdapter(rootView.getContext(), R.layout.tab_namesearch_p, arrayList);
        list.setAdapter(adapter);

        TextView textView = rootView.findViewById(R.id.TextViewNameSearchResult);
        // No matches give " 검색 결과 (0개)" and an empty list.
        textView.setText(" 검색 결과 (" + arrayList.size() + "개)");
    }

    /**
     * Renders rows the same way as the favorites tab. The code must parse as an int, or parseInt
     * throws while the row is drawn.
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

                // For example, a line-5 code 70905 gives 905, then 5, so it uses LinePic5[5] and
                // is labeled as station 5 of the light rail line.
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
