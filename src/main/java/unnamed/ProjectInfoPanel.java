/*
 * Builds a Swing panel that shows the properties and check results of one Model as a grid of
 * bordered label pairs, laid out with MigLayout. Every layout constraint, resource key and
 * property key comes from a static string table filled once when the class loads. The panel
 * listens to AppContext3 and to its ReportContext owner, and rebuild() redraws everything whenever
 * the project is set, reload() is called or a qualifying model-change event arrives. rebuild()
 * first derives the status, duration, range, state and quality icons from the project, then picks
 * one row-filling routine by the project's category, then appends measurement rows, and finally
 * optional paired-bone rows. The row helpers share the inner panel field and the icon fields that
 * rebuild() sets just before calling them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that owns an inner grid panel and refills it from the current Model on every rebuild; it
 * also acts as a ChangeListener2 so model events can trigger a redraw.
 */
public class ProjectInfoPanel extends JPanel implements ChangeListener2 {

	static {
		// Result table; its size fixes the highest index usable as ProjectInfoPanel.strings[n]
		// anywhere in the class, so any new index must stay below 171.
		String[] list = new String[171];
		int count = 0;
		String blob = "";
		int length = "".length();
		// Length of the first segment to read; later lengths come from the character stored just
		// after each segment, not from this variable's starting value.
		int segmentLength = 7;
		// Starts one before the data because the loop increments it before taking each segment.
		int pos = -1;
		// Base value combined with the per-position mask; a different base applies to the second
		// source string.
		int xorBase = 105;
		// Marks that the second source string is being read, so its exhaustion ends the loop
		// instead of switching again.
		boolean lastBlob = false;

		// Decodes the string table: each segment is preceded by its length and xored with a rotating mask
		while (true) {
			// Stops as soon as the next segment would run past the end of the current source
			// string, which also handles a source shorter than one segment.
			if (pos + 1 + segmentLength > length) break;
			pos = pos + 1;
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				int mask;
				// The mask cycles with period seven, so character k and character k + 7 use the
				// same mask; for example position 8 uses the case 1 mask because 8 % 7 == 1.
				switch (k % 7) {
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 24;
						break;
					case 2:
						mask = 108;
						break;
					case 3:
						mask = 123;
						break;
					case 4:
						mask = 51;
						break;
					case 5:
						mask = 77;
						break;
					default:
						mask = 9;
						break;
				}
				// Each character is combined with the base and the positional mask; applying the
				// same XOR twice restores the input, so encoding and decoding use the same step.
				chars[k] = (char) (chars[k] ^ (xorBase ^ mask));
				k++;
			} while (k < chars.length);
			// Interning lets later equals checks and switch comparisons on these entries share one
			// instance per distinct text.
			list[count++] = new String(chars).intern();

			// Moves past the segment; if data remains, the character at the new position is read
			// as the next segment's length rather than as text.
			if ((pos = pos + segmentLength) < length) {
				segmentLength = blob.charAt(pos);
				continue;
			}

			// Reaching here means the current source is exhausted; after the second source the
			// table is complete.
			if (lastBlob) {
				break;
			}

			// Switches to the second source with its own starting segment length and base, and
			// repeats the same reading loop.
			blob = "";
			length = "".length();
			segmentLength = 10;
			pos = -1;
			xorBase = 73;
			lastBlob = true;
		}

		// The static final array is assigned only once here, after all segments have been read
		// into the local list.
		strings = list;
		placeholder = ProjectInfoPanel.strings[89];
	}
	/**
	 * Static text taken from the table at class load; it is not read elsewhere in this class.
	 */
	private static final String placeholder;
	/**
	 * Status icons loaded in the constructor; addIconRow compares icons to iconError, iconOk and
	 * iconWarning by identity to choose the row background, so these fields must keep the same
	 * instances after loading.
	 */
	private ImageIcon iconUnknown;
	private ImageIcon iconOk;
	private ImageIcon iconWarning;
	private ImageIcon iconError;
	private ImageIcon iconActive;
	private ImageIcon iconInactive;
	/**
	 * Meaning "no icon": value-row and measure-row status cells only receive an icon when the
	 * computed icon differs from this null reference.
	 */
	private ImageIcon iconNone = null;
	/**
	 * Inner grid that all row helpers append to; rebuild clears it and gives it a fresh layout
	 * each time.
	 */
	private JPanel panel = new JPanel();
	/**
	 * The model being displayed; null means rebuild shows only an empty grid.
	 */
	private Model project = null;
	/**
	 * Used only as the holder of the style sheet that addStyleRules fills.
	 */
	private HTMLEditorKit htmlKit = new HTMLEditorKit();
	/**
	 * Supplies the detail mode through getMode(); with no owner, rebuild returns before touching
	 * the panel.
	 */
	private ReportContext owner = null;
	/**
	 * Icons computed in rebuild from the project and read by the fill methods, so they must be set
	 * before any fill method runs.
	 */
	private ImageIcon statusIcon;
	private ImageIcon durationIcon;
	private ImageIcon rangeIcon;
	private ImageIcon stateIcon;
	private ImageIcon qualityIcon;
	/**
	 * Caption chosen in rebuild by the owner's mode and shown as a value by fillDetailRows.
	 */
	private String header;

	/**
	 * Registers for change events with the global AppContext3 and, when present, with the owner,
	 * then loads the icons, installs the outer layout and builds the first view; configName and
	 * session are not used.
	 */
	public ProjectInfoPanel(String configName, Session session, ReportContext owner) {
		// These assignments run before the icons are loaded below, so they copy whatever the icon
		// fields hold at this moment; rebuild later assigns the status and duration icons and,
		// depending on the project, the others.
		statusIcon = iconError;
		durationIcon = iconError;
		rangeIcon = iconUnknown;
		stateIcon = iconUnknown;
		qualityIcon = iconUnknown;
		this.owner = owner;
		
		// Registration makes onModelChanged run for global model events for as long as this panel
		// is registered.
		AppContext3.getInstance().addListener(this);
		
		if (this.owner != null) 
			this.owner.addListener(this);

		// All six icons are loaded from the same directory at 16 pixels.
		String iconDir = ProjectInfoPanel.strings[63];
		
		// Loads in order; if one load throws, that icon and the ones after it stay null while
		// earlier ones keep their value, and the failure is only logged.
		try {
			iconActive = IconLoader.loadIconFromDir(iconDir, ProjectInfoPanel.strings[20], 16);
			iconUnknown = IconLoader.loadIconFromDir(iconDir, ProjectInfoPanel.strings[60], 16);
			iconOk = IconLoader.loadIconFromDir(iconDir, ProjectInfoPanel.strings[125], 16);
			iconWarning = IconLoader.loadIconFromDir(iconDir, ProjectInfoPanel.strings[121], 16);
			iconError = IconLoader.loadIconFromDir(iconDir, ProjectInfoPanel.strings[137], 16);
			iconInactive = IconLoader.loadIconFromDir(iconDir, ProjectInfoPanel.strings[78], 16);
		}
		catch (Exception ex) {
			// Logs the exception message appended to a fixed prefix; construction continues with
			// whatever icons were loaded.
			Log.logger.error(new StringBuilder(ProjectInfoPanel.strings[88]).append(ex.getMessage()).toString());
		}
		
		// The outer panel holds only the inner grid; the ResizeHandler receives this panel so it
		// can react to size changes.
		setLayout(new MigLayout(ProjectInfoPanel.strings[108]));
		this.add(this.panel, ProjectInfoPanel.strings[1]);
		this.project = null;
		this.addComponentListener(new ResizeHandler(this));
		
		try {
			// The first build is guarded so a failure while filling rows is logged instead of
			// aborting construction.
			rebuild();
		}
		catch (Exception ex) {			
			Log.logger.error(Log.stackTrace(ex));
		}
	}
	
	/**
	 * Redraws from the current project and owner mode without changing either.
	 */
	public void reload() {
		rebuild();
	}
	
	/**
	 * Replaces the displayed model and redraws at once; passing null leaves a cleared grid with no
	 * rows.
	 */
	public void setProject(Model project) {
		this.project = project;
		rebuild();
	}
	
	/**
	 * Category filler with name, kind, two optional property rows, then status, duration, range
	 * and state icon rows, the last spanning two columns in bold.
	 */
	private void fillPrimaryRows() {		
		try {
			// The inner catches rethrow unchanged, so any failure, such as a null project, reaches
			// the outer catch, is logged, and the remaining rows are skipped; the other fillers
			// have no such guard and let exceptions propagate to rebuild's caller.
			try {
				addRow(ProjectInfoPanel.strings[119], this.project.getName());
				addRow(ProjectInfoPanel.strings[19], this.project.getKind());
				
				// A property row is added only when the property exists; its value is shown
				// through toString().
				if (this.project.getProperty(ProjectInfoPanel.strings[90]) != null)		
					addRow(Messages.getString(ProjectInfoPanel.strings[128], new Object[0]), this.project.getProperty(ProjectInfoPanel.strings[90]).toString());
			}
			catch (Exception ex22) {
				throw (ex22);
			}

			// The second property row spans two columns and is passed setBold true.
			try {
				if (this.project.getProperty(ProjectInfoPanel.strings[44]) != null)
					addRow(Messages.getString(ProjectInfoPanel.strings[72], new Object[0]), this.project.getProperty(ProjectInfoPanel.strings[44]).toString(), 2, true);
			}
			catch (Exception ex4) {
				throw (ex4);
			}
			
			// Icon rows use the icons that rebuild computed just before calling this method.
			addIconRow(Messages.getString(ProjectInfoPanel.strings[35], new Object[0]), statusIcon);
			addIconRow(Messages.getString(ProjectInfoPanel.strings[144], new Object[0]), durationIcon);
			addIconRow(Messages.getString(ProjectInfoPanel.strings[105], new Object[0]), rangeIcon);
			addIconRow(Messages.getString(ProjectInfoPanel.strings[46], new Object[0]), stateIcon, 2, true);	
		}
		catch (Exception ex) {			
			Log.logger.error(Log.stackTrace(ex));
		}
	}
	
	/**
	 * Category filler like fillPrimaryRows but with different label keys and only the status and
	 * state icon rows, the state row passed setBold true.
	 */
	private void fillSecondaryRows() {
		// Labels here use their own table entries, while the tertiary, quaternary and detail
		// fillers share the entries used by fillPrimaryRows.
		addRow(ProjectInfoPanel.strings[73], this.project.getName());
		addRow(ProjectInfoPanel.strings[23], this.project.getKind());
		
		if (this.project.getProperty(ProjectInfoPanel.strings[90]) != null) {			
			addRow(Messages.getString(ProjectInfoPanel.strings[140], new Object[0]), this.project.getProperty(ProjectInfoPanel.strings[90]).toString());
		}
		
		if (this.project.getProperty(ProjectInfoPanel.strings[44]) != null) {									
			addRow(Messages.getString(ProjectInfoPanel.strings[80], new Object[0]), this.project.getProperty(ProjectInfoPanel.strings[44]).toString(), 2, true);
		}	
	
		addIconRow(Messages.getString(ProjectInfoPanel.strings[28], new Object[0]), statusIcon);
		addIconRow(Messages.getString(ProjectInfoPanel.strings[2], new Object[0]), stateIcon, true);

	}
	
	/**
	 * Category filler with the shared name, kind and property rows plus status, state and quality
	 * icon rows, the last two passed setBold true.
	 */
	private void fillTertiaryRows() {
		addRow(ProjectInfoPanel.strings[119], this.project.getName());
		addRow(ProjectInfoPanel.strings[19], this.project.getKind());
		
		if (this.project.getProperty(ProjectInfoPanel.strings[90]) != null) {
			addRow(Messages.getString(ProjectInfoPanel.strings[128], new Object[0]), this.project.getProperty(ProjectInfoPanel.strings[90]).toString());
		}
		
		if (this.project.getProperty(ProjectInfoPanel.strings[44]) != null) {					
			addRow(Messages.getString(ProjectInfoPanel.strings[72], new Object[0]), this.project.getProperty(ProjectInfoPanel.strings[44]).toString(), 2, true);
		}
		
		addIconRow(Messages.getString(ProjectInfoPanel.strings[35], new Object[0]), statusIcon);
		addIconRow(Messages.getString(ProjectInfoPanel.strings[46], new Object[0]), stateIcon, true);
		// The quality icon shown here is the one rebuild derived from getCheckStatus.
		addIconRow(Messages.getString(ProjectInfoPanel.strings[42], new Object[0]), qualityIcon, true);

	}
	
	/**
	 * Same rows as fillTertiaryRows except that the quality row takes its label from a different
	 * resource key.
	 */
	private void fillQuaternaryRows() {
		addRow(ProjectInfoPanel.strings[119], this.project.getName());
		addRow(ProjectInfoPanel.strings[19], this.project.getKind());

		if (this.project.getProperty(ProjectInfoPanel.strings[90]) != null) 
			addRow(Messages.getString(ProjectInfoPanel.strings[128], new Object[0]), this.project.getProperty(ProjectInfoPanel.strings[90]).toString());
		
		if (this.project.getProperty(ProjectInfoPanel.strings[44]) != null)
			addRow(Messages.getString(ProjectInfoPanel.strings[72], new Object[0]), this.project.getProperty(ProjectInfoPanel.strings[44]).toString(), 2, true);

		addIconRow(Messages.getString(ProjectInfoPanel.strings[35], new Object[0]), statusIcon);
		addIconRow(Messages.getString(ProjectInfoPanel.strings[46], new Object[0]), stateIcon, true);
		addIconRow(Messages.getString(ProjectInfoPanel.strings[145], new Object[0]), qualityIcon, true);

	}
	
	/**
	 * Category filler that adds up to three optional property rows, the header caption chosen by
	 * the owner's mode, and status, duration and state icon rows.
	 */
	private void fillDetailRows() {
		addRow(ProjectInfoPanel.strings[119], this.project.getName());
		addRow(ProjectInfoPanel.strings[19], this.project.getKind());
		
		// Each optional row tests for presence with one property key and reads the shown value
		// with another key, casting it to String.
		if (this.project.getProperty(ProjectInfoPanel.strings[15]) != null) 
			addRow(Messages.getString(ProjectInfoPanel.strings[54], new Object[0]), (String) this.project.getProperty(ProjectInfoPanel.strings[57]));
		
		if (this.project.getProperty(ProjectInfoPanel.strings[37]) != null) 
			addRow(Messages.getString(ProjectInfoPanel.strings[158], new Object[0]), (String) this.project.getProperty(ProjectInfoPanel.strings[58]));
		
		if (this.project.getProperty(ProjectInfoPanel.strings[123]) != null) 
			addRow(Messages.getString(ProjectInfoPanel.strings[3], new Object[0]), (String) this.project.getProperty(ProjectInfoPanel.strings[148]), true);
		
		// Shows the caption that rebuild picked from the owner's mode before this method was
		// called.
		addRow(Messages.getString(ProjectInfoPanel.strings[52], new Object[0]), this.header);
		addIconRow(Messages.getString(ProjectInfoPanel.strings[35], new Object[0]), this.statusIcon);
		// The duration and state rows both span two columns; only the state row is passed setBold
		// true.
		addIconRow(Messages.getString(ProjectInfoPanel.strings[55], new Object[0]), this.durationIcon, 2);
		addIconRow(Messages.getString(ProjectInfoPanel.strings[46], new Object[0]), this.stateIcon, 2, true);
	}
	
	/**
	 * Appends a name cell and a value cell to the inner grid; the two cells' matte borders omit
	 * the shared edge so the pair reads as one boxed cell.
	 */
	private void addRow(String nom, String value, int cols, boolean setBold) {
		JLabel label;
		JLabel label2;
		String str;

		try {
			label = new JLabel("");
			label2 = new JLabel("");
			
			str = "";
			
			String str2 = "";
			
			// A null value is shown as blank; the value always gets a leading space, so "abc"
			// appears as " abc" and null appears as " ".
			if (value != null) {
				str2 = value;
			}
			
			label.setText(nom);
			label.setOpaque(true);
			label.setBackground(new Color(240, 240, 240));
			// The name cell has no right border and the value cell no left border, joining them
			// visually.
			label.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
			label.setHorizontalAlignment(SwingConstants.RIGHT);	
			// Only the name cell is made bold here; setBold affects the value cell solely through
			// the constraint fragment appended below.
			makeBold(label);
			this.panel.add(label, ProjectInfoPanel.strings[127]);
			
			label2.setText(new StringBuilder(" ").append(str2).toString());
			label2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
			label2.setOpaque(true);
			label2.setBackground(new Color(240, 240, 240));
	
			// The value's constraint is built as a base fragment, then the bold fragment, then the
			// span fragment followed by the number; cols of zero or less adds no span.
			if (setBold) {
				str = new StringBuilder(String.valueOf(str)).append(ProjectInfoPanel.strings[116]).toString();
			}
	
			// For example cols 2 with setBold true yields base + bold fragment + span fragment +
			// "2".
			if (cols > 0) {
				str =  new StringBuilder(String.valueOf(str)).append(ProjectInfoPanel.strings[95]).append(cols).toString();
			}
			
			// Any exception while building or adding the cells is logged and the row is skipped.
			this.panel.add(label2, new StringBuilder(ProjectInfoPanel.strings[50]).append(str).toString());
		}
		catch(Exception ex) {
			Log.logger.error(Log.stackTrace(ex));
		}
	}
	
	/**
	 * Plain row: no column span and no bold fragment.
	 */
	private void addRow(String nom, String value) {
		try {
			addRow(nom, value, 0, false);
		}
		catch (Exception ex) {			
			Log.logger.error(Log.stackTrace(ex));
		}
	}
	
	/**
	 * Row without a span, optionally with the bold fragment.
	 */
	private void addRow(String nom, String value, boolean setBold) {
		addRow(nom, value, 0, setBold);
	}
	
	/**
	 * Appends a name cell and an icon cell, tinting both by which status icon is shown.
	 */
	private void addIconRow(String nom, ImageIcon icon, int cols, boolean setBold) {
		JLabel label1;
		JLabel label2;
		String str = "";
		
		label1 = new JLabel();
		label2 = new JLabel();
				
		label1.setText(nom);
		label1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
		label1.setHorizontalAlignment(SwingConstants.RIGHT);
		label1.setOpaque(true);

		// Light gray is the default background when the icon is none of the three status icons.
		Color bg = new Color(240,240,240);
		makeBold(label1);
		this.panel.add(label1, ProjectInfoPanel.strings[16]);
		label2.setIcon(icon);
		label2.setOpaque(true);

		// Icons are compared by reference, so only the exact instances loaded in the constructor
		// select a tint: error gives pink, OK gives pale green, warning gives pale yellow.
		if (icon == iconError) {
			bg = new Color(255, 220, 220);
		}
		
		if (icon == iconOk) {
			bg = new Color(230, 255, 230);
		}
		
		if (icon == iconWarning) {
			bg = new Color(255,255,230);
		}
		
		// Both cells share the tint so the row reads as one unit.
		label1.setBackground(bg);
		label2.setBackground(bg);
		
		label2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));

		// Unlike addRow, the span fragment comes before the bold fragment here.
		if (cols > 0)
			str = new StringBuilder(String.valueOf(str)).append(ProjectInfoPanel.strings[0]).append(cols).toString();

		if (setBold) 
			str = new StringBuilder(String.valueOf(str)).append(ProjectInfoPanel.strings[152]).toString();
		
		// The icon cell's constraint is its own base fragment followed by the optional span and
		// bold fragments.
		this.panel.add(label2, new StringBuilder(ProjectInfoPanel.strings[110]).append(str).toString());
	}
	
	/**
	 * Icon row with no span and no bold fragment.
	 */
	private void addIconRow(String nom, ImageIcon icon) {
		addIconRow(nom, icon, 0, false);
	}
	
	private void addIconRow(String nom, ImageIcon icon, boolean setBold) {
		addIconRow(nom, icon, 0, setBold);
	}
	
	private void addIconRow(String nom, ImageIcon icon, int cols) {
		addIconRow(nom, icon, cols, false);
	}

	/**
	 * Adds each given CSS rule to the style sheet of this panel's HTML kit.
	 */
	public void addStyleRules(String[] rules) {
		int[] arr = ToolBarController.getKeys();
		StyleSheet sheet = this.htmlKit.getStyleSheet();
		int len = rules.length;
		
		int i = 0;
		
		// Whether or not keys are available, every rule is added once in order; with non-null keys
		// the first rule is added here and the loop starts at the second, so an empty array then
		// throws ArrayIndexOutOfBoundsException.
		if (arr != null) {
			sheet.addRule(rules[i]);
			i++;
		}
		
		while (i < len) {
			sheet.addRule(rules[i]);
			i++;
		}

	}
	
	/**
	 * Adds a five-column header row, then one measurement row per key that Config5 allows for the
	 * current project, in a fixed order; site and pos1 are passed to addMeasureRow as its label
	 * index and row index.
	 */
	private JPanel addSectionRows(int site, int pos1) {
		JLabel jLabel1 = new JLabel();
		JLabel joint = new JLabel();
		JLabel angleLabel = new JLabel();
		JLabel deltaLabel = new JLabel();
		JLabel legalLabel = new JLabel();
		
		// All headers derive their font from the default label font, toggling its bold style.
		Font plain = jLabel1.getFont();
		styleHeaderLabel(jLabel1, plain, ProjectInfoPanel.strings[49]);
		styleHeaderLabel(joint, plain, ProjectInfoPanel.strings[33]);
		styleHeaderLabel(angleLabel, plain, ProjectInfoPanel.strings[103]);
		styleHeaderLabel(deltaLabel, plain, ProjectInfoPanel.strings[156]);
		styleHeaderLabel(legalLabel, plain, ProjectInfoPanel.strings[159]);
		
		// Headers go into the inner grid; the first and last use their own constraints and the
		// three middle ones share one.
		this.panel.add(jLabel1, ProjectInfoPanel.strings[74]);
		this.panel.add(joint, ProjectInfoPanel.strings[14]);
		this.panel.add(angleLabel, ProjectInfoPanel.strings[14]);
		this.panel.add(deltaLabel, ProjectInfoPanel.strings[14]);
		this.panel.add(legalLabel, ProjectInfoPanel.strings[77]);
		
		// With no project only the header row is shown.
		if (this.project == null) {
			return this.panel;
		}
		
		// Read once for the category test further down.
		String projCat = this.project.getCategory();
		
		// Each allowed key adds exactly one row; addMeasureRow returns the panel it was given, so
		// assigning the result back keeps the same inner grid.
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[154], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[169], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[62], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[115], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[165], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[65], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[79], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[94], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[117], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[120], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[6], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[26], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[59], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[75], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[134], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[82], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[141], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[124], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[92], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[70], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[40], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[168], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[69], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[8], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[135], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[109], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[27], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[164], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[143], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[97], site, pos1, this.panel);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[170], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[21], site, pos1, this.panel);
		}

		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[114], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[67], site, pos1, this.panel);
		}
		
		// These two rows depend on the category, compared case-insensitively, rather than on
		// Config5's per-key check, and are both added when it matches.
		if (projCat.equalsIgnoreCase(ProjectInfoPanel.strings[12]) || projCat.equalsIgnoreCase(ProjectInfoPanel.strings[18])) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[149],site,pos1, this.panel);
			this.panel = addMeasureRow(ProjectInfoPanel.strings[150],site,pos1, this.panel);
		}
		
		// The remaining keys follow the category rows so the grid order stays fixed.
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[86], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[129], site, pos1, this.panel);
		}
	
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[32], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[64], site, pos1, this.panel);
		}
	
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[100], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[36], site, pos1, this.panel);
		}

		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[71], this.project)) {
			this.panel = addMeasureRow(ProjectInfoPanel.strings[101], site, pos1, this.panel);
		}
	
		// Returns the same inner grid, now holding the header and any added rows.
		return this.panel;
	}

	/**
	 * Sets a localized header text, centered, with a gray line border on an opaque white
	 * background.
	 */
	private void styleHeaderLabel(JLabel label, Font font, String textKey) {
		label.setText(Messages.getString(textKey, new Object[0]));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBorder(BorderFactory.createLineBorder(Color.gray));
		label.setOpaque(true);
		label.setBackground(Color.white);
		// XOR toggles bold: a plain font (style 0) becomes bold (0 ^ 1 = 1), while an already bold
		// font becomes plain (1 ^ 1 = 0); makeBold instead uses OR and never removes bold.
		label.setFont(font.deriveFont(font.getStyle() ^ Font.BOLD));
	}

	/**
	 * Adds a header row and then one value row for each offset key Config5 allows for the project.
	 */
	private JPanel addFlagRows(JPanel panel) {
		JLabel jLabel1 = new JLabel();
		JLabel jointLabel = new JLabel();
		JLabel angleLabel = new JLabel();
		JLabel JLabel2 = new JLabel();
		JLabel locLabel = new JLabel();
		Font plain = jLabel1.getFont();

		styleHeaderLabel(jLabel1, plain, ProjectInfoPanel.strings[34]);
		styleHeaderLabel(jointLabel, plain, ProjectInfoPanel.strings[96]);
		styleHeaderLabel(angleLabel, plain, ProjectInfoPanel.strings[153]);
		styleHeaderLabel(JLabel2, plain, ProjectInfoPanel.strings[68]);
		styleHeaderLabel(locLabel, plain, ProjectInfoPanel.strings[130]);
		
		// Headers are added to the inner grid field while value rows go to the argument; the only
		// caller, rebuild, passes that same field.
		this.panel.add(jLabel1, ProjectInfoPanel.strings[14]);
		this.panel.add(jointLabel, ProjectInfoPanel.strings[31]);
		this.panel.add(JLabel2, ProjectInfoPanel.strings[14]);
		this.panel.add(locLabel, ProjectInfoPanel.strings[13]);
		
		// With no project only the headers are added.
		if (this.project == null) {
			return panel;
		}
		
		this.project.getKind();
		// Each allowed key adds one four-cell row via addValueRow, always in this order.
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[85], this.project)) {
			addValueRow(panel, ProjectInfoPanel.strings[157]);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[102], this.project)) {
			addValueRow(panel, ProjectInfoPanel.strings[106]);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[133], this.project)) {
			addValueRow(panel, ProjectInfoPanel.strings[142]);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[122], this.project)) {
			addValueRow(panel, ProjectInfoPanel.strings[45]);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[155], this.project)) {
			addValueRow(panel, ProjectInfoPanel.strings[81]);
		}
		
		if (Config5.isBoneAllowedFor(ProjectInfoPanel.strings[47], this.project)) {
			addValueRow(panel, ProjectInfoPanel.strings[10]);
		}
		
		// Returns the argument panel with any rows appended.
		return panel;
	}

	/**
	 * Appends a title cell, an offset value cell, a symbol cell and a status cell for one known
	 * key; an unknown key adds nothing.
	 */
	private JPanel addValueRow(JPanel panel, String key) {
		// Without a project no lookup is possible, so the panel is returned unchanged.
		if (this.project == null) {
			return panel;
		}
		// These defaults remain only on paths that return early; valid = -1 would give no status
		// icon.
		String title = null;
		String value = null;
		String symbol = null;
		int valid = -1;
		int labIndex = 1;
		int rowIndex = -1;
		
		// Localized prefix placed before each offset value.
		String wh = Messages.getString(ProjectInfoPanel.strings[17], new Object[0]);
	
		// The hash selects a case quickly and the equals check inside each case confirms the key,
		// so a different string with a colliding hash returns without adding a row.
		switch (key.hashCode()) {
			case -1303520506: {
				// Each case fixes a title entry, picks the Config5 offset string that matches the
				// key, looks up the symbol text and reads the status.
				if (!key.equals(ProjectInfoPanel.strings[45])) {
					return panel;
				}
				title = ProjectInfoPanel.strings[5];
				String offS = Config5.ankleOffsetString();
				// An empty or null offset gives an empty cell; otherwise the value is the prefix
				// followed by the offset, for example prefix P and offset "5" give P5.
				value = ("".equals(offS) || (offS == null)) ? "" : new StringBuilder(String.valueOf(wh)).append(offS).append("").toString() ;
				// The symbol lookup uses no indices (-1, -1); only the roll case passes false as
				// the last flag.
				symbol = this.project.getText(SymbolName.buildKey(key, -1, -1, false, false, false, false, true));
				valid = this.project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			}
			break;
			case -172990407: {
				if (!key.equals(ProjectInfoPanel.strings[157])) {
					return panel;
				}
				title = ProjectInfoPanel.strings[87];
				String offS = Config5.kneeOffsetString();
				value = ("".equals(offS) || (offS == null)) ? "" : new StringBuilder(String.valueOf(wh)).append(offS).append("").toString() ;
				symbol = this.project.getText(SymbolName.buildKey(key, -1, -1, false, false, false, false, true));
				valid = this.project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			}
			break;
			case -105785488: {
				if (!key.equals(ProjectInfoPanel.strings[81])) {
					return panel;
				}
				title = ProjectInfoPanel.strings[113];
				String offS = Config5.rollString();
				value = ("".equals(offS) || (offS == null)) ? "" : new StringBuilder(String.valueOf(wh)).append(offS).append("").toString();
				symbol = this.project.getText(SymbolName.buildKey(key, -1, -1, false, false, false, false, false));
				valid = this.project.getStatus(SymbolName.buildLabel(key, labIndex , rowIndex));
			}
			break;
			case 162147447: {
				if (!key.equals(ProjectInfoPanel.strings[106])) {
					return panel;
				}
				title = ProjectInfoPanel.strings[51];
				String offS = Config5.ankleOffsetString();
				value = ("".equals(offS) || (offS == null)) ? "" : new StringBuilder(String.valueOf(wh)).append(offS).append("").toString();
				symbol = project.getText(SymbolName.buildKey(key, -1, -1, false, false, false, false, true));
				valid = this.project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			}
			break;
			case 553127678: {
				if (!key.equals(ProjectInfoPanel.strings[10])) {
					return panel;
				}
				title = ProjectInfoPanel.strings[9];
				String offS = Config5.torsoRadiusString();
				value = ("".equals(offS) || (offS == null)) ? "" : new StringBuilder(String.valueOf(wh)).append(offS).append("").toString();
				symbol = project.getText(SymbolName.buildKey(key, -1, -1, false, false, false, false, true));
				valid = this.project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			}
			break;
			case 1204876936: {
				if (!key.equals(ProjectInfoPanel.strings[142])) {
					return panel;
				}
				title = ProjectInfoPanel.strings[56];
				String offS = Config5.ankleOffsetString();
				value = ("".equals(offS) || (offS == null)) ? "" : new StringBuilder(String.valueOf(wh)).append(offS).append("").toString();
				symbol = this.project.getText(SymbolName.buildKey(key, -1, -1, false, false, false, false, true));
				valid = this.project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			}
			break;
			default: {
				return panel;
			}
		}
		
		// getStatus 1 selects the OK icon, 0 the error icon, and any other value leaves no icon.
		ImageIcon statIcon = iconNone;
		
		if (valid == 1) {
			statIcon = iconOk;
		}
		
		if (valid == 0) {
			statIcon = iconError;
		}
		
		// Only the title cell is bold.
		JLabel jLabel1 = createLabel(title, true);
		panel.add(jLabel1, ProjectInfoPanel.strings[14]);
		
		JLabel jLabel2 = createLabel(value, false);
		panel.add(jLabel2, ProjectInfoPanel.strings[163]);
		
		JLabel jLabel2_2 = createLabel(symbol, false);
		panel.add(jLabel2_2, ProjectInfoPanel.strings[14]);
		
		JLabel label = createLabel("", false);
		
		// The status cell stays empty when no icon was chosen.
		if (statIcon != iconNone) {
			label.setIcon(statIcon);
		}
		
		panel.add(label, ProjectInfoPanel.strings[13]);
		
		return panel;
	}

	/**
	 * Appends one five-cell measurement row (title, value, state, match, status) for a known key,
	 * using the given label and row indices for every text and status lookup; it reads the project
	 * without a null check, so callers must set one first.
	 */
	public JPanel addMeasureRow(String key, int labIndex, int rowIndex, JPanel panel) {
		String match = null;
		String title = null;
		String val = null;
		String state = null;
		int valid = -1;
		
		// Localized prefix placed before range and angle values.
		String words = Messages.getString(ProjectInfoPanel.strings[131], new Object[0]);

		// Hash cases are confirmed with equals; an unmatched key leaves title, value, state and
		// match null and valid at -1, yet a row of blank cells with no icon is still appended
		// below.
		switch (key.hashCode()) {
			case -1575937732: {
				if (!key.equals(ProjectInfoPanel.strings[98])) {
					break;
				}
				title = ProjectInfoPanel.strings[38];
				// Symbol-style rows build the value as the symbol text, a separator entry and a
				// hip offset; state is fetched with the same key, differing only in the first flag
				// passed to buildKey.
				final String symbolKey = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, true, false, false, false, true));
				val = new StringBuilder(String.valueOf(symbolKey)).append(ProjectInfoPanel.strings[161]).append(Config5.hipOffsetString()).append("").toString();
				state = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				// The match cell is looked up under a different key from the row's own key.
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[146], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case -1575937731: {
				if (!key.equals(ProjectInfoPanel.strings[111])) {
					break;
				}
				title = ProjectInfoPanel.strings[48];
				String symbolKey = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, true, false, false, false, true));
				val = new StringBuilder(String.valueOf(symbolKey)).append(ProjectInfoPanel.strings[161]).append(Config5.hipOffsetString()).append("").toString();
				state = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[107], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case -140825662: {
				if (!key.equals(ProjectInfoPanel.strings[67])) {
					break;
				}
				// Angle rows take a localized title and leave the state cell as a single space.
				title = Messages.getString(ProjectInfoPanel.strings[91], new Object[0]);
				String angle = Config5.angleValueStringAlt();
				// An empty or null angle string leaves the value blank; otherwise it is the prefix
				// plus the angle.
				val = ("".equals(angle) || (angle == null)) ? "" : new StringBuilder(String.valueOf(words)).append(angle).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, false));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case -70627923: {
				if (!key.equals(ProjectInfoPanel.strings[21])) {
					break;
				}
				title = Messages.getString(ProjectInfoPanel.strings[93], new Object[0]);
				String angle = Config5.angleValueString();
				val = ("".equals(angle) || (angle == null)) ? "" : new StringBuilder(String.valueOf(words)).append(angle).append("").toString(); 
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, false));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 68371: {
				if (!key.equals(ProjectInfoPanel.strings[168]))
					break;
				title = ProjectInfoPanel.strings[168];
				// Range rows use the alternate range through the with-default formatter, or the
				// main range through getRangeString, depending on the key.
				val = Config5.getRangeStringOrDefault(project.getAlternateRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 68378: {
				if (!key.equals(ProjectInfoPanel.strings[82]))
					break;
				title = ProjectInfoPanel.strings[82];
				val = Config5.getRangeString(project.getRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 68379: {
				if (!key.equals(ProjectInfoPanel.strings[124])) {
					break;
				}
				title = ProjectInfoPanel.strings[124];
				val = Config5.getRangeString(project.getRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 2107613: {
				if (!key.equals(ProjectInfoPanel.strings[97])) {
					break;
				}
				title = ProjectInfoPanel.strings[97];
				val = Config5.getRangeStringOrDefault(project.getAlternateRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 2107620: {
				if (!key.equals(ProjectInfoPanel.strings[8])) {
					break;
				}
				title = ProjectInfoPanel.strings[8];
				val = Config5.getRangeString(project.getRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 2107621: {
				if (!key.equals(ProjectInfoPanel.strings[109])) {
					break;
				}
				title = ProjectInfoPanel.strings[109];
				val = Config5.getRangeString(project.getRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 2119804: {
				if (!key.equals(ProjectInfoPanel.strings[70])) {
					break;
				}
				title = Messages.getString(ProjectInfoPanel.strings[136], new Object[0]);
				val = Config5.getRangeString(project.getRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 65336306: {
				if (!key.equals(ProjectInfoPanel.strings[164]))
					break;
				title = ProjectInfoPanel.strings[164];
				val = Config5.getRangeString(project.getRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 149755244: {
				if (!key.equals(ProjectInfoPanel.strings[129]))
					break;
				title = ProjectInfoPanel.strings[43];
				String angle = Config5.angleToString(project.getAngle());
				val = ("".equals(angle) || (angle == null)) ? "" : new StringBuilder(String.valueOf(words)).append(angle).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 307391947: {
				if (!key.equals(ProjectInfoPanel.strings[64])) {
					break;
				}
				title = Messages.getString(ProjectInfoPanel.strings[53], new Object[0]);
				String angle = Config5.boneAngleString(project);
				val = ("".equals(angle) || (angle == null)) ? "" : new StringBuilder(String.valueOf(words)).append(angle).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 1129361141: {
				if (!key.equals(ProjectInfoPanel.strings[36]))
					break;
				title = Messages.getString(ProjectInfoPanel.strings[76], new Object[0]);
				String angle = Config5.boneAngleString(project);
				val = ("".equals(angle) || (angle == null)) ? "" : new StringBuilder(String.valueOf(words)).append(angle).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 1258443860: {
				if (!key.equals(ProjectInfoPanel.strings[101])) {
					break;
				}
				title = Messages.getString(ProjectInfoPanel.strings[22], new Object[0]);
				String angle = Config5.boneAngleString(project);
				val = ("".equals(angle) || (angle == null)) ? "" : new StringBuilder(String.valueOf(words)).append(angle).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 1866133176: {
				if (!key.equals(ProjectInfoPanel.strings[75])) {
					break;
				}
				// These range rows have an empty title and take their match text from a separate
				// key.
				title = "";
				val = Config5.getRangeStringOrDefault(project.getAlternateRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				// The match lookup uses a different key from the one whose status is read below.
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[61], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 1866133183: {
				if (!key.equals(ProjectInfoPanel.strings[94])) {
					break;
				}
				title = "";
				val = Config5.getRangeString(project.getRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[132], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 1866133184: {
				if (!key.equals(ProjectInfoPanel.strings[120])) {
					break;
				}
				title = "";
				val = Config5.getRangeString(project.getRange());
				val = (("".equals(val)) || (val == null)) ? "" : new StringBuilder(String.valueOf(words)).append(val).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[84], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 1866133186: {
				if (!key.equals(ProjectInfoPanel.strings[169])) {
					break;
				}
				title = "";
				String symbolKey = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, true, false, false, false, true));
				// This symbol row uses a different separator entry and appends the project's
				// description for the key instead of an offset.
				val = new StringBuilder(String.valueOf(symbolKey)).append(ProjectInfoPanel.strings[166]).append(project.getDescription(key)).append("").toString();
				state = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[7], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 1866133187: {
				if (!key.equals(ProjectInfoPanel.strings[115])) {
					break;
				}
				title = "";
				String symbolKey = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, true, false, false, false, true));
				val = new StringBuilder(String.valueOf(symbolKey)).append(ProjectInfoPanel.strings[161]).append(project.getDescription(key)).append("").toString();
				state = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[167], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 1866133188: {
				if (!key.equals(ProjectInfoPanel.strings[65]))
					break;
				title = "";
				String symbolKey = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, true, false, false, false, true));
				val = new StringBuilder(String.valueOf(symbolKey)).append(ProjectInfoPanel.strings[161]).append(project.getDescription(key)).append("").toString();
				state = project.getText(SymbolName.buildKey(key, labIndex, rowIndex, false, false, false, false, true));
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[11], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
			case 2015553911: {
				if (!key.equals(ProjectInfoPanel.strings[26])) {
					break;
				}
				title = Messages.getString(ProjectInfoPanel.strings[162], new Object[0]);
				String radius = Config5.getRangeString(project.getRange());
				val = ("".equals(radius) || (radius == null)) ? "" : new StringBuilder(String.valueOf(words)).append(radius).append("").toString();
				state = " ";
				match = project.getText(SymbolName.buildKey(ProjectInfoPanel.strings[4], labIndex, rowIndex, false, false, false, false, true));
				valid = project.getStatus(SymbolName.buildLabel(key, labIndex, rowIndex));
			} break;
		}
		
		// Same mapping as addValueRow: status 1 gives the OK icon, 0 the error icon, anything else
		// no icon.
		ImageIcon statIcon = iconNone;
		
		if (valid == 1) {
			statIcon = iconOk;
		}
		
		if (valid == 0) {
			statIcon = iconError;
		}
		
		// Title, value, state and match cells all use the same shared constraint; only the status
		// cell uses its own.
		JLabel jLabel1 = createLabel(title, true);
		panel.add(jLabel1, ProjectInfoPanel.strings[14]);
		
		JLabel jLabel2 = createLabel(val, false);
		panel.add(jLabel2, ProjectInfoPanel.strings[14]);
		
		JLabel jLabel3 = createLabel(state, false);
		panel.add(jLabel3, ProjectInfoPanel.strings[14]);
		
		JLabel jLabel4 = createLabel(match, false);
		panel.add(jLabel4, ProjectInfoPanel.strings[14]);
		
		// The status cell is always added, empty when no icon applies, so every row keeps five
		// cells.
		JLabel label = createLabel("", false);
		
		if (statIcon != iconNone) {
			label.setIcon(statIcon);
		}
		
		panel.add(label, ProjectInfoPanel.strings[13]);

		return panel;
	}

	/**
	 * Creates a centered, opaque white cell with a light gray border, optionally bold; null text
	 * shows as empty.
	 */
	private JLabel createLabel(String text, boolean setBold) {
		JLabel label = new JLabel();
		label.setText(text);
		// The light gray border on every cell draws the grid lines between measurement cells.
		label.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		
		if (setBold) {
			makeBold(label);
		}
		
		label.setOpaque(true);
		label.setBackground(Color.white);
		return label;
	}

	/**
	 * Adds bold while keeping any other style bits, such as italic, of the current font.
	 */
	private void makeBold(JLabel label) {
		Font font = label.getFont();
		label.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
	}
	
	/**
	 * Clears and refills the inner grid from the current project and owner mode; the icons must be
	 * computed first because the fill methods read them.
	 */
	final void rebuild() {  
		int[] arr = ToolBarController.getKeys();

		// Without an owner there is no mode, so the grid is left exactly as it was, not cleared.
		if (this.owner == null)
			return;
		
		// Components are removed before the fresh layout is installed so no old row survives a
		// rebuild.
		this.panel.removeAll();
		this.panel.revalidate();
		panel.repaint();

		// A new layout instance is installed each time, with layout, column and row constraints
		// from the table.
		this.panel.setLayout(new MigLayout(ProjectInfoPanel.strings[118],ProjectInfoPanel.strings[39], ProjectInfoPanel.strings[138]));

		int detail = this.owner.getMode();
		// Mode 2 selects one header caption; any other mode selects the other.
		this.header = detail == 2 ? ProjectInfoPanel.strings[112] : ProjectInfoPanel.strings[83];

		// With no project the result is an empty grid with a fresh layout.
		if (this.project == null) {
			return;
		}
		
		String cat = this.project.getCategory();
		// Only the OK icon or no icon is possible for the status row.
		this.statusIcon = this.project.isValid(detail) ? iconOk : iconNone;
		
		int dur = this.project.getActiveState();
		
		// With no keys (arr null): an active state of 1 sets the active icon and the range icon
		// becomes warning for range state 1, error for range state 0, and unchanged otherwise;
		// state 0 sets the inactive icon; any other state leaves the duration icon unchanged.
		durationBlock: {
			if (dur == 1) {
				this.durationIcon = this.iconActive;
				
				// When keys exist, control does not break here, so a range state of 1 continues to
				// the checks below.
				if (this.project.getRangeState() == 1) {
					this.rangeIcon = this.iconWarning;
					if (arr == null) {
						break durationBlock;
					}
				}
				
				// Only a range state of 0 reaches the error assignment below.
				if (this.project.getRangeState() != 0) {
					break durationBlock;
				}
				this.rangeIcon = this.iconError;
				if (arr == null) {
					break durationBlock;
				}
			}
			
			// Reached when the state is not 1, or when keys exist.
			if (dur == 0) {
				this.durationIcon = this.iconInactive;
			}
		}

		// Status 1 shows OK and 0 shows error; any other value keeps the state icon from earlier.
		int leg = this.project.getStatus(detail);
		stateBlock: {
			// With no keys, status 1 ends the block right after the OK icon is set.
			if (leg == 1) {
				this.stateIcon = this.iconOk;
				if (arr == null) {
					break stateBlock;
				}
			}
			
			if (leg == 0) {
				this.stateIcon = this.iconError;
			}
		}

		// With no keys, check status 1 keeps the OK icon and any other value gives the error icon.
		int qual = this.project.getCheckStatus(ProjectInfoPanel.strings[99]);
		qualityBlock: {
			// When keys exist, control continues past this branch to the checks below.
			if (qual == 1) {
				this.qualityIcon = this.iconOk;
				if (arr == null) {
					break qualityBlock;
				}
			}
			
			// Both branches below assign the error icon, so any value other than 1 ends with
			// error.
			if (qual == 0) {
				this.qualityIcon = this.iconError;
				if (arr != null) {
					this.qualityIcon = this.iconError;
				}
			} else {
				this.qualityIcon = this.iconError;
			}
		}
		
		// Each label leads to the row filler placed right after its block
		rows: {
			toUnknown: {
				toQuaternary: {
					toTertiary: {
						toDetailAgain: {
							toDetail: {
								// With no keys each category runs exactly one filler and then
								// leaves the rows block; when keys exist, control falls into the
								// fillers of the blocks after the chosen one.
								switch (cat.hashCode()) {
									// Hash values pick the case and equals confirms it; a
									// colliding hash that fails equals goes to the
									// unknown-category row.
									case -1846435544:
										if (!cat.equals(ProjectInfoPanel.strings[139])) {
											break toUnknown;
										}
										break toTertiary;
									case -1812257982:
										if (!cat.equals(ProjectInfoPanel.strings[151])) {
											break toUnknown;
										}
										break toDetailAgain;
									case -1103457724:
										if (!cat.equals(ProjectInfoPanel.strings[29])) {
											break toUnknown;
										}
										break toQuaternary;
									case 2507666:
										if (!cat.equals(ProjectInfoPanel.strings[30])) {
											break toUnknown;
										}
										break;
									case 93087508:
										if (!cat.equals(ProjectInfoPanel.strings[126])) {
											// This category fills its own rows directly inside the
											// switch instead of through a label.
											break toUnknown;
										}
										fillPrimaryRows();
										// With keys available control leaves the switch and
										// continues into the filler below; otherwise the rows
										// block ends here.
										if (arr != null) {
											break;
										}
										break rows;
									case 1347703757:
										if (!cat.equals(ProjectInfoPanel.strings[24])) {
											break toUnknown;
										}
										break toDetail;
									// Any unlisted category gets a single message row instead of
									// category rows.
									default:
										break toUnknown;
								}
								// Reached by a plain break from the switch.
								fillSecondaryRows();
								if (arr == null) {
									break rows;
								}
							}
							// Reached by a break out of toDetail.
							fillDetailRows();
							if (arr == null) {
								break rows;
							}
						}
						fillDetailRows();
						if (arr == null) {
							break rows;
						}
					}
					fillTertiaryRows();
					if (arr == null) {
						break rows;
					}
				}
				fillQuaternaryRows();
				if (arr == null) {
					break rows;
				}
			}
			// Blank name with a localized message, shown for unrecognized categories and also
			// reached when keys exist and an earlier filler falls through.
			addRow("", Messages.getString(ProjectInfoPanel.strings[104], new Object[0]));
		}
		
		// Measurement rows follow the category rows, using the mode as label index and -1 as row
		// index.
		addSectionRows(detail, -1);
		
		// Paired rows appear only when the opposite bone is a Quadrilateral whose kind equals a
		// fixed table entry.
		Model opposite = Config5.findOppositeBone(this.project);
		
		if (opposite != null && opposite instanceof Quadrilateral) {
			String easy = ProjectInfoPanel.strings[25];
			
			if (easy.equals(opposite.getKind())) {
				// The combined value is this project's display value, a separator entry, then the
				// opposite's display value.
				StringBuilder sb = new StringBuilder(String.valueOf(project.getDisplayValue()));
				sb.append(ProjectInfoPanel.strings[66]);
				sb.append(opposite.getDisplayValue());
				addRow(Messages.getString(ProjectInfoPanel.strings[147], new Object[0]), sb.toString(), true);
				// Flag rows come after the combined row, so they end the grid.
				addFlagRows(this.panel);
			}

		}
	}

	/**
	 * Rebuilds for the six name, group, comment, link and mode-end event types and for final
	 * structure or matrix changes; intermediate structure or matrix events and all other types are
	 * ignored.
	 */
	@Override
	public void onModelChanged(ModelChangeEvent e) {
		// Keys are read once per event; they decide whether a final structure or matrix change
		// rebuilds once or twice.
		int[] arr = ToolBarController.getKeys();
		EventType type		= e.getType();			
		switch (type) {
			// These types break out of the switch to the single rebuild at the end.
			case SRC_LOCATOR_NAME_MODIFIED:
			case NAME_MODIFIED:
			case ITEM_GROUP_MODIFIED:
			case COMMENTS_MODIFIED:
			case HYPERLINK_MODIFIED:
			case CREATE_MODE_TERMINATED:
				break;
			// Intermediate steps are skipped so a drag or edit in progress does not rebuild on
			// every step.
			case STRUCTURE_MODIFIED:
			case MATRIX_MODIFIED:
				if (!e.isIntermediate()) {
					rebuild();
					// With keys available control breaks to the final rebuild as well, so the
					// panel is built twice; with no keys it returns after one rebuild.
					if (arr != null) {
						break;
					}
				}
				// Prevents the trailing rebuild for intermediate events and, when no keys exist,
				// for final ones already rebuilt above.
				return;
			default:
				return;
		}
		rebuild();
	}

	/**
	 * Filled once by the static initializer; every layout constraint, key and label text in the
	 * class is read from it by index.
	 */
	private static final String[] strings;

}
