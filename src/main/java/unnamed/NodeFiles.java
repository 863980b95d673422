package unnamed;

import java.util.stream.Collectors;

/** The text file of a node (a source of values): one "key=value" line per key it has a value for. */
public final class NodeFiles {

	private NodeFiles() {
	}

	public static String fileOf(Context3 node) {
		if (node == null)
			return "";
		// Keys whose value is null are left out, and every line ends in a newline. Keys a=1 and
		// b=null give "a=1\n"; no values gives "\n".
		return node.getKeys().filter(key -> node.getValue(key) != null)
				.map(key -> key + "=" + node.getValue(key)).collect(Collectors.joining("\n", "", "\n"));
	}
}
