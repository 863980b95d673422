package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A named, numbered layer (track) of a project: an ordered list of accounts. */
public class Layer {

	private final Project2 project;
	private final int index;
	private String name;
	private boolean saved;
	private final ChangeNotifier notifier = new ChangeNotifier();

	/** The accounts of the layer, in their order. */
	public final List<Account> accountList = new ArrayList<>();

	public Layer(Project2 project, int index, String name) {
		this.project = project;
		this.index = index;
		this.name = name;
	}

	public Project2 getProject() {
		return project;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Every change clears saved, and only save() sets it again.
		saved = false;
	}

	public String getTitle() {
		return name;
	}

	/** The origin of the layer's entries, known by the layer's name (an origin's kind). */
	public String getSourceType() {
		return name;
	}

	/**
	 * All three accessors return the live list, not a copy.
	 */
	public List<Account> getItems() {
		return accountList;
	}

	public List<Account> getEntries() {
		return accountList;
	}

	public List<Account> accounts() {
		return accountList;
	}

	public void addItem(Account account) {
		accountList.add(account);
		saved = false;
	}

	public void removeAccount(Account account) {
		// Removes only the first equal account. An absent account still clears saved.
		accountList.remove(account);
		saved = false;
	}

	public ChangeNotifier getNotifier() {
		return notifier;
	}

	public boolean isSaved() {
		return saved;
	}

	/** Keeps the current name and accounts and tells the listeners the layer changed. */
	public void save() {
		saved = true;
		// The listeners hear STRUCTURE_MODIFIED each time, even when nothing changed.
		notifier.fire(ChangeKind.STRUCTURE_MODIFIED, this, false, null);
	}

	/**
	 * Writes the layer: a header line with the label and the name, then one line per account
	 * (index, name, position, angle, cost, note), each field after the separator.
	 */
	public void write(OutputSink out, String label, String separator, Object options, boolean withIds, Object filter)
			throws IOException {
		// A null separator means tab.
		String sep = separator == null ? "\t" : separator;
		StringBuilder text = new StringBuilder();
		// A null label writes an empty field. For example, label "L" with name "main" gives
		// "L\tmain\n".
		text.append(label == null ? "" : label).append(sep).append(name).append('\n');
		for (Account a : accountList) {
			// With ids, each line starts with the id, giving one field more than the header
			// implies.
			if (withIds)
				text.append(a.getId()).append(sep);
			text.append(a.getIndex()).append(sep).append(a.getName()).append(sep)
					.append(a.getPosition().x).append(sep).append(a.getPosition().y).append(sep)
					.append(a.getPosition().z).append(sep).append(a.getAngle()).append(sep)
					.append(a.getCost()).append(sep).append(a.getNote()).append('\n');
		}
		// The whole text is built first, then written once as UTF-8 and flushed.
		out.write(text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		out.flush();
	}

	@Override
	public String toString() {
		return name;
	}
}
