/*
 * Supplies the base exporter with a VRML writer set to metre units and B-Rep output. The writer is
 * stamped with an organization and an author taken from string constants that a static initializer
 * rebuilds when the class loads.
 */
package unnamed;

import cadex.Base_LengthUnit;
import cadex.Base_UTF16String;
import cadex.Base_Writer;
import cadex.VRML_Writer;
import cadex.VRML_WriterParameters;

public class VrmlWriterProvider extends WriterProvider
{
    /**
     * Index 0 is written as the organization and index 1 as the author in createWriter; the array
     * has two slots.
     */
    private static final String[] writerInfo;

    /* Восстановление строковых констант */
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0019';
        int offset = -1;

        while (true)
        {
            // Stops once the next chunk would run past the end of the packed text, leaving any
            // unfilled slots null.
            if (offset + 1 + chunkLength > packed.length()) break;
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;

            do
            {
                int key;
                switch (index % 7)
                {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 115;
                        break;
                    case 4:
                        key = 77;
                        break;
                    case 5:
                        key = 93;
                        break;
                    default:
                        key = 4;
                        break;
                }
                // Each character is XORed with 4 combined with a key picked by its position modulo
                // 7, so the key pattern repeats every seven characters.
                chars[index] = (char) (chars[index] ^ (4 ^ key));
                index++;
            }
            while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            // The character after each chunk holds the next chunk's length; the first length comes
            // from chunkLength's initial value.
            if ((offset += chunkLength) >= packedLength)
                break;

            chunkLength = packed.charAt(offset);
        }

        writerInfo = decoded;
    }

    /**
     * Создаёт, настраивает и возвращает готовый писатель.
     */
    @Override
    protected Base_Writer createWriter ()
            throws InstantiationException, IllegalAccessException
    {
        VRML_Writer writer = new VRML_Writer();

        VRML_WriterParameters parameters = writer.Parameters();

        parameters.SetLengthUnit(Base_LengthUnit.Base_LU_Meters);
        // Only the B-Rep geometry is exported; the polygonal representation is switched off on the
        // next line.
        parameters.SetWriteBRepRepresentation(true);
        parameters.SetWritePolyRepresentation(false);
        parameters.SetOrganization(new Base_UTF16String(writerInfo[0]));
        parameters.SetAuthor(new Base_UTF16String(writerInfo[1]));

        return writer;
    }
}
