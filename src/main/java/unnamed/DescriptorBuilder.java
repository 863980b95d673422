/*
 * Each setter stores its value and returns the builder, so calls chain before build(); the three
 * MigLayout constraint strings turn null into an empty string, while the four texts are kept as
 * given for callers to read back. Every build() makes a new MigLayout from the values stored at
 * that moment, so later changes affect only later builds, and createLayout() hands out the same
 * kind of layout.
 */
package unnamed;

import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

/** Describes a panel: its MigLayout constraints (layout, columns, rows) and the texts shown with it
 *  (title, subtitle, help, tooltip). build() makes the layout. */
public class DescriptorBuilder extends ArrayHelper {

	/**
	 * Start empty, and every setter turns null into "", so build() never passes null to MigLayout.
	 */
	private String layoutConstraints = "";
	private String columnConstraints = "";
	private String rowConstraints = "";
	private boolean debug;
	private String title;
	private String subtitle;
	private String help;
	private String tooltip;

	public DescriptorBuilder() {
	}

	/**
	 * Goes through the setters so that null arguments are turned into "" here too.
	 */
	public DescriptorBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
		setLayoutConstraints(layoutConstraints);
		setColumnConstraints(columnConstraints);
		setRowConstraints(rowConstraints);
	}

	public DescriptorBuilder setLayoutConstraints(String constraints) {
		layoutConstraints = constraints == null ? "" : constraints;
		return this;
	}

	public DescriptorBuilder setColumnConstraints(String constraints) {
		columnConstraints = constraints == null ? "" : constraints;
		return this;
	}

	public DescriptorBuilder setRowConstraints(String constraints) {
		rowConstraints = constraints == null ? "" : constraints;
		return this;
	}

	/**
	 * Shorter name for setColumnConstraints, with the same null handling.
	 */
	public DescriptorBuilder columns(String constraints) {
		return setColumnConstraints(constraints);
	}

	public DescriptorBuilder rows(String constraints) {
		return setRowConstraints(constraints);
	}

	/** With debug, the layout outlines its cells. */
	public DescriptorBuilder setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public DescriptorBuilder withTitle(String title) {
		this.title = title;
		return this;
	}

	public DescriptorBuilder withSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public DescriptorBuilder withHelp(String help) {
		this.help = help;
		return this;
	}

	public DescriptorBuilder withTooltip(String tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getHelp() {
		return help;
	}

	public String getTooltip() {
		return tooltip;
	}

	public MigLayout build() {
		String layout = layoutConstraints;
		// Works on a local copy, so repeated builds never add "debug" twice; "fillx" becomes
		// "fillx, debug", and an empty string becomes "debug".
		if (debug)
			layout = layout.isEmpty() ? "debug" : layout + ", debug";
		return new MigLayout(layout, columnConstraints, rowConstraints);
	}

	@Override
	public LayoutManager createLayout() {
		return build();
	}
}
