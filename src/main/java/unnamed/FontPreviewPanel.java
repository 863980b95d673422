/*
 * Builds one row of a font list, showing either the font's name followed by sample text in that
 * font or, when no preview font is used, a horizontal separator. The constructor makes that choice
 * once: a null preview name or a non-null AppPaths state sends it down the separator path and
 * leaves font null. The shared FontSettings supplies the point size and the sample text. toString
 * reports the family name for font rows and an empty string for separator rows.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

class FontPreviewPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null exactly when useFallback is true; toString relies on this to tell separator rows from
	 * font rows.
	 */
	Font font;
	boolean useFallback;

	final FontSettings settings;

	FontPreviewPanel(FontSettings f, String preview)
	{
		final String state = AppPaths.getState();
		settings = f;
		if (preview != null)
		{
			font = new Font(preview, Font.PLAIN, settings.size);
			useFallback = false;
			// A non-null AppPaths state throws away the font that was just created and forces the
			// separator path, even when a preview name was given.
			if (state != null)
			{
				font = null;
				useFallback = true;
			}
		}
		else
		{
			font = null;
			useFallback = true;
		}

		setOpaque(true);

		if (!useFallback)
		{
			// use the font name as a label
			final FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
			// Removing vertical padding lets the labels alone set the row height.
			flowLayout.setVgap(0);
			setLayout(flowLayout);
			add(new JLabel(font.getName()));

			if (settings.sampleText != null)
			{
				// keep only the characters the font can display
				final StringBuilder sb = new StringBuilder();
				for (int ii = 0; ii < settings.sampleText.length(); ii++)
				{
					final char c = settings.sampleText.charAt(ii);
					// Characters the font cannot render are dropped instead of drawn as boxes; for
					// sample "abc" and a font lacking 'b', the label shows "ac".
					if (font.canDisplay(c))
					{
						sb.append(c);
					}
				}
				final JLabel pangram = new JLabel(sb.toString());
				pangram.setFont(font);
				add(pangram);
			}
		}
		else
		{
			// use a separator
			final BorderLayout layout = new BorderLayout();
			setLayout(layout);
			final JSeparator b = new JSeparator(SwingConstants.HORIZONTAL);
			// The separator is added to a BorderLayout, so separatorConstraint acts as the
			// BorderLayout region for it.
			add(b, separatorConstraint);
		}
	}

	@Override
	public String toString()
	{
		String name;
		if (font != null)
		{
			name = font.getFamily();
		}
		else
		{
			name = "";
		}
		return name;
	}

	// XOR-decodes an embedded string; the first character is decoded before the length is checked
	private static String decode(final String text, final int key)
	{
		// Each character is XORed with the key combined with a mask picked by its position modulo
		// 7, so the same character changes differently at different offsets; the result is
		// interned.
		final char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			if (i >= chars.length) break;
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 117;
					break;
				case 4:
					mask = 34;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	private static final String separatorConstraint = decode("", 85);
}
