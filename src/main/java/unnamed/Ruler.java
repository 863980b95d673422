/*
 * Builds a text rule of length dashes ending in one space.
 */
package unnamed;

public class Ruler
{
    public int length;


    public Ruler()
    {
        this.length = 0;
    }

    public Ruler(int length)
    {
        this.length = length;
    }

    public void reset()
    {
    }

    /**
     * Строит линейку из дефисов, завершённую пробелом.
     */
    public String makeRuler()
    {
        StringBuilder sb = new StringBuilder(this.length + 1);
        Marker[] markers = WriterProvider.getMarkers();
        int count = 0;
        // Without markers the first length check is skipped, so at least one dash is written:
        // length 0 gives "- " rather than " ", while length 3 gives "--- " either way.
        boolean checkLength = markers != null;

        while (true)
        {
            if (checkLength && count >= this.length)
            {
                sb.append(" ");
                return sb.toString();
            }
            sb.append("-");
            count++;
            checkLength = true;
        }
    }
}
