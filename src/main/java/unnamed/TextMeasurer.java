package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Captures the font and render context of a graphics context, and exposes
 * width and height of a string.
 */
public class TextMeasurer {
    private Font font;
    private FontRenderContext fontRenderContext;

    public TextMeasurer(Graphics2D graphics2D) {
        this.font = graphics2D.getFont();
        this.fontRenderContext = graphics2D.getFontRenderContext();
    }

    private Rectangle2D bounds(String str) {
        return this.font.getStringBounds(str, this.fontRenderContext);
    }

    public double width(String str) {
        return bounds(str).getWidth();
    }

    public double height(String str) {
        return bounds(str).getHeight();
    }
}
