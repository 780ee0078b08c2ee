package Class.Busan.Subway.f7key.Cauly;

import busan.Subway.f7key.Cauly.R;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Column lists of the app's tables, read by index in this order, and each line's stations. A
 * line's names and pictures are indexed by station code less the line's offset (70094, 70200,
 * 70300, 70400, 70900), with an empty end at index 0 and at the index after the last station.
 */
public class Constants
{
    public static final String[] MYVERSION = { "id", "myver" };
    public static final String[] FAVORITE = { "line", "linenumber", "name" };
    public static final String[] STATIONINFO = { "line", "number", "name" };

    /**
     * The time columns of timeTable: for each hour 5 to 24, the left-hand direction, then the
     * right-hand one.
     */
    public static final String[] TIMETABLE = new String[40];

    static
    {
        for ( int hour = 5; hour <= 24; hour++ )
        {
            TIMETABLE[( hour - 5 ) * 2] = "left" + hour;
            TIMETABLE[( hour - 5 ) * 2 + 1] = "right" + hour;
        }
    }

    public static final String[] LINESTRING1 =
    {
        "", "다대포해수욕장", "다대포항", "낫개", "신장림", "장림", "동매", "신평", "하단", "당리", "사하", "괴정", "대티", "서대신",
        "동대신", "토성", "자갈치", "남포", "중앙", "부산역", "초량", "부산진", "좌천", "범일", "범내골", "서면", "부전", "양정",
        "시청", "연산", "교대", "동래", "명륜", "온천장", "부산대", "장전", "구서", "두실", "남산", "범어사", "노포", ""
    };

    public static final String[] LINESTRING2 =
    {
        "", "장산", "중동", "해운대", "동백", "벡스코(시립미술관)", "센텀시티", "민락", "수영", "광안", "금련산", "남천",
        "경성대·부경대", "대연", "못골", "지게골", "문현", "국제금융센터·부산은행", "전포", "서면", "부암", "가야", "동의대", "개금",
        "냉정", "주례", "감전", "사상", "덕포", "모덕", "모라", "구남", "구명", "덕천", "수정", "화명", "율리", "동원", "금곡",
        "호포", "증산", "부산대양산캠퍼스", "남양산", "양산", ""
    };

    public static final String[] LINESTRING3 =
    {
        "", "수영", "망미", "배산", "물만골", "연산", "거제", "종합운동장", "사직", "미남", "만덕", "남산정", "숙등", "덕천",
        "구포", "강서구청", "체육공원", "대저", ""
    };

    public static final String[] LINESTRING4 =
    {
        "", "미남", "동래", "수안", "낙민", "충렬사", "명장", "서동", "금사", "반여농산물시장", "석대", "영산대", "윗반송", "고촌",
        "안평", ""
    };

    public static final String[] LINESTRING5 =
    {
        "", "사상", "괘법르네시떼", "서부산유통지구", "공항", "덕두", "등구", "대저", "평강", "대사", "불암", "지내", "김해대학",
        "인제대", "김해시청", "부원", "봉황", "수로왕릉", "박물관", "연지공원", "장신대", "가야대", ""
    };

    /**
     * The lines' station names, line 1 first.
     */
    static final String[][] LINES = { LINESTRING1, LINESTRING2, LINESTRING3, LINESTRING4, LINESTRING5 };

    public static final int[] LinePic1 = linePictures( LINESTRING1, R.drawable.line1 );
    public static final int[] LinePic2 = linePictures( LINESTRING2, R.drawable.line2 );
    public static final int[] LinePic3 = linePictures( LINESTRING3, R.drawable.line3 );
    public static final int[] LinePic4 = linePictures( LINESTRING4, R.drawable.line4 );
    public static final int[] LinePic5 = linePictures( LINESTRING5, R.drawable.line5 );

    /**
     * Every station name once, in line order, for the search box's suggestions.
     */
    public static final String[] LINE;

    static
    {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for ( String[] line : LINES )
        {
            names.addAll( Arrays.asList( line ).subList( 1, line.length - 1 ) );
        }
        LINE = names.toArray( new String[0] );
    }

    /**
     * The line's picture at every station, and the plain end picture at both empty ends.
     */
    private static int[] linePictures( String[] line, int picture )
    {
        int[] pictures = new int[line.length];
        Arrays.fill( pictures, picture );
        pictures[0] = R.drawable.line0;
        pictures[line.length - 1] = R.drawable.line0;
        return pictures;
    }
}
