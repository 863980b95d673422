package unnamed;

import geometry.Point2;

/**
 * A marked point of a project (a point read from a table, or the selection a dialog starts with): its
 * position, label, description, link and group, the axis it belongs to, and its properties.
 */
public class InitialSelection extends ConstraintItem {

	/**
	 * Both start as empty strings, and setGroup turns null into an empty string.
	 */
	private String description = "";
	private Border2 link;
	private String group = "";
	private AxisItem owner;
	private String role;

	public InitialSelection() {
		super();
	}

	public InitialSelection(AppContext3 context, Project project) {
		super(context, project);
	}

	public void removeProperty(String key, boolean notify) {
		setProperty(key, null, notify);
	}

	/** Puts the point below the axis (taken out of its former one), in the role given (none: a plain point). */
	public void setOwner(AxisItem owner, String role) {
		// Leaving the former axis first keeps the point from being listed under two axes.
		if (this.owner != null && this.owner != owner)
			this.owner.getItems().remove(this);
		this.owner = owner;
		this.role = role;
		// The contains check keeps a repeated call with the same axis from adding the point twice.
		if (owner != null && !owner.getItems().contains(this))
			owner.addConstraint(this);
	}

	public AxisItem getOwner() {
		return owner;
	}

	/** Places the point (in the given frame; none: the project's). */
	public void setPosition(Point2 position, Matrix frame, boolean notify) {
		// Copies the point so that the caller's point is not transformed in place.
		Point2 p = new Point2(position.x, position.y, position.z);
		if (frame != null)
			frame.transform(p);
		setPosition(p);
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, p);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description, boolean append, boolean notify) {
		// The newline is added only when text is already there: "a" plus "b" gives "a\nb", and ""
		// plus "b" gives "b".
		this.description = append && !this.description.isEmpty() ? this.description + "\n" + description : description;
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, description);
	}

	public void setLink(Border2 link, boolean notify) {
		this.link = link;
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, link);
	}

	public String getGroup() {
		return group;
	}

	/** Sets the group the point is listed in (also as its report group when asked). */
	public void setGroup(String group, boolean notify, boolean asReportGroup) {
		this.group = group == null ? "" : group;
		if (asReportGroup)
			setGroupKey(this.group);
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, group);
	}
}
