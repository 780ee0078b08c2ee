package Class.Busan.Subway.f7key.Cauly;

/**
 * One station: its line (5 is the light rail), its code as text, such as "70095", and its name.
 */
public class StationInfo
{
    private int line;
    private String number;
    private String name;

    public StationInfo( int line, String number, String name )
    {
        this.line = line;
        this.number = number;
        this.name = name;
    }

    public int getLine()
    {
        return line;
    }

    public String getNumber()
    {
        return number;
    }

    public String getName()
    {
        return name;
    }
}
