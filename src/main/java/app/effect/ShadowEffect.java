/*
 * Holds the parameters of a shadow: kind, offsets, two ARGB colors, spread, blur, opacity,
 * quality, density and a DemoFeature mode. An effect can be built from a mode using preset colors
 * and sampling values, copied from another effect, given every field directly, or parsed from a
 * text line whose field order matches dump's output. Setters return this so calls can be chained.
 * serialize packs a subset of the fields into a fixed binary layout. Log messages and dump labels
 * come from a table filled in the static block.
 */
package app.effect;

import java.awt.Color;
import java.io.PrintWriter;
import java.nio.ByteBuffer;

import unnamed.Log;

public class ShadowEffect {

    /**
     * The spread value the mode constructor passes to applyPreset.
     */
    public static final float UNSET = -1;

    /**
     * Also records the preset number, because applyPreset stores the preset it applied here.
     */
    protected byte              kind = 0;
    protected float             offsetX;
    protected float             offsetY;
    protected Color             primaryColor;
    protected Color             secondaryColor;
    protected float             spread;
    protected float             blur;
    protected float             opacity;
    protected byte              quality;
    protected byte              density;

    protected DemoFeature mode;

    public ShadowEffect(ShadowEffect other) {
        // Both colors are rebuilt from their ARGB ints with alpha kept; a null color in the other
        // effect throws NullPointerException.
        this(other.mode, other.kind, other.offsetX, other.offsetY, new Color(other.primaryColor.getRGB(), true), new Color(other.secondaryColor.getRGB(), true));
        // These fields are set afterwards because the six-argument constructor covers only mode,
        // kind, offsets and colors.
        setSpread(other.spread).setBlur(other.blur).setOpacity(other.getOpacity()).setQuality(other.quality).setDensity(other.density);
    }

    public ShadowEffect(DemoFeature mode, String s) {
        setMode(mode);
        int pos = 0;
        // Fields are read in the same order dump writes them; too few fields throw
        // ArrayIndexOutOfBoundsException, and a malformed number throws NumberFormatException.
        String[] fields = s.substring(s.indexOf("")+1, s.lastIndexOf("")).split("");
        setSpread(Float.parseFloat(fields[pos++]));
        setOffsetX(Float.parseFloat(fields[pos++]));
        setOffsetY(Float.parseFloat(fields[pos++]));
        setBlur(Float.parseFloat(fields[pos++]));
        setQuality(Byte.parseByte(fields[pos++]));
        setDensity(Byte.parseByte(fields[pos++]));
        setKind(Byte.parseByte(fields[pos++]));
        // Colors are parsed as signed ARGB ints with alpha kept, so an opaque color, whose getRGB
        // is negative, reads back correctly.
        setPrimaryColor(new Color(Integer.parseInt(fields[pos++]), true));
        setSecondaryColor(new Color(Integer.parseInt(fields[pos++]), true));
        // A line with only nine fields gets an opacity of 1.
        opacity = pos < fields.length ? Float.parseFloat(fields[pos++]) : 1f;
    }

    public ShadowEffect setKind(byte kind) {
        this.kind = kind;
        return this;
    }

    public byte getKind() {
        return kind;
    }

    public ShadowEffect setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public ShadowEffect setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public ShadowEffect setPrimaryColor(Color primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public ShadowEffect setSecondaryColor(Color secondaryColor) {
        this.secondaryColor = secondaryColor;
        return this;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public ShadowEffect setSpread(float spread) {
        this.spread = spread;
        return this;
    }

    public float getSpread() {
        return spread;
    }

    public ShadowEffect setBlur(float blur) {
        this.blur = blur;
        return this;
    }

    public float getBlur() {
        return blur;
    }

    public ShadowEffect setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public float getOpacity() {
        return opacity;
    }

    public ShadowEffect setQuality(byte quality) {
        this.quality = quality;
        return this;
    }

    public byte getQuality() {
        return quality;
    }

    public ShadowEffect setDensity(byte density) {
        this.density = density;
        return this;
    }

    public byte getDensity() {
        return density;
    }

    public ShadowEffect setMode(DemoFeature mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Get the shadow creation mode of this effect.
     */
    public DemoFeature getMode() {
        return mode;
    }

    public ShadowEffect() {
        // VIRTUAL has no case of its own, so it goes through the default branch.
        this(DemoFeature.VIRTUAL);
    }

    public ShadowEffect(DemoFeature mode) {
        setMode(mode);
        //main colors and offsets
        switch (mode) {
            case DISABLED -> {
                // DISABLED logs an error but is then configured exactly like the default branch.
                Log.logger.error(stringTable[1]);
                applyPreset(0, UNSET);
                setSampling(1.2f, 1.4f, (byte) 2, (byte) 10);
            }
            case DEMO_HQ_FLATTEN -> {
                // Differs from the default only in blur 1.3 and opacity 1.0.
                applyPreset(0, UNSET);
                setSampling(1.3f, 1.0f, (byte) 2, (byte) 10);
            }
            case DEMO_PATCH -> {
                // Uses preset 2 with blur 1.2 and opacity 1.0.
                applyPreset(2, UNSET);
                setSampling(1.2f, 1.0f, (byte) 2, (byte) 10);
            }
            default -> {
                applyPreset(0, UNSET);
                setSampling(1.2f, 1.4f, (byte) 2, (byte) 10);
            }
        }
    }

    /**
     * Leaves spread, blur, opacity, quality and density at zero; callers chain setters afterwards,
     * as the copy constructor does.
     */
    public ShadowEffect(DemoFeature mode, byte kind, float offsetX, float offsetY, Color primary, Color secondary) {
        this.mode = mode;
        this.kind = kind;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.primaryColor = primary;
        this.secondaryColor = secondary;
    }

    /**
     * Sets both colors, kind, the fixed offsets 0.2 and 0.05, and spread; blur, opacity, quality
     * and density are not touched.
     */
    public void applyPreset(int preset, float spread) {
        switch (preset) {
            case 0 -> {
                primaryColor = new Color(64, 64, 64, 64);
                secondaryColor = new Color(64, 64, 64, 64);
            }
            case 1 -> {
                primaryColor = new Color(16, 160, 16, 50);
                secondaryColor = new Color(16, 16, 16, 16);
            }
            case 2 -> {
                primaryColor = new Color(64, 64, 64, 64);
                secondaryColor = new Color(160, 160, 160, 160);
            }
            case 3 -> {
                primaryColor = new Color(64, 64, 64, 64);
                secondaryColor = new Color(153, 153, 0, 100);
            }//yellow
            default -> {
                Log.logger.error(stringTable[2] + preset);
                primaryColor = new Color(255, 0, 0, 100);
                secondaryColor = new Color(255, 0, 0, 100);
                // An unknown preset logs an error, uses red colors and stores kind 0, so preset 7
                // ends up as kind 0.
                preset = 0;
            }
        }
        kind = (byte) preset;
        offsetX = .2f;
        offsetY = .05f;
        this.spread = spread;
    }

    /**
     * Stores the values as given, without range checks.
     */
    public void setSampling(float blur, float opacity, byte quality, byte density) {
        this.blur = blur;
        this.opacity = opacity;
        this.quality = quality;
        this.density = density;
    }

    public void dump(PrintWriter writer) {
        // mode must be non-null, since name() is called on it.
        writer.print(stringTable[3] + mode.name() + stringTable[0] + "");
        // Writes the fields in the order the string constructor parses them, with opacity last so
        // that constructor can treat it as optional.
        writer.print(
            ""+spread + "" +
            ""+ offsetX + "" +
            ""+offsetY + "" +
            ""+ blur + "" +
            ""+quality + "" +
            ""+ density + "" +
            ""+kind + "" +
            ""+ primaryColor.getRGB() + "" +
            ""+secondaryColor.getRGB() + "" +
            ""+opacity);
        writer.println("");
    }

    public void serialize(ByteBuffer dst) {
        // The layout is kind, quality and two zero bytes, followed by offsetX, offsetY, primary
        // ARGB, secondary ARGB, spread and opacity, for 4 + 6 × 4 = 28 bytes. Blur and density are
        // not written. The buffer needs 28 bytes remaining or BufferOverflowException is thrown,
        // and multi-byte values follow the buffer's byte order.
        dst.put(kind).put(quality).put((byte)0).put((byte)0).putFloat(offsetX).putFloat(offsetY).putInt(primaryColor.getRGB()).putInt(secondaryColor.getRGB()).putFloat(spread).putFloat(opacity);
    }

    /**
     * Four entries, used by dump and by the log messages.
     */
    private static final String[] stringTable;

    static {
        // Decodes the length-prefixed, XOR-masked string blocks into the string table.
        String[] table = new String[4];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunk = 2;
        int pos = -1;
        int key = 23;
        boolean secondBlock = false;
        while (true) {
            // Uses the same scheme as above: each chunk is followed by the length of the next one,
            // and the first chunk here has length 2.
            if (pos + 1 + chunk > length) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries fill the four-slot table in order.
            table[count++] = new String(chars).intern();
            pos += chunk;
            if (pos < length) {
                chunk = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            length = data.length();
            chunk = '\'';
            pos = -1;
            key = 14;
            secondBlock = true;
        }
        stringTable = table;
    }
}
