package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A top item of a project (a model or an animation): a name and its rows, written as the name and the rows. */
public class RootItem {

	private String name;
	private final List<Strings3> items = new ArrayList<>();

	public RootItem() {
		this("");
	}

	public RootItem(String name) {
		// Null becomes "", so write never passes null to writeUTF, which would throw.
		this.name = name == null ? "" : name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public List<Strings3> getItems() {
		return items;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		// The count goes before the rows; read expects exactly this order.
		out.writeInt(items.size());
		for (Strings3 row : items)
			row.write(out);
	}

	public static RootItem read(DataReader in) throws IOException {
		RootItem item = new RootItem(in.readUTF());
		int n = in.readInt();
		// A negative count can only come from a corrupt or mismatched stream, so reading stops
		// there.
		if (n < 0)
			throw new IOException("bad item size " + n);
		for (int i = 0; i < n; i++)
			item.items.add(Strings3.read(in));
		return item;
	}

	@Override
	public String toString() {
		return name;
	}
}
