package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * The dialog of the batch picture conversion: the picture folder, the button that starts the conversion
 * ({@link BatchConvertTask}) and its progress.
 */
public class ProgressDialog3 extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Runs the conversions of the pictures, as many at once as there are processors. */
	public static final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), r -> {
		// Daemon threads, so pending conversions do not keep the JVM running.
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});

	final JProgressBar progress = new JProgressBar(0, 1000);
	final JLabel progressText = new JLabel(" ");
	private final JTextField folderField = new JTextField(30);
	private final JButton startButton = new JButton(">");

	public ProgressDialog3(JFrame owner, String title) {
		super(owner, title);
		JButton browse = new JButton("...");
		browse.addActionListener(e -> {
			// The chooser opens at the entered folder, or at its default folder when none is
			// entered.
			JFileChooser chooser = new JFileChooser(getSelectedDirectory());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				setSelectedDirectory(chooser.getSelectedFile());
		});
		// Each press starts another worker thread.
		startButton.addActionListener(e -> start(owner));
		JPanel folder = new JPanel(new FlowLayout(FlowLayout.LEFT));
		folder.add(folderField);
		folder.add(browse);
		folder.add(startButton);
		JPanel status = new JPanel(new BorderLayout(4, 4));
		status.add(progress, BorderLayout.NORTH);
		status.add(progressText, BorderLayout.SOUTH);
		JPanel content = new JPanel(new BorderLayout(4, 4));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(folder, BorderLayout.NORTH);
		content.add(status, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
	}

	/** Runs the conversion of the chosen folder (not on the event thread: it waits for the pictures). */
	public Thread start(JFrame frame) {
		// A daemon thread, so an unfinished conversion does not keep the JVM running. It is
		// returned so a caller can join it.
		Thread worker = new Thread(new BatchConvertTask(this, frame));
		worker.setDaemon(true);
		worker.start();
		return worker;
	}

	/** The chosen picture folder; null when none is entered. */
	public File getSelectedDirectory() {
		// Surrounding blanks are dropped; a blank field gives null rather than a File with an
		// empty path.
		String text = folderField.getText().trim();
		return text.isEmpty() ? null : new File(text);
	}

	public void setSelectedDirectory(File directory) {
		// null clears the field.
		folderField.setText(directory == null ? "" : directory.getPath());
	}
}
