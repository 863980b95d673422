package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jogamp.java3d.Texture;

import app.cache.BaseCache;
import app.cache.TypedSource;

/** A window that lists what the application's cache holds: the entries of each of its caches (texts, images, textures, typed values). */
public class CacheStatusPanel extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The caches the default cache keeps, by the type they are registered under. */
	static final Class<?>[] CACHE_TYPES = { String.class, BufferedImage.class, Texture.class, TypedSource.class };

	private final JTextArea textArea = new JTextArea();

	public CacheStatusPanel(Frame owner) {
		super(owner);
		textArea.setEditable(false);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		setPreferredSize(new Dimension(600, 400));
		// Filled before pack; later changes to the caches show only after another update call.
		update();
		pack();
		setLocationRelativeTo(owner);
	}

	/** Lists the caches' entries as they are now. */
	public void update() {
		StringBuilder text = new StringBuilder();
		for (Class<?> type : CACHE_TYPES) {
			// Each type's simple name heads the lines its cache gives.
			text.append(type.getSimpleName()).append('\n');
			for (String line : BaseCache.describeCache(type))
				text.append(line).append('\n');
		}
		textArea.setText(text.toString());
	}
}
