package unnamed;

import static unnamed.Messages.get;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class DocumentDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = 1L;

	@NonNull
    private final AppEnvironment document;
    private JTextField pathField;
    private JTextField nameField;
    @NonNull
    private final AxisItem request;
    private JTextField versionField;
    private JTextField infoField;
    ActionListener cancelListener = e -> cancel();
    private JTextArea notesArea;
	@NonNull
    private Result result = new Result();
    private String baseName = "";
    private JButton removeButton;
    private JButton saveButton;
    private JButton submitButton;
	private final ButtonGroup group = new ButtonGroup();
	private Mode2 mode = Mode2.DEFAULT;
    private Settings settings;
    private EntryChecker service;
    private boolean pending;
    private boolean dirty = false;
	private boolean readOnly = false;
	@Nullable2
	private FileEntry file;
	private static volatile int[] modeOrdinalMap;
	private static final String[] STRINGS;

	static {
		// the texts are stored encoded in two sections, each decoded with its own key
		String[] table = new String[98];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u000e';
		int index = -1;
		int key = 10;
		boolean secondSection = false;
		while (true) {
			index++;
			if (index + partLength > dataLength) break;
			char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 17;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 54;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			index += partLength;
			if (index < dataLength) {
				partLength = data.charAt(index);
			} else if (!secondSection) {
				data = "";
				dataLength = data.length();
				partLength = '\u000e';
				index = -1;
				key = 78;
				secondSection = true;
			} else {
				break;
			}
		}
		STRINGS = table;
	}


    public DocumentDialog(@Nullable2 Window wnd, @NonNull AppContext context, @NonNull AxisItem item) {
	   this(wnd, AppEnvironment.getInstance(), false, item);
	   this.file = loadFile(request);
	   buildUi(wnd);
	}
    
    public DocumentDialog(@Nullable2 Window wnd, @NonNull AppEnvironment document, @NonNull FileEntry file, boolean readOnly) {
		this(wnd, document, readOnly, file.asItem(true));
		this.file = file;
		buildUi(wnd);
	}
	 
	@SuppressWarnings("serial")
	private DocumentDialog(@Nullable2 Window wnd, @NonNull AppEnvironment document, boolean readOnly, @NonNull AxisItem item) {
	      super(wnd, Dialog.ModalityType.APPLICATION_MODAL);
	      this.request = Objects.requireNonNull(item);
	      this.document = Objects.requireNonNull(document);
	      setIconImage(Toolkit.getDefaultToolkit().getImage(DocumentDialog.class.getResource(STRINGS[71])));
	      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	      this.settings = AppContext4.current().settings();
	      this.mode = settings.mode();
	      this.service = settings.service();
	      this.readOnly = readOnly;
	      KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	      rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	      addWindowListener(new DialogWindowListener2(this));
	}
    
    protected static FileEntry loadFile(AxisItem item) {
		FileEntry file = null;
		if (item==null) { return null; }
		Object filePath = item.getProperty(DocumentKeys.FILE_PATH);
		if (filePath!=null) {
			Path path = Paths.get(filePath.toString());
			file = AppContext4.current().entryTable().findByPath(path);
		}
		return file;
   }
		
	public final void buildUi(Window wnd) {
		String sid = EntryTable.getSessionId();

		try {
			setBounds(100, 100, 550, 400);
			DescriptorBuilder builder = new DescriptorBuilder(STRINGS[14], STRINGS[54], STRINGS[35]);
			getContentPane().setLayout(builder.build());
			{
				JPanel pnlMode = new JPanel();
				pnlMode.setFocusTraversalKeysEnabled(false);
				pnlMode.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				getContentPane().add(pnlMode, STRINGS[20]);
				pnlMode.setLayout(new MigLayout("", STRINGS[81], STRINGS[59]));
				
				JLabel lblFor = new JLabel(get(STRINGS[56]));
				pnlMode.add(lblFor, STRINGS[45]);
				
				JRadioButton rdbtnPlayMode = new JRadioButton(get(STRINGS[85]));
				JRadioButton rdbtnDesignMode = new JRadioButton(get(STRINGS[91]));

				pathField = new JTextField();
				pathField.setEnabled(false);
				pathField.setEditable(false);
									
				ActionListener listener = e -> {
					if (rdbtnPlayMode.isSelected()) {
						pending = true;
						pathField.setEnabled(false);
					}
					if (rdbtnDesignMode.isSelected()) {
						pending = false;
						pathField.setEnabled(false);
					}
				};
				
				group.add(rdbtnPlayMode);
				pnlMode.add(rdbtnPlayMode, STRINGS[16]);
				rdbtnPlayMode.addActionListener(listener);

				rdbtnDesignMode.setSelected(true);
				group.add(rdbtnDesignMode);
				pnlMode.add(rdbtnDesignMode, STRINGS[10]);
				rdbtnDesignMode.addActionListener(listener);
								
				// default configuration state
				switch (modeOrdinals()[mode.ordinal()]) {
				case 1:
					if (!rdbtnDesignMode.isSelected()) {
						rdbtnDesignMode.setSelected(true);
					}
					rdbtnDesignMode.setEnabled(true);
					rdbtnPlayMode.setEnabled(false);
					pending = false;
					break;
				case 2:
					rdbtnDesignMode.setEnabled(true);
					rdbtnPlayMode.setEnabled(true);
					pending = false;
					if (isPendingState(request)) {
						rdbtnDesignMode.setEnabled(false);
						rdbtnDesignMode.setSelected(false);
						rdbtnPlayMode.doClick();
					}
					break;
				case 3:
					if (!rdbtnPlayMode.isSelected()) {
						rdbtnPlayMode.setSelected(true);
					}
					rdbtnDesignMode.setEnabled(false);
					pending = true;
					break;				
				default:
					if (Log.logger != null) {
						Log.logger.error(STRINGS[15]);
					}
					break;
				}				
				
				if (readOnly) {
					rdbtnPlayMode.doClick();
					rdbtnPlayMode.setVisible(false);
					rdbtnDesignMode.setVisible(false);
					lblFor.setText(STRINGS[25]);
				}
			}
			
			{
				JPanel pnlRef = new JPanel();
				getContentPane().add(pnlRef, STRINGS[3]);
				pnlRef.setLayout(new MigLayout("", STRINGS[64], STRINGS[70]));
				JLabel label = new JLabel("");
									
				label.setIcon(IconLoader.loadIconFromDir(STRINGS[19], STRINGS[44], 18));
				pnlRef.add(label, STRINGS[36]);
				
				pnlRef.add(pathField, STRINGS[1]);
			}
			
			{
				JPanel pnlAttributes = new JPanel();
				getContentPane().add(pnlAttributes, STRINGS[68]);
				pnlAttributes.setLayout(new MigLayout("", STRINGS[83], STRINGS[55]));
					
				JLabel lblName = new JLabel(get(STRINGS[22]));
				pnlAttributes.add(lblName, STRINGS[43]);
				
				nameField = new JTextField();
				pnlAttributes.add(nameField, STRINGS[75]);
				
				JLabel lblVersion = new JLabel(get(STRINGS[18]));
				pnlAttributes.add(lblVersion, STRINGS[95]);
							
				JLabel lblInfo = new JLabel(get(STRINGS[53]));
				pnlAttributes.add(lblInfo, STRINGS[74]);
				
				infoField = new JTextField();
				infoField.setEditable(false);
				pnlAttributes.add(infoField, STRINGS[27]);
				
				versionField = new JTextField();
				pnlAttributes.add(versionField, STRINGS[67]);
			}
			
			{
				JPanel pnlNotes = new JPanel();
				pnlNotes.setBorder(new TitledBorder(null, get(STRINGS[28]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
				getContentPane().add(pnlNotes, STRINGS[58]);
				pnlNotes.setLayout(new MigLayout(STRINGS[86], STRINGS[24], STRINGS[24]));
				
				notesArea = new JTextArea();
				ComponentUtil.addChangeListener(notesArea, e -> {
					updateSaveButton();
				});
				pnlNotes.add(notesArea, STRINGS[1]);
			}
			
			{
				JPanel pnlOptions = new JPanel();
				getContentPane().add(pnlOptions, STRINGS[34]);
				pnlOptions.setLayout(new MigLayout("", STRINGS[48], STRINGS[13]));

				JCheckBox chckbxDefaultForThis = new JCheckBox(get(STRINGS[89]));
				chckbxDefaultForThis.setEnabled(false);
				pnlOptions.add(chckbxDefaultForThis, STRINGS[43]);
			}

			{
				JPanel pnlActions = new JPanel();
				getContentPane().add(pnlActions, STRINGS[69]);
				pnlActions.setLayout(new MigLayout(STRINGS[60], STRINGS[65], STRINGS[24]));
				
				if (!readOnly) {
					saveButton = new JButton(get(STRINGS[42]));
					saveButton.setIcon(IconLoader.loadIconFromDir(STRINGS[63], STRINGS[82], 16));
				} else {
					saveButton = new JButton(get(STRINGS[29]));
					saveButton.setIcon(IconLoader.loadIconFromDir(STRINGS[96], STRINGS[46], 16));
				}
				saveButton.setToolTipText(STRINGS[11]);
				saveButton.setActionCommand(STRINGS[87]);
				saveButton.setEnabled(true);
				saveButton.addActionListener(e -> {
					String sid2 = EntryTable.getSessionId();

					if (nameField.getText().isEmpty()) {
						JOptionPane.showMessageDialog(this, STRINGS[84], STRINGS[62], JOptionPane.ERROR_MESSAGE);
					} else {
						save();
					}
					
				});
				pnlActions.add(saveButton, STRINGS[57]);
				
				JButton cancelButton = new JButton(get(STRINGS[32])); 
				cancelButton.setIcon(IconLoader.loadIconFromDir(STRINGS[63], STRINGS[33], 16));
				cancelButton.setActionCommand(STRINGS[31]);
				cancelButton.addActionListener(e -> {
					cancel();
				});
				cancelButton.setToolTipText(STRINGS[90]);
				pnlActions.add(cancelButton, STRINGS[1]);
				
				if (!readOnly) {
					removeButton = new JButton(get(STRINGS[66]));
					removeButton.setIcon(IconLoader.loadIconFromDir(STRINGS[63], STRINGS[52], 24));
					removeButton.setRolloverIcon(IconLoader.loadIconFromDir(STRINGS[63], STRINGS[40], 24));
					removeButton.setActionCommand(STRINGS[61]);
					removeButton.addActionListener(e -> {remove();});
					pnlActions.add(removeButton, STRINGS[50]);
				} else {
					submitButton = new JButton(get(STRINGS[92]));
					submitButton.setEnabled(!notesArea.getText().isEmpty());
					submitButton.setIcon(IconLoader.loadIconFromDir(STRINGS[0], STRINGS[9], 24));
					submitButton.setRolloverIcon(IconLoader.loadIconFromDir(STRINGS[0], STRINGS[30], 24));
					submitButton.setActionCommand(STRINGS[47]);
					submitButton.addActionListener(e -> {
						String sid2 = EntryTable.getSessionId();

						if (file!=null) {
							file.setNotes(notesArea.getText());
							service.update(file);
							AppContext4.current().entryTable().update(file);
							DocumentDialog.this.close();
						} else {
							if (Log.logger != null) {
								Log.logger.error(STRINGS[94]);
							}
						}								
					});
					pnlActions.add(submitButton, STRINGS[49]);
				}
									
				if (removeButton != null) {
					if (pending) {
						removeButton.setEnabled(false);
					}
				}
			}

			setLocationRelativeTo(wnd);
			refresh();
		
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	 private void updateSaveButton() {
	        if (submitButton != null) {
	            submitButton.setEnabled(!notesArea.getText().isEmpty());
	        }
	 }
	 
	 private void refresh() {
		String sid = EntryTable.getSessionId();

		try {
			dirty = false;
			if (removeButton != null)
				removeButton.setVisible(false);

			Path path = document.getDocumentDir();

			String version = "", info = request.getInfo(), name = "";
			if (file!=null) {
				setTitle(get(STRINGS[93]));
				version = file.getVersionText();
				name = AppPaths.displayName(file.getPath().getFileName().toString());
				if (removeButton != null) {
					if (request.canRemove()) {
						removeButton.setVisible(true);
					}
				}
			} else {
				setTitle(get(STRINGS[73]));
				version = resolveName();
				String defaultName = document.getDefaultName();
				name = STRINGS[26] + version;
				if (!version.equals(defaultName)) {
					name += STRINGS[97] + defaultName + "";
				}
				
				name = request.getInfo() + name;
				
				// an existing file name replaces the proposed one
				String fileName = request.getText(DocumentKeys.FILE_PATH);
				if (!StringUtil.isNullOrEmpty(fileName)){
					baseName = FilenameUtils.getBaseName(fileName);
					name = baseName; 
					if (!readOnly) {
						version = request.getText(DocumentKeys.VERSION);
					}
					if (removeButton != null) {
						removeButton.setVisible(true);
					}
					saveButton.setText(get(STRINGS[77]));
				}
			}
			
			infoField.setText(info);
			infoField.setToolTipText(STRINGS[12]);
			
			versionField.setText(version);
			versionField.setToolTipText(STRINGS[51]);
			
			nameField.setText(name);
			nameField.setToolTipText(STRINGS[80]);

			notesArea.setText((file!=null) ? file.getNotes() : "");
			notesArea.setToolTipText(STRINGS[8]);

			pathField.setText(path.toString());
			pathField.setToolTipText(STRINGS[6]);
			
		} catch (Exception e) {
			Log.logger.error(STRINGS[88] + Log.stackTrace(e));
		}
	}
	
	private String resolveName() {
		String name = document.getFileName();
		if (StringUtil.isNullOrEmpty(name)) {
			name = document.getDefaultName();
		}
		return name;
	}

	public void save() {
		Path path = document.getDocumentDir();
		String name = nameField.getText();
		file = AppContext4.current().entryTable().findByPath(path.resolve(FileNames.INSTANCE.normalize(name, true)));

		if (file == null) {
			createFile(path, name);
		}
		touch();
		
		if (!canProceed()) {
			return;
		}
		
		String version = versionField.getText();
		String status = "";
		String state = buildStatus();
		String notes = notesArea.getText();
		boolean decorate = pending || readOnly;
	    Result r = ItemProcessor.process(this, request, document, name, path, version, status, notes, file, decorate, state); 
	    onResult(r);
		close();
	}
        
	public void close() {
        setVisible(false);
        dispose();
   }
 
    public void createFile(Path path, String name) {
		Project project = request.getProject();
		file = FileEntry.create(path.resolve(name + STRINGS[76]), EntryOrigin.Subscriptions, project);
		if (readOnly) {
			file.setState(HolderState.PENDING, true);
		}
		file.setName(name);
	    file.setSource(request.getOwner());
	    file.setAuthor(AppEnvironment.current().getDefaultName());
	    file.setOwner(AppEnvironment.current().getDefaultName());
	    file.setTarget(document.getTarget());
	    file.setCharset(Charsets.getDefault());
	}

	private void touch() {
	    request.setDate(new Date(), false);
	    file.setSource(request.getOwner());
	    file.setNotes(notesArea.getText());
	    file.setState(ItemState.UP_TO_DATE);
	}

    public boolean hasFile() {
		if (file!=null) {
			return file.isValid();
		}
		return false;
	}
        	    
	    private boolean canProceed() {
	        String sid = EntryTable.getSessionId();

			// nothing to check while no file name is set
    	 	if (baseName.isEmpty()) {
    	 		return true;
    	 	} else if (service == null) {
    	 		hasFile();
    	 		return true;
    	 	}
    	 	
    	 	if (pending) {
    	 		if (request.getContext().getOrigin() == EntryOrigin.ValidationProcess.id()) {
    	 			saveButton.setEnabled(false);
    	 			JOptionPane.showMessageDialog(this, STRINGS[39], STRINGS[5], JOptionPane.ERROR_MESSAGE);    
    	 			return false;
    	 		}
    	 	}
    	 	
	    	return true;
	    }
	    
    private String buildStatus() {
		String s = "";
	    if (pending) {
	    	s = STRINGS[2] + HolderState.PENDING;
	    }
	    if (readOnly) {
			s = STRINGS[41] + HolderState.VALIDATED + STRINGS[4] + STRINGS[78] + file.getVersion();
			AppContext4.current().entryTable().update(file);
		}
		return s;
	}
    
    private void onResult(@NonNull Result r) {
        String sid = EntryTable.getSessionId();

        if (r.getStatus()!=ResultCode.FILEOK) {
	    	r.getCallback().report(get(STRINGS[72]));
	    	JOptionPane.showMessageDialog(this, get(STRINGS[79]), get(STRINGS[23]), JOptionPane.ERROR_MESSAGE);
	    } else {
	    	result = r;
	    	AppContext4.current().entryTable().addOrUpdate(file);
	    	
			if (!readOnly || service == null) {
				return;
			}
			service.register(file);
	    }
    }

     final void cancel() {
    	 int choice = JOptionPane.OK_OPTION;
    	 
    	 if (dirty) {
    		 choice = JOptionPane.showConfirmDialog(this, get(STRINGS[7]), get(""), JOptionPane.OK_CANCEL_OPTION);
    	 }
    	 
    	 if (choice == JOptionPane.OK_OPTION) {
    		 result.setCode(ResultCode.CANCELED);
    		 close();
    	 }
    }

     private LinkResult remove() {
    	 if (JOptionPane.showConfirmDialog(this, get(STRINGS[37]), get(STRINGS[38]), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
    		return LinkResult.SKIP;
    	 }
    	
    	 if (hasFile()) {
    		 result.setCode(ResultCode.REMOVED);
    		 close();
    		 return LinkResult.SUCCESS;
    	 }
    	
    	 JOptionPane.showMessageDialog(this, STRINGS[17], STRINGS[21], JOptionPane.WARNING_MESSAGE);
    	 return LinkResult.FAIL;
    }
     
 	private static boolean isPendingState(AxisItem item) {
		if (item.getStateText()==null) {
			return false;
		} else if ((item.getStateText().toUpperCase().contains(ResultCode.INPENDING.name()) 
			|| item.getStateText().toUpperCase().contains(ResultCode.INREFUSED.name())
			|| item.getStateText().toUpperCase().contains(ResultCode.INVALIDATED.name())
			|| item.getStateText().toUpperCase().contains(ResultCode.OUTPENDING.name()) 
			|| item.getStateText().toUpperCase().contains(ResultCode.OUTREFUSED.name())
			|| item.getStateText().toUpperCase().contains(ResultCode.OUTVALIDATED.name()))) {
			return true;
		}
		return false;
	}
     
	public Result showAndGetResult() {
		this.setVisible(true);
		return result;
	}
	
	@Override
	public void setVisible(boolean b) {
	    String sid = EntryTable.getSessionId();

	    if (b) {
			AppContext3.current().register(this);
			if (sid == null) {
				AppContext3.current().unregister(this);
			}
	    } else {
			AppContext3.current().unregister(this);
	    }
	    super.setVisible(b);
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}

	// maps each mode to its case in the switch of buildUi
	static int[] modeOrdinals() {
		int[] map = modeOrdinalMap;
		if (map != null) {
			return map;
		}
		int[] ordinals = new int[Mode2.values().length];
		try {
			ordinals[Mode2.DEFAULT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[Mode2.MANDATORYVALIDATION.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[Mode2.VALIDATION.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		modeOrdinalMap = ordinals;
		return ordinals;
	}
			
}
