package unnamed;

import java.util.ArrayList;

/** A link between two endpoints, with the sources it was made from. */
public class LinkRecord {

	private final Object id;
	private final ArrayList<Endpoint> endpoints = new ArrayList<>();
	private final ArrayList<SourceRef> sources = new ArrayList<>();

	public LinkRecord(Object id, Endpoint from, Endpoint to) {
		this.id = id;
		endpoints.add(from);
		// The endpoints are always from at index 0 and to at index 1.
		endpoints.add(to);
	}

	public Object getId() {
		return id;
	}

	/** The two ends: from, to. */
	public ArrayList<Endpoint> getEndpoints() {
		// This is the record's own list, so changes made through it change the record.
		return endpoints;
	}

	public ArrayList<SourceRef> getSources() {
		// This starts empty; it is the record's own list and callers fill it.
		return sources;
	}
}
