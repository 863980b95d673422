package unnamed;

/** The kinds of component a model file names (sites, zones, pipes, fittings, primitives ...); NULL for none. */
public enum ComponentType {
	NULL, BEGIN, FINISH, END, SITE, ZONE, BRANCH, ATTACHMENT, STRUCTURE, FRMWORK, EQUIPMENT, SUBEQUIPMENT, HVAC,
	PIPE, GASKET, TUBING, FTUBE, FLANGE, FBLI, ELBOW, TEE, VALVE, NOZZLE, OLET, REDUCER, PCOMPONENT, FILTER,
	BEND, CAP, CYLINDER, NCYLINDER, BOX, NBOX, CBOX, CTOR, GENPRI, ARCHIV, INSTRUMENT, WELD, GENSEC, SPINE,
	POINSP, DAMPER, SILENCER, HACC;

	/** Whether a name (a key read from a file or node) names this kind, in any case. */
	public boolean matchesName(String name) {
		// A null name never matches, and the name is trimmed first, so " pipe " read from a file
		// matches PIPE.
		return name != null && name().equalsIgnoreCase(name.trim());
	}
}
