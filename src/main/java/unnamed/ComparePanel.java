package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/** Panel that shows a side-by-side preview rendered by a {@link PageRenderer}. */
public class ComparePanel extends JPanel implements Evaluator2 {

    private PageRenderer comparison;
    private MapPanel leftPanel;
    private MapPanel rightPanel;
    private JButton runButton;
    private JSplitPane splitPane;
    private JLabel statusLabel;

    private static final String[] STRINGS;

    static {
	final String[] decoded = new String[6];
	int count = 0;
	String data = "";
	int dataLength = data.length();
	char chunkLength = '\u0007';
	int pos = -1;
	int seed = 126;
	boolean lastPart = false;
	while (true) {
	    if (pos + 1 + chunkLength > data.length()) break;
	    pos++;
	    final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
	    int index = 0;
	    do {
		final int mask;
		switch (index % 7) {
		case 0:
		    mask = 58;
		    break;
		case 1:
		    mask = 86;
		    break;
		case 2:
		    mask = 113;
		    break;
		case 3:
		    mask = 40;
		    break;
		case 4:
		    mask = 22;
		    break;
		case 5:
		    mask = 105;
		    break;
		default:
		    mask = 109;
		    break;
		}
		chars[index] = (char) (chars[index] ^ (seed ^ mask));
		index++;
	    } while (index < chars.length);
	    decoded[count++] = new String(chars).intern();
	    if ((pos += chunkLength) < dataLength) {
		chunkLength = data.charAt(pos);
		continue;
	    }
	    if (lastPart) {
		break;
	    }
	    /* The table continues in a second segment with its own seed */
	    data = "";
	    dataLength = data.length();
	    chunkLength = '!';
	    pos = -1;
	    seed = 43;
	    lastPart = true;
	}
	STRINGS = decoded;
    }

    /**
     * Default constructor.
     */
    ComparePanel() {
	super();
	setLayout(new BorderLayout());

	/* Initialize all internal component references */
	leftPanel = new MapPanel(null, STRINGS[0], "");
	rightPanel = new MapPanel(null, STRINGS[2], "");
	splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
	runButton = new JButton(STRINGS[1]);
	statusLabel = new JLabel(STRINGS[4]);

	/* Add all required elements to bottom panel */
	final Box bottomPanel = Box.createHorizontalBox();
	bottomPanel.add(statusLabel);
	bottomPanel.add(runButton);

	add(splitPane, STRINGS[3]);
	add(bottomPanel, STRINGS[5]);

	/* Add listener to resize panel as necessary */
	addComponentListener(new ComparePanelResizeListener(this));

    }

    @Override
    public Future<Boolean> evaluate(final PageRenderer renderer) {
	if (comparison != null) comparison.unbind(leftPanel, rightPanel);
	runButton.setEnabled(false);
	comparison = renderer;
	if (comparison != null) {
	    final CompletableFuture<Boolean> impl = new CompletableFuture<>();
	    CompletableFuture<Boolean> runTask = CompletableFuture.supplyAsync( () -> {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		renderer.renderPreview(leftPanel, rightPanel, runButton, statusLabel);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	    });

	    /* Add a listener for the run button */
	    runButton.addActionListener(event -> {
		if (comparison == renderer) {
		    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    comparison.unbind(leftPanel, rightPanel);
		    comparison = null;
		    impl.complete(true);
		    return;
		}
		if (!impl.isDone())
		    impl.complete(false);
	    });
	    return runTask.thenCombineAsync(impl, (a,b) -> a && b );
	}
	return CompletableFuture.completedFuture(false);
    }

    /**
     * Re-positions the panels and corrects orientation (vertical vs. horizontal) to match the
     * panel's current dimensions.
     */
    final void adjustOrientation() {
	final Dimension size = this.getSize();
	if ((double)size.width / size.height > 2.0) {
	    splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
	} else {
	    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
	}
	splitPane.setDividerLocation(0.5d);
    }

}
