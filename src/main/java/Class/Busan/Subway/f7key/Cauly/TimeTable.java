package Class.Busan.Subway.f7key.Cauly;

/**
 * One row of a timetable list: an hour, or a row number, with the left-hand and the right-hand
 * direction's entries.
 */
public class TimeTable
{
    private int hour;
    private String left;
    private String right;

    public TimeTable( int hour, String left, String right )
    {
        this.hour = hour;
        this.left = left;
        this.right = right;
    }

    public int getHour()
    {
        return hour;
    }

    public String getLeft()
    {
        return left;
    }

    public String getRight()
    {
        return right;
    }
}
