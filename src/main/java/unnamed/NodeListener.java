package unnamed;

import java.util.EventListener;

/** Hears the nodes of a pair or page table. */
public interface NodeListener extends EventListener {

	/** The node was chosen: the table shows it selected. */
	void onEvent(NodeEvent event);

	/** The node's data changed: the table shows it anew. */
	void nodeChanged(NodeEvent event);
}
