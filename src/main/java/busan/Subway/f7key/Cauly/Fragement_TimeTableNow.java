/*
 * Shows, for one subway station, the next departures in two directions with a countdown to each,
 * its neighbouring stations and a favourite button. onCreateView sets the station, the day type
 * and a progress dialog, then starts MyThread; it fills timetableLeft and timetableRight from the
 * timeTable table and messages handler. The handler has makeArrayList build ten rows, which
 * DataAdapter formats through amOrPm and howMuchTime. Tapping a neighbour shifts number by one and
 * repeats the same load. The favourite button asks findExist before saveStation inserts.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;

public class Fragement_TimeTableNow extends Fragment implements View.OnClickListener{
	 
	private View rootView;
	private ListView list;
	private ArrayList<TimeTable> arrayList;
	/**
	 * Slot i holds the space-separated departure minutes for hour i+5, so the 20 slots cover hours
	 * 5 through 24; getTimeTable writes them on the worker thread and setList reads them on the
	 * handler's thread.
	 */
	private String[] timetableLeft=new String[20];
	private String[] timetableRight=new String[20];
	/**
	 * Shared scratch values: makeArrayList and howMuchTime each overwrite them with the current
	 * time before reading them.
	 */
	private int hour, min;
	/**
	 * number is the station code that setLine, the timetable query, onClick and the favourite
	 * table all key on; setLine and onClick subtract line-specific offsets from it to index the
	 * Constants arrays.
	 */
	int line,number;
	private int week; //0: weekday, 1: Saturday, 2: Sunday
	private Calendar today;
	private AlertDialog.Builder builder;
	private Dialog dialog;
	String name;
	
	
	public Fragement_TimeTableNow(){
		// Defaults for the no-argument constructor, which a recreated fragment goes through;
		// onCreateView then restores the saved values over them.
		line=1; number=70095;	name="\ub2e4\ub300\ud3ec\ud574\uc218\uc695\uc7a5";
	}
	
	/**
	 * number must be the numeric station code; Integer.parseInt throws NumberFormatException otherwise.
	 */
	public Fragement_TimeTableNow(int line,String number, String name){
		this.line=line;
		this.number=Integer.parseInt(number);
		this.name=name;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The keys must match the ones written in onSaveInstanceState.
		if(savedInstanceState!=null){ //recreated through the no-arg constructor: take the station back
			line=savedInstanceState.getInt("line"); number=savedInstanceState.getInt("number"); name=savedInstanceState.getString("name");
		}
		rootView = inflater.inflate(R.layout.tab2_timetablenow, container, false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		// setTimeTableButton must run before MyThread starts, because the thread reads week to
		// choose the timetable type.
		setLine(this.line,this.number);
		setTimeTableButton();
		// The dialog is built here and is dismissed only by handler once the load finishes; it is
		// not cancelable, so it stays up until then.
		setDialog();
		dialog.show();
		new MyThread().start();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("line",line); outState.putInt("number",number); outState.putString("name",name);
	}

	private void setTimeTableButton() {
		rootView.findViewById(R.id.TimeTableNowFavorite).setOnClickListener(this);
		// The day type is fixed when this runs; a screen left open past midnight keeps the old
		// type until the station changes.
		today=Calendar.getInstance();
		if(today.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY)
			this.week=1;
		else if(today.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
			this.week=2;
		else
			this.week=0;
	}
	

	private void setLine(int line, int number) {
		TextView t1 = rootView.findViewById(R.id.TimeTableNowDirection01);
		TextView t2 = rootView.findViewById(R.id.TimeTableNowDirection02);
		ImageView i1 = rootView.findViewById(R.id.TimeTableNowImage1);
		ImageView i2 = rootView.findViewById(R.id.TimeTableNowImage2);
		ImageView i3 = rootView.findViewById(R.id.TimeTableNowImage3);
		TextView text1 = rootView.findViewById(R.id.TimeTableNowTEXT1);
		TextView text2 = rootView.findViewById(R.id.TimeTableNowTEXT2);
		TextView text3 = rootView.findViewById(R.id.TimeTableNowTEXT3);
		
		int num=number-70000;
		
		if(line==1){
			num=num-94;
			t1.setText(" <- \ub2e4\ub300\ud3ec\ud574\uc218\uc695\uc7a5" + "\ud589"); t2.setText(" \ub178\ud3ec\ud589 -> "); 
			// Each array needs an entry at num-1 and num+1, so the station at either end of a line
			// still reads one slot past itself.
			i1.setBackgroundResource(Constants.LinePic1[num-1]); i2.setBackgroundResource(Constants.LinePic1[num]); i3.setBackgroundResource(Constants.LinePic1[num+1]);
			text1.setText(Constants.LINESTRING1[num-1]); text2.setText(Constants.LINESTRING1[num]); text3.setText(Constants.LINESTRING1[num+1]);
		}
		else if(line==2){
			num=num-200;
			t1.setText(" <- \uc7a5\uc0b0\ud589"); t2.setText(" \uc591\uc0b0\ud589 -> ");
			i1.setBackgroundResource(Constants.LinePic2[num-1]); i2.setBackgroundResource(Constants.LinePic2[num]); i3.setBackgroundResource(Constants.LinePic2[num+1]);
			text1.setText(Constants.LINESTRING2[num-1]); text2.setText(Constants.LINESTRING2[num]); text3.setText(Constants.LINESTRING2[num+1]);
		}
		else if(line==3){
			num=num-300;
			t1.setText(" <- \uc218\uc601\ud589"); t2.setText(" \ub300\uc800\ud589 -> ");
			i1.setBackgroundResource(Constants.LinePic3[num-1]); i2.setBackgroundResource(Constants.LinePic3[num]); i3.setBackgroundResource(Constants.LinePic3[num+1]);
			text1.setText(Constants.LINESTRING3[num-1]); text2.setText(Constants.LINESTRING3[num]); text3.setText(Constants.LINESTRING3[num+1]);
		}
		else if(line==4){
			num=num-400;
			t1.setText(" <- \ubbf8\ub0a8\ud589"); t2.setText(" \uc548\ud3c9\ud589 -> ");
			i1.setBackgroundResource(Constants.LinePic4[num-1]); i2.setBackgroundResource(Constants.LinePic4[num]); i3.setBackgroundResource(Constants.LinePic4[num+1]);
			text1.setText(Constants.LINESTRING4[num-1]); text2.setText(Constants.LINESTRING4[num]); text3.setText(Constants.LINESTRING4[num+1]);
		}
		else if(line==5){
			num=num-900;
			t1.setText(" <- \uc0ac\uc0c1\ud589"); t2.setText("\uac00\uc57c\ub300\uc785\uad6c -> ");
			i1.setBackgroundResource(Constants.LinePic5[num-1]); i2.setBackgroundResource(Constants.LinePic5[num]); i3.setBackgroundResource(Constants.LinePic5[num+1]);
			text1.setText(Constants.LINESTRING5[num-1]); text2.setText(Constants.LINESTRING5[num]); text3.setText(Constants.LINESTRING5[num+1]);
		}
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		
	}

	final Handler handler = new Handler(){
		@Override
    	public void handleMessage(Message msg){ //runs on the UI thread once MyThread has loaded the timetable
       
    		// Without this check setList would touch a detached fragment and a dialog that no
    		// longer exists.
    		if(getActivity()==null) //a turned screen destroyed the activity and its dialog; the new fragment loads again
    			return;
    		setList();
    	    dialog.dismiss();
    	}
    };
    
    
    
    private void setList() {
		list = rootView.findViewById(R.id.listViewTimeTableNow);
		makeArrayList();
		DataAdapter adapter = new DataAdapter(rootView.getContext(),R.layout.tab2_timetablenow_p, arrayList); 
		list.setAdapter(adapter);
	}

	private void makeArrayList() {
		arrayList = new ArrayList<TimeTable>();
		Calendar now;
		ArrayList<String> leftDepartures = new ArrayList<String>();
		ArrayList<String> rightDepartures = new ArrayList<String>();
		for(int i=0;i<timetableLeft.length;i++){
			// An empty slot splits to a single empty token, which the check below skips.
			String minutes[]=timetableLeft[i].split(" ");
			if(minutes[0].equals("")){ //no departures in this hour
				;
			}
			else{
				for(int j=0;j<minutes.length;j++){
					// Hours 5 to 9 get a leading zero so every entry starts with a two-digit hour;
					// the search below reads characters 0–2 as the hour and 3–5 as the minute, so
					// each minute token must be two characters long.
					if(i>4)
						leftDepartures.add(i+5+":"+minutes[j]);
					else
						leftDepartures.add("0"+(i+5)+":"+minutes[j]);
				}
			}
		}
		for(int i=0;i<timetableRight.length;i++){
			String minutes[]=timetableRight[i].split(" ");
			if(minutes[0].equals("")){ //no departures in this hour
				;
			}
			else{
				for(int j=0;j<minutes.length;j++){
					if(i>4)
						rightDepartures.add(i+5+":"+minutes[j]);
					else
						rightDepartures.add("0"+(i+5)+":"+minutes[j]);
				}
			}
		}
		
		
		now=Calendar.getInstance();
		hour=now.get(Calendar.HOUR_OF_DAY);
		min=now.get(Calendar.MINUTE);
		// Midnight becomes 24 so it matches the 24:xx entries built from slot 19 and takes the
		// search branch below. Hours 1 to 4 fall into the else branch and show the day's first
		// departures.
		if(hour==24 || hour==0)
			hour=24;
		
		String[] l = new String[10];
		String[] r = new String[10];
		if(hour>=5){
			int i=0;
			//find the next departure; if none is left today, start from the first one
			for(i=0;i<rightDepartures.size();i++){
				int hourR=Integer.parseInt(rightDepartures.get(i).substring(0, 2));
				int minR=Integer.parseInt(rightDepartures.get(i).substring(3, 5));
				if(hour==hourR && min<=minR)
					break;
				if(hour<hourR)
					break;
			}
			// Past the last departure, the list starts again from the day's first train.
			if(i==rightDepartures.size())
				i=0;
			if(i==0){
				// When i is 0 the first ten entries are taken without wrapping, so this branch
				// reads indices 0 to 9 directly.
				for(int k=0;k<10;k++){
					if(rightDepartures.size()==0)
						r[k]="";
					else
						r[k]=rightDepartures.get(k);
				}
			}
			else{
				// Takes ten entries in a circle from i. From index 38 of a 40-entry list it reads
				// 38, 39, then 0 to 7.
				for(int k=0;k<10;k++){
					r[k]=rightDepartures.get(i);
					i++;
					if(i==rightDepartures.size())
						i=0;
				}
			}
		
			i=0;
			for(i=0;i<leftDepartures.size();i++){
				int hourR=Integer.parseInt(leftDepartures.get(i).substring(0, 2));
				int minR=Integer.parseInt(leftDepartures.get(i).substring(3, 5));
				if(hour==hourR && min<=minR)
					break;
				if(hour<hourR)
					break;
			}
			if(i==leftDepartures.size())
				i=0;
			if(i==0){
				for(int k=0;k<10;k++){
					if(leftDepartures.size()==0)
						l[k]="";
					else
						l[k]=leftDepartures.get(k);
				}
			}
			else{
				for(int k=0;k<10;k++){
					l[k]=leftDepartures.get(i);
					i++;
					if(i==leftDepartures.size())
						i=0;
				}
			}
		}
		else{
			for(int k=0;k<10;k++){
				if(rightDepartures.size()==0)
					r[k]="";
				else
					r[k]=rightDepartures.get(k);
				
				if(leftDepartures.size()==0)
					l[k]="";
				else
					l[k]=leftDepartures.get(k);
				
			}
		}
		for(int i=0;i<10;i++){
			// Each row pairs the k-th upcoming departure in both directions; the first argument
			// runs from 5 to 14.
			arrayList.add(new TimeTable(i+5,l[i],r[i]));
		}
		
	}
	class MyThread extends Thread { //loads the timetable off the UI thread, then notifies the handler
		public MyThread(){
		}
		@Override
		public void run(){ 
			// Writes the shared timetable arrays before the message is sent, so the handler reads
			// filled slots.
			getTimeTable(number,week);
			handler.sendMessage(handler.obtainMessage());
			
		}
	}
	

	
	public void getTimeTable(int num, int type){
		// Clearing first means a station with no matching row leaves empty slots, which
		// makeArrayList skips, rather than the previous station's times.
		for(int i=0;i<20;i++){
			timetableLeft[i]=""; timetableRight[i]="";
		}
		MyDatabase2 mydb2; SQLiteDatabase db;
		mydb2=new MyDatabase2(rootView.getContext());
		db=mydb2.getReadableDatabase();
		// Filters by station code and day type; week 0, 1 or 2 becomes the type value.
		Cursor c = db.query("timeTable", Constants.TIMETABLE, "lineNumber = '"+num+"' and type = '"+type+"'", null, null, null, null);
		// Columns alternate left and right per hour: column 2i goes to timetableLeft[i] and 2i+1
		// to timetableRight[i]. If several rows match, the last one read wins.
		while(c.moveToNext()){
			
			timetableLeft[0]=c.getString(0);
			timetableRight[0]=c.getString(1);
			timetableLeft[1]=c.getString(2);
			timetableRight[1]=c.getString(3);
			timetableLeft[2]=c.getString(4);
			timetableRight[2]=c.getString(5);
			timetableLeft[3]=c.getString(6);
			timetableRight[3]=c.getString(7);
			timetableLeft[4]=c.getString(8);
			timetableRight[4]=c.getString(9);
			timetableLeft[5]=c.getString(10);
			timetableRight[5]=c.getString(11);
			timetableLeft[6]=c.getString(12);
			timetableRight[6]=c.getString(13);
			timetableLeft[7]=c.getString(14);
			timetableRight[7]=c.getString(15);
			timetableLeft[8]=c.getString(16);
			timetableRight[8]=c.getString(17);
			timetableLeft[9]=c.getString(18);
			timetableRight[9]=c.getString(19);
			timetableLeft[10]=c.getString(20);
			timetableRight[10]=c.getString(21);
			timetableLeft[11]=c.getString(22);
			timetableRight[11]=c.getString(23);
			timetableLeft[12]=c.getString(24);
			timetableRight[12]=c.getString(25);
			timetableLeft[13]=c.getString(26);
			timetableRight[13]=c.getString(27);
			timetableLeft[14]=c.getString(28);
			timetableRight[14]=c.getString(29);
			timetableLeft[15]=c.getString(30);
			timetableRight[15]=c.getString(31);
			timetableLeft[16]=c.getString(32);
			timetableRight[16]=c.getString(33);
			timetableLeft[17]=c.getString(34);
			timetableRight[17]=c.getString(35);
			timetableLeft[18]=c.getString(36);
			timetableRight[18]=c.getString(37);
			timetableLeft[19]=c.getString(38);
			timetableRight[19]=c.getString(39);

		}
		c.close();
		db.close();
	}
	

	public class DataAdapter extends ArrayAdapter<TimeTable>{
		private ArrayList<TimeTable> items;
		
		public DataAdapter(Context context, int textViewResourceId, ArrayList<TimeTable> items) {
			super(context, textViewResourceId, items);
			// Keeps the same list the fragment built, so getView indexes the rows makeArrayList
			// produced.
			this.items = items;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// A recycled row keeps its old text if timetable is null.
			if(convertView != null) //reuse the recycled row
				v = convertView;
			
			else
			{
				LayoutInflater vi;
				vi = (LayoutInflater)rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.tab2_timetablenow_p, null);
			}
			
			TimeTable timetable = items.get(position);
			
			if (timetable != null)
			{
				TextView tv1 = v.findViewById(R.id.TimeTableNowP01);
				TextView tv2 = v.findViewById(R.id.TimeTableNowP02);
				
				TextView tv3 = v.findViewById(R.id.TimeTableNowP03);
				TextView tv4 = v.findViewById(R.id.TimeTableNowP04);
				// The countdown columns are red; the times in the other two columns keep the
				// layout's colour.
				tv3.setTextColor(Color.RED); tv4.setTextColor(Color.RED);
				
				// Each row shows the left and right departures formatted by amOrPm, with their
				// countdowns from howMuchTime below.
				tv1.setText(amOrPm(timetable.getLeft()));
				tv2.setText(amOrPm(timetable.getRight()));
				
				tv3.setText(howMuchTime(timetable.getLeft()));
				tv4.setText(howMuchTime(timetable.getRight()));
				
			}
			return v;
		}
		
	}
	
	/**
	 * An empty time, from a direction with no departures, gives a blank. Examples: 24:10 gives
	 * 12:10 AM, 07:15 gives 07:15 AM, 12:30 stays 12:30 PM, and 13:05 gives 01:05 PM with a
	 * leading zero.
	 */
	private String amOrPm(String time){
		String n;
		if(time.equals(""))
			return " ";
		
		int h= Integer.parseInt(time.substring(0,2));
		
		if(h==24)
			n=(h-12)+time.substring(2)+" AM";
		else if(h<12)
			n=time+" AM";
		else{
			if(h>12)
				h=h-12;
			if(h>=10)
				n=(h)+time.substring(2)+" PM";
			else
				n="0"+(h)+time.substring(2)+" PM";
		}
		return n;
	}
	
	private String howMuchTime(String time){
		String n;
		if(time.equals(""))
			return " ";
		
		// Reads the clock again for each row, so countdowns reflect the moment each row is drawn.
		Calendar now=Calendar.getInstance();
		hour=now.get(Calendar.HOUR_OF_DAY);
		min=now.get(Calendar.MINUTE);
		if(hour==24 || hour==0)
			hour=24;
		
		int hour2=Integer.parseInt(time.substring(0, 2));
		int min2=Integer.parseInt(time.substring(3, 5));
		int hourT,minT;
		minT=min2-min;
		hourT=hour2-hour;
		// Borrows an hour when the minute goes below zero. At 14:50, a departure at 15:05 gives
		// minT -45, which becomes 15, and hourT 1, which becomes 0, so only minutes are shown.
		if(minT<0){
			minT=60+minT;
			hourT=hourT-1;
		}
		// A departure that wrapped to the next morning goes negative and gets 24 added. At 23:50,
		// 05:20 gives hourT -18 and minT -30; the borrow makes them -19 and 30, then 5 hours and
		// 30 minutes.
		if(hourT<0){
			hourT=24+hourT;
		}
		
		if(hourT==0){
			n=(minT)+"\ubd84 \ud6c4 \ub3c4\ucc29";
		}
		else{
			n=(hourT)+"\uc2dc\uac04 "+(minT)+"\ubd84 \ud6c4 \ub3c4\ucc29";
		}

		
		return n;
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.TimeTableNowFavorite){
			if(findExist()){
				Toast.makeText(rootView.getContext(), "'"+name+"' \uc740(\ub294) \uc990\uaca8\ucc3e\uae30\uc5d0 \ucd94\uac00\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4. ",Toast.LENGTH_SHORT).show();
			}
			else{
				saveStation();
			}
		}
		else if(v.getId()==R.id.TimeTableNowTEXT1){ //previous station
			// The station at the lower bound of each line shows a toast and returns before number
			// changes or a reload starts.
			if(this.line==1){
				if(this.number-70095==0){
					Toast.makeText(rootView.getContext(), "\uc774\uc804 \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number-1;
				// The name index uses the same offset as setLine. For example, 70096 becomes 70095
				// and takes LINESTRING1[1], the index setLine computes for 70095.
				this.name = Constants.LINESTRING1[number-70094];
			} 
			else if(this.line==2){
				if(this.number-70201==0){
					Toast.makeText(rootView.getContext(), "\uc774\uc804 \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number-1;
				this.name = Constants.LINESTRING2[number-70200];
			}
			else if(this.line==3){
				if(this.number-70301==0){
					Toast.makeText(rootView.getContext(), "\uc774\uc804 \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number-1;
				this.name = Constants.LINESTRING3[number-70300];
			}
			else if(this.line==4){
				if(this.number-70401==0){
					Toast.makeText(rootView.getContext(), "\uc774\uc804 \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number-1;
				this.name = Constants.LINESTRING4[number-70400];
			}
			else if(this.line==5){
				if(this.number-70901==0){
					Toast.makeText(rootView.getContext(), "\uc774\uc804 \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number-1;
				this.name = Constants.LINESTRING5[number-70900];
			}
			
			
			// Repeats the onCreateView load order for the new station: redraw the neighbours,
			// refresh week, show the dialog, then start the worker that ends in handler.
			setLine(this.line,this.number);
			setTimeTableButton();
			dialog.show();
			new MyThread().start();
		}
		else if(v.getId()==R.id.TimeTableTEXT2){

		}
		else if(v.getId()==R.id.TimeTableNowTEXT3){ //next station
			if(this.line==1){
				if(this.number==70134){
					Toast.makeText(rootView.getContext(), "\ub2e4\uc74c \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number+1;
				this.name = Constants.LINESTRING1[number-70094];
			} 
			else if(this.line==2){
				if(this.number==70243){
					Toast.makeText(rootView.getContext(), "\ub2e4\uc74c \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number+1;
				this.name = Constants.LINESTRING2[number-70200];
			}
			else if(this.line==3){
				if(this.number==70317){
					Toast.makeText(rootView.getContext(), "\ub2e4\uc74c \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number+1;
				this.name = Constants.LINESTRING3[number-70300];
			}
			else if(this.line==4){
				if(this.number==70414){
					Toast.makeText(rootView.getContext(), "\ub2e4\uc74c \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number+1;
				this.name = Constants.LINESTRING4[number-70400];
			}
			else if(this.line==5){
				if(this.number==70921){
					Toast.makeText(rootView.getContext(), "\ub2e4\uc74c \uc5ed\uc774 \uc874\uc7ac \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
					return;
				}
				this.number=this.number+1;
				this.name = Constants.LINESTRING5[number-70900];
			}
			
			
			setLine(this.line,this.number);
			setTimeTableButton();
			dialog.show();
			new MyThread().start();
		}
	}

	/**
	 * Called only from onClick after findExist returned false, so each station code is written at
	 * most once through this path.
	 */
	private void saveStation() {
		MyDatabase mydb;
		SQLiteDatabase db;
		mydb=new MyDatabase(rootView.getContext());
		db=mydb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("line", this.line);
		cv.put("linenumber", this.number);
		cv.put("name", this.name);
		// insertOrThrow throws SQLException if the row is rejected. It is reached only when
		// findExist found no row.
		db.insertOrThrow("favorite", null, cv);
		db.close();
		Toast.makeText(rootView.getContext(), "'"+this.name+"' \uc744(\ub97c) \uc800\uc7a5 \ud558\uc600\uc2b5\ub2c8\ub2e4. ",Toast.LENGTH_SHORT).show();
		
	}

	private boolean findExist() {
		MyDatabase mydb; SQLiteDatabase db;
		mydb=new MyDatabase(rootView.getContext());
		db=mydb.getReadableDatabase();
		// Any row with this station code counts as saved, whatever its line or name.
		Cursor c = db.query("favorite", Constants.FAVORITE, "linenumber = '"+this.number+"'", null, null, null, null);
		boolean exist=false;
		while(c.moveToNext()){
			exist = true;
		}
		
		c.close();
		db.close();
		return exist;
	}
	
	/**
	 * Builds an indeterminate progress dialog from the progress layout; onCreateView and onClick
	 * show it and handler dismisses it.
	 */
	private void setDialog() {
		builder=new AlertDialog.Builder(rootView.getContext());
		builder.setCancelable(false);
		builder.setView(R.layout.progress);
		dialog=builder.create();
	}

}
