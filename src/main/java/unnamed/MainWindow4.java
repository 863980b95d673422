package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import app.cache.BufferStore;
import app.cache.Notifier;
import app.cache.Bitmap;
import app.cache.BitmapOptions;
import app.cache.ComparisonOption;

public class MainWindow4 extends JFrame {

    private PovWindow viewer;
    private JButton openButton;
    private JButton convertButton;
    private JButton exportButton;
    private BufferedImage image = null;
    private Component displayPanel = null;
    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] result = new String[42];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0003';
        int position = -1;
        decode:
        while (true) {
            if (position + 1 + partLength > packed.length()) break;
            int key = 77;
            position++;
            String part = packed.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                // each character is XORed with the key and a seven-step mask
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 83;
                            break;
                        case 1:
                            mask = 90;
                            break;
                        case 2:
                            mask = 50;
                            break;
                        case 3:
                            mask = 5;
                            break;
                        case 4:
                            mask = 122;
                            break;
                        case 5:
                            mask = 23;
                            break;
                        default:
                            mask = 48;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String decoded = new String(chars).intern();
                result[count++] = decoded;
                position += partLength;
                if (stage == 0) {
                    if (position < packedLength) {
                        partLength = packed.charAt(position);
                    } else {
                        break decode;
                    }
                } else {
                    if (position < packedLength) {
                        partLength = packed.charAt(position);
                        continue decode;
                    }
                    packed = "";
                    packedLength = packed.length();
                    partLength = '\u0003';
                    position = -1;
                }
                key = 127;
                position++;
                part = packed.substring(position, position + partLength);
                stage = 0;
            }
        }
        strings = result;
    }

    public MainWindow4() {
        super();
        boolean putOptionsIntoContextMenu = true;
        boolean putCameraLockButtonsIntoContextMenu = false;
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        viewer = new PovWindow(null, null, putOptionsIntoContextMenu, putCameraLockButtonsIntoContextMenu);
        viewer.getViewer().getView().setFrontClipPolicy(org.jogamp.java3d.View.VIRTUAL_EYE);
        viewer.getViewer().getView().setBackClipPolicy(org.jogamp.java3d.View.VIRTUAL_EYE);
        viewer.getViewer().setFieldOfView(136.0);
        viewer.getViewer().setNearClip(0.1);

        openButton = createOpenButton();
        convertButton = createConvertButton();
        exportButton = createExportButton();

        JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
        bar.add(openButton);
        bar.add(convertButton);
        bar.add(exportButton);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(strings[7], bar);
        this.getContentPane().add(strings[5], viewer);
        displayPanel = viewer;
        this.pack();
    }

    private JButton createButton(String name, String description, ActionListener actionListener) {
        JButton button = new JButton(name);
        button.setToolTipText(description);

        button.addActionListener(actionListener);

        return button;
    }

    private JButton createOpenButton() {
        if (System.getenv(strings[23]) != null) {
            return createButton(strings[4], strings[14], (event) -> {
                showFileDialog(event, strings[29], strings[25], strings[0]);
            });
        } else {
            return createButton(strings[41], strings[32], (event) -> {
                showFileDialog(event, strings[20], strings[11], strings[24]);
            });
        }
    }

    private JButton createConvertButton() {
        if (System.getenv(strings[15]) != null) {
            return createButton(strings[30], strings[37], (event) -> {
                showFileDialog(event, strings[29], strings[35], strings[1]);
            });
        } else {
            return createButton(strings[34], strings[13], (event) -> {
                showFileDialog(event, strings[29], strings[21], strings[18]);
            });
        }
    }
    private JButton createExportButton() {
        if (System.getenv(strings[23]) != null) {
            return createButton(strings[33], strings[16], (event) -> {
                showFileDialog(event, Messages2.getString(strings[8]), strings[25], strings[31]);
            });
        } else {
            return createButton(strings[36], strings[6], (event) -> {
                showFileDialog(event, Messages2.getString(strings[39]), strings[21], strings[2]);
            });
        }
    }

    private void showFileDialog(ActionEvent actionEvent, String title, String directoryPath, String actionName) {
        PathFileChooser fileChooser = new PathFileChooser();
        fileChooser.setCurrentDirectory(new File(directoryPath));
        fileChooser.setDialogTitle(title);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setAcceptAllFileFilterUsed(false);

        if (fileChooser.showDialog(this, strings[17]) == JFileChooser.APPROVE_OPTION) {
            File selectedPath = fileChooser.getSelectedFile();
            if (actionName.equals(strings[0])) {
                openFile(selectedPath);
            }
            if (actionName.equals(strings[18])) {
                loadImage(selectedPath);
            }
            if (actionName.equals(strings[2])) {
                new ImageLayerCodec().mergeFolder(selectedPath);
            }
        }
    }

    public boolean loadScene(ImageItem entry) {
        if (viewer != null) {
            viewer.openEntry(
                    entry, null, null, true, null, null, null, true
            );

            return entry != null;
        } else return false;
    }

    public boolean openFile(File file) {
        String[] cl = Config2.load();
        if (FileChecks.isExcluded(file)) {
            return false;
        }

        setTitle(strings[3] + file.getPath());

        ImageItem entry = new ImageItem(
                file.toPath().toAbsolutePath(),
                null, true
        );

        try {
            Path startDir = (file.isDirectory())
                    ? file.toPath()
                    : file.getParentFile().toPath();

            if (startDir.startsWith(
                    Paths.get(strings[9]).toAbsolutePath())
            ) {
                FileInfo thumbP = entry.getFileInfo();
                BufferStore thumb = null;

                if (thumbP == null) {
                    Log.logger.error(strings[22]);

                    if (cl != null) {
                        thumb = thumbP.getBuffer(
                                CompareMode.THUMBNAIL, ComparisonOption.NONE);
                    }
                } else {
                    thumb = thumbP.getBuffer(
                            CompareMode.THUMBNAIL, ComparisonOption.NONE);
                }

                if (thumb != null && thumb.isValid()) {
                    Path fs = thumb.getPath();

                    Notifier notifier = Notifier.create(new Object());
                    thumb.register(notifier);

                    BufferedImage thumbnail = thumb.getImage();
                    Bitmap bmp = Bitmap.create(thumbnail, BitmapOptions.DEFAULT);

                    if (thumbnail.getWidth() > 4096) {
                        //set other message
                        this.setTitle(strings[28]);

                        FileCopier.write(
                                thumbnail,
                                AppPaths.resolve(fs, strings[27]).toFile(),
                                ImageFormat.PNG
                        );
                        Bitmap nextLevel = bmp.scale(4096, false);
                        //set other message
                        this.setTitle(strings[26]);

                        FileCopier.write(
                                nextLevel.getImage(),
                                fs.toFile(),
                                ImageFormat.PNG
                        );
                    }
                    thumb.unregister(notifier);
                }
            }
        } catch (Exception ex) {
            Log.logger.debug(Log.describe(ex));
        }

        return loadScene(entry);
    }

    private void loadImage(File file) {
        try {
            String path = file.getAbsolutePath();

            String ending = path.substring(path.length() - 3, path.length());
            ImageLayerCodec imageProcessor = new ImageLayerCodec();

            if (ending.equals(strings[40])) {
                image = ImageIO.read(file);


            }

            if (ending.equals(strings[19])) {
                // nothing is loaded for this ending
            }

            this.getContentPane().remove(displayPanel);
            displayPanel = new ImagePanel(image);
            this.getContentPane().add(strings[10], displayPanel);
            repaint();
        } catch (IOException ex) {
            Log.logger.debug(Log.describe(ex));
        }
    }

    public static void main(String[] args) {
        Log.info(strings[38]);

        MainWindow4 mainWindow = new MainWindow4();
        mainWindow.setTitle(strings[12]);
        mainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainWindow.setSize(new Dimension(
                        1600,
                        900
                )
        );
        mainWindow.setVisible(true);
    }

}
