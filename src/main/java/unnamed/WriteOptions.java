package unnamed;

import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.Map;

/** Where and how an item record is written: the stream, the name prefix and suffix, a flag, a path and a map of names. */
public class WriteOptions {

	/**
	 * Null until withOutput; these options neither open nor close the stream.
	 */
	private DataOutputStream output;
	/**
	 * Prefix and suffix are never null: empty by default and when null is passed.
	 */
	private String prefix = "";
	private String suffix = "";
	private boolean flag;
	private Path path;
	private Map<?, ?> map;

	/**
	 * Each with-method changes this object and returns it, so calls chain on one shared set of
	 * options.
	 */
	public WriteOptions withOutput(DataOutputStream output) {
		this.output = output;
		return this;
	}

	public WriteOptions withPrefix(String prefix) {
		this.prefix = prefix == null ? "" : prefix;
		return this;
	}

	public WriteOptions withSuffix(String suffix) {
		this.suffix = suffix == null ? "" : suffix;
		return this;
	}

	public WriteOptions withFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

	public WriteOptions withPath(Path path) {
		this.path = path;
		return this;
	}

	public WriteOptions withMap(Map<?, ?> map) {
		this.map = map;
		return this;
	}

	public DataOutputStream getOutput() {
		return output;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public boolean getFlag() {
		return flag;
	}

	public Path getPath() {
		return path;
	}

	public Map<?, ?> getMap() {
		return map;
	}
}
