package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A section of a check-result window: the results of one category, titled with it, as the count of the
 * results and, per group, the numbers of its items.
 */
public class SectionPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final Category category;
	private final JTextArea content = new JTextArea();

	public SectionPanel(Category category) {
		super(new BorderLayout());
		this.category = category;
		// The border title is the category's name.
		setBorder(BorderFactory.createTitledBorder(category.name()));
		// Read-only, wrapped at word boundaries, and transparent so that the panel's background
		// shows through.
		content.setEditable(false);
		content.setLineWrap(true);
		content.setWrapStyleWord(true);
		content.setOpaque(false);
		add(content, BorderLayout.CENTER);
	}

	public Category getCategory() {
		return category;
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public String getContent() {
		return content.getText();
	}

	/** The count of the section's results. */
	public static String formatCount(int count) {
		return String.valueOf(count);
	}

	/** Starts the line of a group (none for an empty group). */
	public static String formatGroup(String group) {
		// Each group starts on a new line; group "A" gives "\nA: ". A null or empty group adds
		// nothing.
		return group == null || group.isEmpty() ? "" : "\n" + group + ": ";
	}

	/** The numbers of a group's items, separated by commas. */
	public static String formatNumbers(List<Integer> numbers) {
		// Example: [3, 7] gives "3, 7"; an empty list gives "".
		return numbers.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}
}
