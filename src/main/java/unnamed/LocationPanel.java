/*
 * A Swing panel that lets the user pick a filesystem location and shows whether that location can
 * be used. The location can be a folder under an application directory, a folder under a project
 * directory, or a custom path that is typed or browsed. The radio buttons, the browse button and
 * the constructor all lead into refresh. It rebuilds the text from the chosen base directory,
 * calls the static validatePath to set the status icon, tooltip and text colour, stores the
 * resulting Path and notifies path-change listeners. Typed edits go through registered
 * PathTransform filters instead. One static state value, shared by every instance, decides whether
 * trailing folders are kept or dropped.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class LocationPanel extends JPanel
{
	private static final String okIconPath;
	
	private static final String errorIconPath;

	private static final long serialVersionUID = 1L;
	
	public static final int LIMIT = 2000;

	/**
	 * Never set to true here, so the location-type row stays hidden.
	 */
	private boolean showOptions = false;
	private Component owner = null;
	private JPanel contentPanel;
	/**
	 * Stays false until the constructor finishes, so refresh returns early for any call made while
	 * the components are still being built.
	 */
	private boolean initialized = false;
	/**
	 * Guards refresh against re-entry while it rewrites the text field and notifies listeners.
	 */
	private boolean updating = false;
	private JPanel innerPanel;
	private JPanel typeButtonsPanel;
	private File applicationDir = null;
	private File projectDir = null;
	private JRadioButton applicationButton;
	private JRadioButton projectButton;
	JRadioButton customButton;
	private JTextField pathField;
	private JButton browseButton;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private String basePath;
	private JPanel pathRowPanel;
	private JLabel statusLabel;
	private boolean checkExists;
	private boolean checkWritable;
	private static String okIcon;
	private static String projectIcon;
	private static String errorIcon;
	/**
	 * True once refresh has stored a path built from a base directory and a sub-directory.
	 * onPathEdited then filters that stored path rather than the raw text.
	 */
	private boolean usesRelative = false;
	private Path path = AppPaths.EMPTY;
	private String subPath = "";
	private String title = "";
	private String tooltip = "";
	private JLabel nameLabel;
	/**
	 * Last text seen while the custom button was selected. Selecting custom again restores it.
	 */
	private String lastCustomPath = "";
	/**
	 * Text last produced for the application choice. getLocationType compares the field against
	 * it. It is null until an application refresh has run, so that comparison fails until then.
	 */
	private String applicationPathValue;
	private String projectPathValue = "";
	private boolean appendFileName = false;
	private JLabel typeLabel;
	public TitledBorder border;
	
	public boolean pathExists()
	{
		return StringUtil.isEmpty(getPath()) ? false : Files.exists(getPath());
	}
	
	/**
	 * Holds only when the stored path names an existing directory with no entries. An unset path
	 * gives false.
	 */
	public boolean isEmptyDirectory()
	{
		Path path = getPath();
		
		if (!StringUtil.isEmpty(path))
		{
			File file = path.toFile();
			
			if (file.isDirectory() && file.list().length == 0)
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isRelative()
	{
		return this.usesRelative;
	}
	
	public void setAppendFileName(boolean append)
	{
		this.appendFileName = append;
	}
	
	/**
	 * Only non-null arguments replace the stored directories. The new values take effect on the
	 * next refresh.
	 */
	public void setDirectories(String applicationDirPath, String projectDirPath)
	{
		if (applicationDirPath != null)
		{
			this.applicationDir = new File(applicationDirPath);
		}
		
		if (projectDirPath != null)
		{
			this.projectDir = new File(projectDirPath);
		}
	}
	
	public Path getPath()
	{
		return this.path;
	}
	
	@Deprecated
	public void setPathText(String pathText)
	{
		// With state 0 the code is 86, so when no current Config4 exists the shared state becomes
		// 87. Any other state gives code 0 and sets state 1.
		int stateCode = getStateCode();
		this.path = Paths.get(pathText);
		this.pathField.setText(pathText);
		refresh();
		int newState = stateCode;
		
		if (Config4.current() == null)
		{
			newState++;
			setState(newState);
		}
	}
	
	/**
	 * Writing the field fires its change listener, so onPathEdited runs and the filters see the
	 * new text before refresh recomputes the path.
	 */
	public void setPath(@NonNull Path path)
	{
		this.path = path;
		this.pathField.setText(this.path.toString());
		refresh();
	}
	
	/**
	 * Decides the type by comparing text, not by which button is selected. A custom path that
	 * equals the last application or project value is reported as that type.
	 */
	public LocationType getLocationType()
	{
		if (this.pathField.getText().equals(this.applicationPathValue))
		{
			return LocationType.APPLICATION;
		}
		else if (this.pathField.getText().equals(this.projectPathValue))
		{
			return LocationType.PROJECT;
		}
		else
		{
			return LocationType.CUSTOM;
		}
	}
	
	private Path getTypedPath()
	{
		return Paths.get(this.pathField.getText());
	}
	
	/**
	 * setSelected does not fire action listeners, so the path is not recomputed until refresh
	 * runs.
	 */
	public void setLocationType(LocationType type)
	{
		if (type.equals(LocationType.APPLICATION))
		{
			this.applicationButton.setSelected(true);
		}
		
		if (type.equals(LocationType.PROJECT))
		{
			this.projectButton.setSelected(true);
		}
		
		if (type.equals(LocationType.CUSTOM))
		{
			this.customButton.setSelected(true);
		}
	}
	
	public void addPathChangeListener(MessageListener listener)
	{
		this.listenerList.add(MessageListener.class, listener);
	}
	
	public void removePathChangeListener(MessageListener listener)
	{
		this.listenerList.remove(MessageListener.class, listener);
	}
	
	/**
	 * Registered transforms share the inherited listener list with the change listeners, kept
	 * apart by class key.
	 */
	public void addPathFilterListener(PathTransform transform)
	{
		this.listenerList.add(PathTransform.class, transform);
	}
	
	public void removePathFilterListener(PathTransform transform)
	{
		this.listenerList.remove(PathTransform.class, transform);
	}
	
	public MessageListener[] getPathChangeListeners()
	{
		return this.listenerList.getListeners(MessageListener.class);
	}
	
	/**
	 * Runs on the event dispatch thread, so it may be called from any thread. The border is only a
	 * TitledBorder when a title was given; otherwise the null cast leaves the colour and title
	 * untouched.
	 */
	public void updateStatusAsync(boolean valid, String title, String tooltip)
	{
		EventQueue.invokeLater(() ->
		{
			try
			{
				String iconPath = valid ? okIcon : errorIcon;
				this.statusLabel.setIcon(new ImageIcon(ResourceLocator.resolvePrefixedUrl(iconPath)));
				this.statusLabel.setToolTipText(tooltip);
				TitledBorder border = (TitledBorder)this.contentPanel.getBorder();
				
				if (border != null)
				{
					Color color = valid ? Color.GREEN.darker() : Color.RED;
					border.setTitle(title);
					border.setTitleColor(color);
				}
				
				this.contentPanel.validate();
				this.contentPanel.updateUI();
			}
			catch (Exception e)
			{
				Log.logger.error(e);
			}
		});
	}
	
	/**
	 * After the user types, runs the current path through every PathTransform. Only a changed
	 * result is written back, which keeps the unchanged case from looping through setPath.
	 */
	private void onPathEdited(ChangeEvent event)
	{
		Path path = this.usesRelative ? this.path : getTypedPath();
		Path filtered = filterPath(path);
		
		if (!filtered.equals(path))
		{
			setPath(filtered);
		}
	}
	
	/**
	 * All building happens inside one try. A failure is logged and leaves the panel partly built
	 * and never marked initialized.
	 */
	public LocationPanel(Component owner, String applicationDirPath, String projectDirPath, String titleText, String subPathText, String tooltipText, boolean showApplication, boolean checkExists, boolean checkWritable)
	{
		try
		{
			this.contentPanel = new JPanel();
			
			if (applicationDirPath != null)
			{
				this.applicationDir = new File(applicationDirPath);
			}
			
			if (projectDirPath != null)
			{
				this.projectDir = new File(projectDirPath);
			}
			
			this.owner = owner;
			this.subPath = subPathText;
			this.title = titleText;
			this.tooltip = tooltipText;
			this.checkExists = checkExists;
			this.checkWritable = checkWritable;
			setLayout(new MigLayout(strings[25], strings[4], strings[18]));
			setPreferredSize(new Dimension(425, 58));
			
			if (!this.title.equals(""))
			{
				this.border = new TitledBorder(null, this.title, 4, 2, null, null);
				this.contentPanel.setBorder(this.border);
			}
			
			this.contentPanel.setLayout(new MigLayout(strings[24], strings[33], strings[8]));
			add(this.contentPanel, strings[37]);
			this.innerPanel = new JPanel();
			this.contentPanel.add(this.innerPanel, strings[15]);
			this.innerPanel.setLayout(new MigLayout(strings[24], strings[33], strings[12]));
			this.typeButtonsPanel = new JPanel();
			this.typeButtonsPanel.setBorder(null);
			this.innerPanel.add(this.typeButtonsPanel, strings[5]);
			this.typeButtonsPanel.setLayout(new MigLayout(strings[24], strings[10], strings[8]));
			this.nameLabel = new JLabel("");
			this.typeButtonsPanel.add(this.nameLabel, strings[20]);
			this.customButton = new JRadioButton(Messages2.getString(strings[13]));
			// Project is selected after this, and the button group then clears custom, so project
			// is the starting choice. refresh enables all three buttons.
			this.customButton.setSelected(true);
			this.buttonGroup.add(this.customButton);
			this.customButton.addActionListener(event ->
			{
				// Puts back the last custom text before refresh reads the field as the custom
				// base.
				if (!this.lastCustomPath.equals(""))
				{
					this.pathField.setText(this.lastCustomPath);
				}
				
				LocationPanel.this.refresh();
			});
			this.customButton.setEnabled(false);
			this.applicationButton = new JRadioButton(Messages2.getString(strings[30]));
			this.buttonGroup.add(this.applicationButton);
			this.applicationButton.addActionListener(event ->
			{
				LocationPanel.this.refresh();
			});
			this.applicationButton.setVisible(showApplication);
			this.projectButton = new JRadioButton(Messages2.getString(strings[16]));
			this.projectButton.setSelected(true);
			this.buttonGroup.add(this.projectButton);
			this.projectButton.addActionListener(event ->
			{
				LocationPanel.this.refresh();
			});
			this.typeButtonsPanel.add(this.projectButton, strings[26]);
			this.typeButtonsPanel.add(this.applicationButton, strings[35]);
			this.customButton.setAlignmentX(0.5F);
			this.typeButtonsPanel.add(this.customButton, strings[14]);
			this.typeLabel = new JLabel(Messages2.getString(strings[36]));
			this.typeButtonsPanel.add(this.typeLabel, strings[19]);
			this.typeButtonsPanel.setVisible(this.showOptions);
			this.pathRowPanel = new JPanel();
			this.innerPanel.add(this.pathRowPanel, strings[31]);
			this.pathRowPanel.setLayout(new MigLayout(strings[24], strings[6], strings[8]));
			this.statusLabel = new JLabel(strings[34]);
			this.pathRowPanel.add(this.statusLabel, strings[27]);
			this.pathField = new JTextField();
			this.pathRowPanel.add(this.pathField, strings[11]);
			this.pathField.setColumns(10);
			ComponentUtil.addChangeListener(this.pathField, this::onPathEdited);
			this.pathField.addKeyListener(new PathKeyListener(this));
			this.pathField.setToolTipText(this.tooltip);
			this.pathField.setFont(new Font(strings[23], Font.PLAIN, 11));
			this.pathField.setColumns(10);
			this.browseButton = new JButton();
			this.browseButton.setIcon(IconLoader.loadIconFromDir(strings[22], strings[2], 24));
			this.browseButton.setMaximumSize(new Dimension(30, 30));
			this.browseButton.setFocusPainted(false);
			this.pathRowPanel.add(this.browseButton, strings[9]);
			this.browseButton.addActionListener(event ->
			{
				// The chooser opens at the current text, resolved against the working directory
				// when it is relative.
				File file = new File(this.pathField.getText());
				PathFileChooser fileChooser = new PathFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fileChooser.setCurrentDirectory(file.getAbsoluteFile());
				fileChooser.setSelectedFile(file.getAbsoluteFile());
				fileChooser.setDialogTitle(Messages2.getString(strings[32]));
				fileChooser.setApproveButtonText(Messages2.getString(strings[7]));
				int result = fileChooser.showOpenDialog(owner);
				
				if (owner != null)
				{
					owner.requestFocus();
				}
				
				switch (result)
				{
					case JFileChooser.APPROVE_OPTION:
						
						if (fileChooser.getSelectedFile() != null)
						{
							File selectedFile;
							
							// A name that does not exist is replaced by its parent folder. Picking
							// /data/new.txt that is not there stores /data.
							if (fileChooser.getSelectedFile().exists())
							{
								selectedFile = fileChooser.getSelectedFile();
							}
							else
							{
								selectedFile = new File(fileChooser.getSelectedFile().getParent());
							}
							
							this.pathField.setText(selectedFile.getAbsolutePath());
							this.lastCustomPath = this.pathField.getText();
						}
						
						break;
					
					case JFileChooser.CANCEL_OPTION:
						
				}
				
				fileChooser.removeAll();
				fileChooser = null;
				
				// Any browse, even a cancelled one, switches to custom, and refresh then records
				// the text as lastCustomPath.
				if (!this.customButton.isSelected())
				{
					this.customButton.setSelected(true);
				}
				
				refresh();
			});
			// Set only now, so the refresh call that follows is the first one that does work.
			this.initialized = true;
			refresh();
		}
		catch (Exception e)
		{
			Log.logger.error(e);
		}
	}
	
	/**
	 * Sets the icon, tooltip and text colour of the field and returns true, false, or null. Null
	 * means the location's parent could not be written to, or that an exception was logged.
	 * checkExists only tests whether the typed text exists.
	 */
	public static Boolean validatePath(JTextField field, JLabel label, String basePath, String subPath, boolean checkExists, boolean checkWritable)
	{
		int stateCode = getStateCode();
		Boolean valid = null;
		
		try
		{
			String fullPath = basePath;
			boolean trimMissing = true;
			
			// An empty base means a custom path with no application prefix, so the raw text is
			// used. A trailing separator is stripped, and trimming stays on only while the shared
			// state is non-zero.
			if (fullPath.equals(""))
			{
				fullPath = field.getText();
				
				if (fullPath.endsWith(File.separator))
				{
					fullPath = fullPath.substring(0, fullPath.lastIndexOf(File.separator));
					trimMissing = stateCode == 0;
				}
				else
				{
					trimMissing = false;
				}
			}
			
			File tempFile = new File(fullPath);
			
			// For a base that does not exist, the last segment is cut off so that the parent's
			// writability is tested. For example, base /home/u/proj, missing, with sub-path /out,
			// is tested as /home/u, whose parent /home must be writable. A path with no separator
			// throws here, and the catch logs it and returns null.
			if (trimMissing && !tempFile.exists() && subPath != null)
			{
				if (!(subPath.equals("") && fullPath.endsWith(subPath)))
				{
					String parent = fullPath.substring(0, fullPath.lastIndexOf(File.separator));
					fullPath = parent;
				}
			}
			
			tempFile = new File(fullPath);
			String statusText = "";
			String icon = "";
			label.setText("");
			
			if (checkExists)
			{
				File file = new File(field.getText());
				
				if (file.exists())
				{
					icon = okIcon;
					statusText = Messages2.getString(strings[17]);
					field.setForeground(label.getForeground());
					valid = Boolean.valueOf(true);
				}
				else
				{
					icon = errorIcon;
					statusText = Messages2.getString(strings[28]);
					field.setForeground(Color.RED);
					valid = Boolean.valueOf(false);
				}
			}
			else if (tempFile.toString().equals("") || tempFile.getParent() == null || !new File(tempFile.getParent()).canWrite())
			{
				icon = errorIcon;
				statusText = Messages2.getString(strings[39]);
				field.setForeground(Color.RED);
			}
			else if (new File(field.getText()).exists())
			{
				icon = okIcon;
				statusText = Messages2.getString(strings[3]);
				field.setForeground(Color.BLACK);
				valid = Boolean.valueOf(true);
			}
			else
			{
				icon = projectIcon;
				statusText = Messages2.getString(strings[29]);
				field.setForeground(ColorConstants.WARNING);
				valid = Boolean.valueOf(false);
			}
			
			label.setIcon(IconLoader.loadIconFromDir(strings[21], icon, 14));
			label.setToolTipText(statusText);
		}
		catch (Exception e)
		{
			Log.logger.error(Log.describe(e));
		}
		
		return valid;
	}
	
	/**
	 * Rebuilds the field text from the selected choice, validates it and stores path and
	 * usesRelative. It then sends one shared Message to every path-change listener. When refresh
	 * is called during an update it returns at once and clears the guard.
	 */
	final void refresh()
	{
		int currentState = getState();
		
		try
		{
			if (!this.initialized || this.updating)
			{
				this.updating = false;
				return;
			}
			
			this.updating = true;
			this.usesRelative = false;
			Boolean valid = Boolean.valueOf(false);
			this.applicationButton.setEnabled(true);
			this.projectButton.setEnabled(true);
			this.customButton.setEnabled(true);
			String subDir = "";
			String customSubDir = "";
			String subFolder;
			
			// Needs projectDir to be set; otherwise the exception is logged and the update stops.
			// While state is 0 the project folder name is added, so sub-path /out with project dir
			// /w/demo gives /out/demo. Any other state keeps /out.
			if (this.appendFileName)
			{
				subFolder = this.subPath + File.separator + this.projectDir.getName();
				
				if (currentState != 0)
				{
					subFolder = this.subPath;
				}
			}
			else
			{
				subFolder = this.subPath;
			}
			
			if (this.applicationButton.isSelected())
			{
				this.basePath = this.applicationDir.getAbsolutePath();
				subDir = subFolder;
				this.applicationPathValue = this.basePath + subDir;
				this.pathField.setText(this.applicationPathValue);
			}
			
			if (this.projectButton.isSelected())
			{
				this.basePath = this.projectDir.getAbsolutePath();
				subDir = this.subPath;
				this.projectPathValue = this.basePath + subDir;
				this.pathField.setText(this.projectPathValue);
			}
			
			// When the typed text starts with the application directory (ignoring case), it is
			// split into that base plus the rest. For example, C:\App\data with dir C:\app gives
			// base C:\app and sub \data. A non-zero state drops the rest.
			if (this.customButton.isSelected())
			{
				this.lastCustomPath = this.pathField.getText();
				this.basePath = this.pathField.getText();
				
				if (this.applicationDir != null && this.basePath.toLowerCase().startsWith(this.applicationDir.getAbsolutePath().toLowerCase()))
				{
					subDir = this.basePath.substring(this.applicationDir.getAbsolutePath().length());
					this.basePath = this.applicationDir.getAbsolutePath();
					
					if (currentState != 0)
					{
						subDir = "";
					}
				}
				else
				{
					subDir = "";
				}
			}
			
			valid = validatePath(this.pathField, this.statusLabel, this.basePath, subDir, this.checkExists, this.checkWritable);
			
			// While state is 0, a failed validation clears the path. Otherwise the base and
			// sub-directory are joined and marked relative.
			if (this.checkExists)
			{
				if (!valid.booleanValue() && currentState == 0)
				{
					this.path = AppPaths.EMPTY;
					this.usesRelative = false;
				}
				else
				{
					this.path = Paths.get(this.basePath, subDir);
					this.usesRelative = true;
				}
			}
			else if (valid == null && currentState == 0)
			{
				this.path = AppPaths.EMPTY;
				this.usesRelative = false;
			}
			else
			{
				this.path = Paths.get(this.basePath, subDir);
				this.usesRelative = true;
			}
			
			this.pathField.setToolTipText(this.pathField.getText());
			Message message = null;
			
			// The Message is created only when at least one listener exists, and all listeners
			// receive the same instance.
			for (MessageListener listener : getPathChangeListeners())
			{
				if (message == null)
				{
					message = new Message(this);
				}
				
				listener.onMessage(message);
			}
			
			this.updating = false;
		}
		catch (Exception ex)
		{
			Log.logger.error(strings[1] + ex.getMessage());
		}
		
		// Cleared here as well, so an exception cannot leave the guard set and block every later
		// refresh.
		this.updating = false;
	}
	
	/**
	 * Applies each transform to the previous one's output, in the order the listener list returns
	 * them. With no transforms the input is returned unchanged.
	 */
	private Path filterPath(Path path)
	{
		for (PathTransform transform : this.listenerList.getListeners(PathTransform.class))
		{
			path = transform.apply(path);
		}
		
		return path;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	/**
	 * Relies on border, which the constructor creates only for a non-empty title.
	 */
	public void setTitle(String title)
	{
		this.title = title;
		this.border.setTitle(title);
	}
	
	public String getSubPath()
	{
		return this.subPath;
	}
	
	/**
	 * Takes effect on the next refresh.
	 */
	public void setSubPath(String subPath)
	{
		this.subPath = subPath;
	}
	
	/**
	 * One value shared by every panel. Zero keeps appended folders and clears paths that fail
	 * validation; any other value changes both.
	 */
	private static int state;
	
	public static void setState(int newState)
	{
		state = newState;
	}
	
	public static int getState()
	{
		return state;
	}
	
	/**
	 * Maps state 0 to 86 and any other state to 0.
	 */
	public static int getStateCode()
	{
		return getState() == 0 ? 86 : 0;
	}
	
	private static final String[] strings;
	static
	{
		// Fills a table of 41 entries that the rest of the class uses for layout constraints,
		// message keys, fonts and icon names.
		String[] decoded = new String[41];
		int count = 0;
		String temp = "";
		int length = temp.length();
		// Starts the shared state at 0 before anything reads it.
		setState(0);
		int chunkSize = 15;
		int start = -1;
		int key = 47;
		boolean lastPart = false;
		
		while (true)
		{
			// Stops as soon as the next chunk would run past the end of the current part.
			if (start + 1 + chunkSize > length) break;
			start++;
			char[] chunkChars = temp.substring(start, start + chunkSize).toCharArray();
			int i = 0;
			
			// every character is masked with the part key and a seven-step cycle
			do
			{
				int padding;
				
				switch (i % 7)
				{
					case 0:
						padding = 111;
						break;
					
					case 1:
						padding = 95;
						break;
					
					case 2:
						padding = 39;
						break;
					
					case 3:
						padding = 98;
						break;
					
					case 4:
						padding = 15;
						break;
					
					case 5:
						padding = 47;
						break;
					
					default:
						padding = 102;
						break;
				}
				
				// The same key and cycle are applied when reading, so each chunk is restored
				// character by character.
				chunkChars[i] = (char)(chunkChars[i] ^ (key ^ padding));
				i++;
			}
			while (i < chunkChars.length);
			
			decoded[count++] = new String(chunkChars).intern();
			
			// The character right after a chunk gives the length of the next chunk.
			if ((start += chunkSize) < length)
			{
				chunkSize = temp.charAt(start);
			}
			else if (!lastPart)
			{
				temp = "";
				length = temp.length();
				chunkSize = 24;
				start = -1;
				key = 76;
				lastPart = true;
			}
			else
			{
				break;
			}
		}
		
		// The icon names are taken from the table only after it is filled, since the static
		// initializer runs in text order.
		strings = decoded;
		okIconPath = strings[33];
		errorIconPath = strings[24];
		okIcon = strings[38];
		projectIcon = strings[0];
		errorIcon = strings[40];
	}
}
