package unnamed;

/** Something linked under a scene node (a step of a camera sequence), that can be detached from it. */
public interface Holder {

	/** Detaches this from the node it hangs under, if that is the given node. */
	void detachFrom(SceneNode node);
}
