/*
 * Shows the timetable of one subway station, plus a strip naming its previous, current and next
 * stations. onCreateView draws the strip (setLine) and the day tabs (setTimeTableButton), then
 * shows a modal progress dialog and starts MyThread. MyThread fills timetableLeft and
 * timetableRight from the MyDatabase2 "timeTable" table in getTimeTable, then posts to handler,
 * which builds the list and closes the dialog. Tapping a day tab or a neighbouring station changes
 * week or number and repeats that load. The favourite button checks MyDatabase's "favorite" table
 * and inserts the station if it is not there yet.
 */
package busan.Subway.f7key.Cauly;

import Class.Busan.Subway.f7key.Cauly.Constants;
import Class.Busan.Subway.f7key.Cauly.MyDatabase;
import Class.Busan.Subway.f7key.Cauly.MyDatabase2;
import Class.Busan.Subway.f7key.Cauly.TimeTable;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;

public class Fragement_TimeTable extends Fragment implements View.OnClickListener
{
	private View rootView;
	private Dialog dialog;
	private AlertDialog.Builder builder;

	/**
	 * Each array holds one entry per hour row, hours 5 to 24, for the left and right columns of
	 * the list. getTimeTable writes them on the worker thread, and setList reads them on the main
	 * thread after the handler message.
	 */
	private String[] timetableLeft = new String[20];
	private String[] timetableRight = new String[20];
	
	private Calendar today;
	
	TextView tvMON;
	TextView tvSAT;
	TextView tvSUN;
	
	// 0 = weekday, 1 = Saturday, 2 = Sunday
	private int week; 
	private ListView list;
	private ArrayList<TimeTable> arrayList;
	
	/**
	 * The selected station. number is the full code, e.g. 70095, and setLine subtracts 70000 from
	 * it.
	 */
	int line;
	int number;
	String name;
	
	/**
	 * The system recreates the fragment through this constructor, and onCreateView then replaces
	 * these defaults with the saved state.
	 */
	public Fragement_TimeTable()
	{
		line		 = 1;
		number	 = 70095;
		name		 = "다대포해수욕장";
	}
	/**
	 * number is the station code as text. Integer.parseInt throws NumberFormatException if it is not
	 * a plain integer; "70095" gives 70095.
	 */
	public Fragement_TimeTable(int line, String number, String name)
	{
		this.line 	 = line;
		this.number  = Integer.parseInt(number);
		this.name  	 = name;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A fragment that the system recreates comes through the no-arg constructor, so the
		// station is taken back from the saved state.
		if (savedInstanceState != null)
		{
			line   = savedInstanceState.getInt("line");
			number = savedInstanceState.getInt("number");
			name   = savedInstanceState.getString("name");
		}
		rootView = inflater.inflate(R.layout.tab2_timetable, container, false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The dialog must exist before the thread starts, because the handler dismisses it when
		// the load ends.
		setLine(line, number);
		setTimeTableButton();

		setDialog();
		dialog.show();
		new MyThread().start();
		
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("line", line);
		outState.putInt("number", number);
		outState.putString("name", name);
	}

	/**
	 * Not cancelable, so the user cannot use the screen until handleMessage dismisses the dialog.
	 */
	private void setDialog()
	{
		builder = new AlertDialog.Builder(rootView.getContext());
		builder.setCancelable(false);
		builder.setView(R.layout.progress);
		dialog = builder.create();
	}

	private void setTimeTableButton()
	{
		tvMON = rootView.findViewById(R.id.TimeTableMON);
		tvSAT = rootView.findViewById(R.id.TimeTableSAT);
		tvSUN = rootView.findViewById(R.id.TimeTableSUN);
		Button favoritebtn = rootView.findViewById(R.id.TimeTableFavorite);

		// Picks week from today's date: Monday to Friday give 0. The selected tab is drawn DKGRAY
		// and the others white. This also runs after every station change, so week goes back to
		// today's type then.
		today  = Calendar.getInstance();
		int day = today.get(Calendar.DAY_OF_WEEK);
		
		if(day == Calendar.SATURDAY)
		{
			week = 1;
			tvSAT.setTextColor(Color.DKGRAY);
			tvSUN.setTextColor(Color.WHITE);
			tvMON.setTextColor(Color.WHITE);
		}
		else if(day == Calendar.SUNDAY)
		{
			week = 2;
			tvSUN.setTextColor(Color.DKGRAY);
			tvSAT.setTextColor(Color.WHITE);
			tvMON.setTextColor(Color.WHITE);
		}
		else
		{
			week = 0;
			tvMON.setTextColor(Color.DKGRAY);
			tvSUN.setTextColor(Color.WHITE);
			tvSAT.setTextColor(Color.WHITE);
		}
			
		tvMON.setMovementMethod(LinkMovementMethod.getInstance());
		tvSAT.setMovementMethod(LinkMovementMethod.getInstance());
		tvSUN.setMovementMethod(LinkMovementMethod.getInstance());
		
		tvMON.setOnClickListener(this);
		tvSAT.setOnClickListener(this);
		tvSUN.setOnClickListener(this);
		favoritebtn.setOnClickListener(this);
	}

	private void setLine(int line, int number)
	{
		TextView tvDirection01 = rootView.findViewById(R.id.TimeTableDirection01);
		TextView tvDirection02 = rootView.findViewById(R.id.TimeTableDirection02);
		ImageView iv01 		   = rootView.findViewById(R.id.TimeTableImage1);
		ImageView iv02		   = rootView.findViewById(R.id.TimeTableImage2);
		ImageView iv03		   = rootView.findViewById(R.id.TimeTableImage3);
		TextView tv01		   = rootView.findViewById(R.id.TimeTableTEXT1);
		TextView tv02		   = rootView.findViewById(R.id.TimeTableTEXT2);
		TextView tv03		   = rootView.findViewById(R.id.TimeTableTEXT3);
		
		int shortNumber 			 = number - 70000;
		
		// Shows the previous, current and next station of the line
		if(line == 1)
		{
			int st = shortNumber - 94;
			tvDirection01.setText(" <- 다대포해수욕장행");
			tvDirection02.setText(" 노포행 -> ");

			iv01.setBackgroundResource(Constants.LinePic1[st - 1]);
			iv02.setBackgroundResource(Constants.LinePic1[st]);
			iv03.setBackgroundResource(Constants.LinePic1[st + 1]);
			
			tv01.setText(Constants.LINESTRING1[st - 1]);
			tv02.setText(Constants.LINESTRING1[st]);
			tv03.setText(Constants.LINESTRING1[st + 1]);
		}
		else if(line == 2)
		{
			int st = shortNumber - 200;
			tvDirection01.setText(" <- 장산행");
			tvDirection02.setText(" 양산행 -> ");

			iv01.setBackgroundResource(Constants.LinePic2[st - 1]);
			iv02.setBackgroundResource(Constants.LinePic2[st]);
			iv03.setBackgroundResource(Constants.LinePic2[st + 1]);

			tv01.setText(Constants.LINESTRING2[st - 1]);
			tv02.setText(Constants.LINESTRING2[st]);
			tv03.setText(Constants.LINESTRING2[st + 1]);
		}
		else if(line == 3)
		{
			int st = shortNumber - 300;
			tvDirection01.setText(" <- 수영행");
			tvDirection02.setText(" 대저행 -> ");
			
			iv01.setBackgroundResource(Constants.LinePic3[st - 1]);
			iv02.setBackgroundResource(Constants.LinePic3[st]);
			iv03.setBackgroundResource(Constants.LinePic3[st + 1]);

			tv01.setText(Constants.LINESTRING3[st - 1]);
			tv02.setText(Constants.LINESTRING3[st]);
			tv03.setText(Constants.LINESTRING3[st + 1]);
		}
		else if(line == 4)
		{
			int st = shortNumber - 400;
			tvDirection01.setText(" <- 미남행");
			tvDirection02.setText(" 안평행 -> ");
			
			iv01.setBackgroundResource(Constants.LinePic4[st - 1]);
			iv02.setBackgroundResource(Constants.LinePic4[st]);
			iv03.setBackgroundResource(Constants.LinePic4[st + 1]);

			tv01.setText(Constants.LINESTRING4[st - 1]);
			tv02.setText(Constants.LINESTRING4[st]);
			tv03.setText(Constants.LINESTRING4[st + 1]);
		}
		else if(line == 5)
		{
			int st = shortNumber - 900;
			tvDirection01.setText(" <- 사상행");
			tvDirection02.setText("가야대입구 -> ");
			
			iv01.setBackgroundResource(Constants.LinePic5[st - 1]);
			iv02.setBackgroundResource(Constants.LinePic5[st]);
			iv03.setBackgroundResource(Constants.LinePic5[st + 1]);

			tv01.setText(Constants.LINESTRING5[st - 1]);
			tv02.setText(Constants.LINESTRING5[st]);
			tv03.setText(Constants.LINESTRING5[st + 1]);
		}
		
		// tv01 steps to the previous station and tv03 to the next; onClick does nothing for tv02.
		tv01.setOnClickListener(this);
		tv02.setOnClickListener(this);
		tv03.setOnClickListener(this);
	}
	
	/**
	 * Runs on the main thread from the handler. It builds 20 rows for hours 5 to 24 from the two
	 * arrays and sets a new adapter on every load.
	 */
	private void setList()
	{
    	this.list = rootView.findViewById(R.id.listViewTimeTable);
		this.arrayList = new ArrayList<TimeTable>();
		
		// Rows start at 5 o'clock
		for(int i = 0; i < 20; i++)
		{
			this.arrayList.add(new TimeTable((i+5), this.timetableLeft[i], this.timetableRight[i]));
		}
    	
		DataAdapter adapter = new DataAdapter(rootView.getContext(), R.layout.tab2_timetable_p, arrayList);
    	this.list.setAdapter(adapter);
	}
	
	/**
	 * Runs on MyThread. The arrays are cleared first, so a station or day with no matching row
	 * shows blank rows instead of the previous load's times. It opens its own database and closes
	 * it when done.
	 */
	public void getTimeTable(int lineNumber, int day)
	{
		for(int i = 0; i < 20; i++)
		{
			this.timetableLeft[i] = "";
			this.timetableRight[i] = "";
		}
		
		MyDatabase2 helper2 = new MyDatabase2(rootView.getContext());
    	SQLiteDatabase db2 = helper2.getReadableDatabase(); 
    	// lineNumber is the station number, and type is the week value (0 weekday, 1 Saturday, 2 Sunday).
    	Cursor cursor2 = db2.query("timeTable", Constants.TIMETABLE, "lineNumber = '" + lineNumber + "' and type = '" + day + "'", null, null, null, null);
		
		// Columns alternate per hour: column 2i fills left[i] and column 2i+1 fills right[i], so
		// columns 0 and 1 fill the 5 o'clock row. If several rows match, the last one read stays.
		while (cursor2.moveToNext())
		{
			timetableLeft[0]  = cursor2.getString(0);
			timetableRight[0]  = cursor2.getString(1);
			
			timetableLeft[1]  = cursor2.getString(2);
			timetableRight[1]  = cursor2.getString(3);
			
			timetableLeft[2]  = cursor2.getString(4);
			timetableRight[2]  = cursor2.getString(5);
			
			timetableLeft[3]  = cursor2.getString(6);
			timetableRight[3]  = cursor2.getString(7);
			
			timetableLeft[4]  = cursor2.getString(8);
			timetableRight[4]  = cursor2.getString(9);
			
			timetableLeft[5]  = cursor2.getString(10);
			timetableRight[5]  = cursor2.getString(11);
			
			timetableLeft[6]  = cursor2.getString(12);
			timetableRight[6]  = cursor2.getString(13);
			
			timetableLeft[7]  = cursor2.getString(14);
			timetableRight[7]  = cursor2.getString(15);
			
			timetableLeft[8]  = cursor2.getString(16);
			timetableRight[8]  = cursor2.getString(17);
			
			timetableLeft[9]  = cursor2.getString(18);
			timetableRight[9]  = cursor2.getString(19);
			
			timetableLeft[10]  = cursor2.getString(20);
			timetableRight[10]  = cursor2.getString(21);
			
			timetableLeft[11]  = cursor2.getString(22);
			timetableRight[11]  = cursor2.getString(23);
			
			timetableLeft[12]  = cursor2.getString(24);
			timetableRight[12]  = cursor2.getString(25);
			
			timetableLeft[13]  = cursor2.getString(26);
			timetableRight[13]  = cursor2.getString(27);
			
			timetableLeft[14]  = cursor2.getString(28);
			timetableRight[14]  = cursor2.getString(29);
			
			timetableLeft[15]  = cursor2.getString(30);
			timetableRight[15]  = cursor2.getString(31);
			
			timetableLeft[16]  = cursor2.getString(32);
			timetableRight[16]  = cursor2.getString(33);
			
			timetableLeft[17]  = cursor2.getString(34);
			timetableRight[17]  = cursor2.getString(35);
			
			timetableLeft[18]  = cursor2.getString(36);
			timetableRight[18]  = cursor2.getString(37);
			
			timetableLeft[19]  = cursor2.getString(38);
			timetableRight[19]  = cursor2.getString(39);
		}
		cursor2.close();
		db2.close();
	}
	
	@Override
	public void onClick(View vi)
	{
		// Each day tab sets week, moves the highlight, and reloads the same station on a new
		// thread behind the dialog.
		if(vi.getId() == R.id.TimeTableMON)
		{
			week = 0;
			tvMON.setTextColor(Color.DKGRAY);
			tvSAT.setTextColor(Color.WHITE);
			tvSUN.setTextColor(Color.WHITE);
			dialog.show();
			new MyThread().start();
		}
		else if(vi.getId() == R.id.TimeTableSAT)
		{
			week = 1;
			tvMON.setTextColor(Color.WHITE);
			tvSAT.setTextColor(Color.DKGRAY);
			tvSUN.setTextColor(Color.WHITE);
			dialog.show();
			new MyThread().start();
		}
		else if(vi.getId() == R.id.TimeTableSUN)
		{
			week = 2;
			tvMON.setTextColor(Color.WHITE);
			tvSAT.setTextColor(Color.WHITE);
			tvSUN.setTextColor(Color.DKGRAY);
			dialog.show();
			new MyThread().start();
		}
		else if(vi.getId() == R.id.TimeTableFavorite)
		{
			// The lookup matches the station code alone, so line and name play no part in finding
			// a duplicate.
			if(findExist())
			{
				Toast.makeText(rootView.getContext(), "'" + this.name + "' 은(는) 즐겨찾기에 추가되어 있습니다. ", Toast.LENGTH_SHORT).show();	
			}
			else
			{
				saveStation();
			}	
		}
		else if(vi.getId() == R.id.TimeTableTEXT1)
		{
			if(line == 1)
			{
				if((number - 70095) == 0)
				{
					Toast.makeText(rootView.getContext(), "이전 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				number = number - 1;
				
				this.name   = Constants.LINESTRING1[number - 70094];
			}
			else if(line == 2)
			{
				if((number - 70201) == 0)
				{
					Toast.makeText(rootView.getContext(), "이전 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				number = number - 1;
				
				this.name   = Constants.LINESTRING2[number - 70200];
			}
			else if(line == 3)
			{
				if((number - 70301) == 0)
				{
					Toast.makeText(rootView.getContext(), "이전 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				number = number - 1;
				this.name   = Constants.LINESTRING3[number - 70300];
			}
			else if(line == 4)
			{
				if((number - 70401) == 0)
				{
					Toast.makeText(rootView.getContext(), "이전 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				number = number - 1;
				this.name   = Constants.LINESTRING4[number - 70400];
			}
			else if(line == 5)
			{
				if((number - 70901) == 0)
				{
					Toast.makeText(rootView.getContext(), "이전 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				number = number - 1;
				this.name   = Constants.LINESTRING5[number - 70900];
			}

			// number has changed, so the strip is redrawn, the day tabs are reset to today, and
			// the timetable is reloaded.
			setLine(this.line, this.number);
			setTimeTableButton();
			dialog.show();
			new MyThread().start();
		}
		else if(vi.getId() == R.id.TimeTableTEXT2)
		{
			;
		}
		else if(vi.getId() == R.id.TimeTableTEXT3)
		{
			// Moves to the next station unless number is the last code of its line (70134, 70243,
			// 70317, 70414 or 70921). It then takes the name from the same index that setLine will
			// show.
			if(line == 1)
			{
				if(number == 70134)
				{
					Toast.makeText(rootView.getContext(), "다음 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				number = number + 1;
				
				this.name   = Constants.LINESTRING1[number - 70094];
			}
			else if(line == 2)
			{
				if(number == 70243)
				{
					Toast.makeText(rootView.getContext(), "다음 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				number = number + 1;
				
				this.name   = Constants.LINESTRING2[number - 70200];
			}
			else if(line == 3)
			{
				if(number == 70317)
				{
					Toast.makeText(rootView.getContext(), "다음 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				number = number + 1;
				this.name   = Constants.LINESTRING3[number - 70300];
			}
			else if(line == 4)
			{
				if(number == 70414)
				{
					Toast.makeText(rootView.getContext(), "다음 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				number = number + 1;
				this.name   = Constants.LINESTRING4[number - 70400];
			}
			else if(line == 5)
			{
				if(number == 70921)
				{
					Toast.makeText(rootView.getContext(), "다음 역이 존재 하지 않습니다.", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				number = number + 1;
				this.name   = Constants.LINESTRING5[number - 70900];
			}

			setLine(this.line, this.number);
			setTimeTableButton();
			dialog.show();
			new MyThread().start();
		}
	}
	
	/**
	 * Loads with the number and week current when run() starts, then sends an empty message. The
	 * views are touched only in the handler, on the thread that made it.
	 */
	class MyThread extends Thread
	{
		public MyThread()
		{
			;
		}
		
		@Override
		public void run()
		{
			getTimeTable(number, week);
			handler.sendMessage(handler.obtainMessage());
		}
	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the fragment, and
	 * handleMessage runs there.
	 */
	final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A turned screen has destroyed the activity and its dialog, and the fragment that
			// replaces this one loads again.
			if (getActivity() == null)
				return;
			setList();
			dialog.dismiss();
		}
	};
	
	/**
	 * Shows one hour row: left text, a 12-hour label and right text. The label maps 24 to "12 AM"
	 * and 12 to "12 PM". Hours 13 to 23 lose 12 and become PM, so 17 gives "| 5 PM |", and hours
	 * below 12 stay AM.
	 */
	public class DataAdapter extends ArrayAdapter<TimeTable>
	{
		private ArrayList<TimeTable> items;
		
		public DataAdapter(Context context, int textViewResourceId, ArrayList<TimeTable> object)
		{
			super(context, textViewResourceId, object);
			this.items = object;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View timetableView = convertView;
			// A recycled row view is reused, and its three TextViews are filled again for the new
			// position.
			if (timetableView == null)
			{
				LayoutInflater li;
				li = (LayoutInflater) Fragement_TimeTable.this.rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				timetableView = li.inflate(R.layout.tab2_timetable_p, null);
			}
			
			
			TimeTable timetable = items.get(position);
			
			if (timetable != null)
			{
				TextView TimeTableP1 = timetableView.findViewById(R.id.TimeTableP01);
				TextView TimeTableP2 = timetableView.findViewById(R.id.TimeTableP02);
				TextView TimeTableP3 = timetableView.findViewById(R.id.TimeTableP03);
				
				TimeTableP1.setText(timetable.getLeft());
				
				if(timetable.getHour() == 24)
				{
					TimeTableP2.setText("| " + (timetable.getHour() - 12) + " AM |");
				}
				else if(timetable.getHour() == 12)
				{
					TimeTableP2.setText("| " + timetable.getHour() + " PM |");
				}
				else if(timetable.getHour() > 12)
				{
					TimeTableP2.setText("| " + (timetable.getHour() - 12) + " PM |");
				}
				else
				{
					TimeTableP2.setText("| " + timetable.getHour() + " AM |");
				}
				
				TimeTableP3.setText(timetable.getRight());
			}
			return timetableView;
		}
	}
	
	/**
	 * Inserts line, code and name into "favorite". insertOrThrow throws SQLException if the insert
	 * fails, and the confirmation toast then does not show.
	 */
	private void saveStation()
	{
		MyDatabase helper = new MyDatabase(rootView.getContext());
    	SQLiteDatabase db = helper.getWritableDatabase();
    	
    	ContentValues row = new ContentValues();
    	row.put("line", 		this.line);
    	row.put("linenumber", 	this.number);
    	row.put("name", 		this.name);
    	
    	db.insertOrThrow("favorite", null, row);
    	db.close();
    	
    	Toast.makeText(rootView.getContext(), "'" + this.name + "' 을(를) 저장 하였습니다. ", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns true if any "favorite" row has this station code. The loop only needs one row to set
	 * the flag, and the cursor and database are both closed before returning.
	 */
	private boolean findExist()
	{
		MyDatabase helper = new MyDatabase(rootView.getContext());
    	SQLiteDatabase db = helper.getReadableDatabase();
		  
		Cursor cursor = db.query("favorite", Constants.FAVORITE, "linenumber = '" + this.number + "'", null, null, null, null);
		
		boolean exist = false;
		while (cursor.moveToNext())
		{
			exist = true;
		}
		cursor.close();
		db.close();
		return exist;
	}
}
