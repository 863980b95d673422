package unnamed;

/** A set of drawn flags to put on a scene object (and with recursive set on the children of an axis). */
public class StyleOverrides {

	public boolean drawnIn3D;
	public boolean drawnInMap;
	public boolean drawn;
	public boolean recursive;

	public void applyTo(SceneObject object) {
		if (object == null)
			return;
		object.setDrawnIn3D(drawnIn3D, recursive);
		object.setDrawnInMap(drawnInMap, recursive);
		object.setDrawn(drawn, recursive);
		// The call is repeated on each child axis, so every level of a deep tree is set.
		if (recursive && object instanceof AxisItem)
			for (AxisItem child : ((AxisItem) object).getChildren())
				applyTo(child);
	}
}
