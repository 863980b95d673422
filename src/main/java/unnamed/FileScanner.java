package unnamed;

import annotations.Nullable;

import app.cache.Bitmap;
import app.cache.BitmapOptions;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

public class FileScanner {

  public static final FileFilter imageFileFilter;

  private static final String[] strings;

  // Decodes the packed string table.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u001a';
    int position = -1;
    int key = 52;
    boolean lastBlock = false;
    while (true) {
      if (position + 1 + partLength > packed.length()) break;
      String part = packed.substring(++position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 83;
            break;
          case 1:
            mask = 115;
            break;
          case 2:
            mask = 89;
            break;
          case 3:
            mask = 82;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 50;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\u0004';
      position = -1;
      key = 2;
      lastBlock = true;
    }
    strings = decoded;
    imageFileFilter = new ImageFileFilter();
  }

  /**
  * Writes the given entry into the entries file and replaces the file with the rewritten copy.
  * @param entryKey key of the entry to find
  * @param entryValue new value written for the entry
  * @param addIfNotFound if no matching entry precedes the marker line, inserts the entry before it
  */
  public static boolean updateFileEntry(File entriesFile, String entryKey, String entryValue, boolean addIfNotFound) {
    String line = "";
    boolean found = false;
    String extension = FilenameUtils.getExtension(entriesFile.getName());
    String filenameNoextension = FilenameUtils.removeExtension(entriesFile.getAbsolutePath());
    String markerLine = strings[6];
    
    try {
      FileReader fileReader = new FileReader(entriesFile);
      BufferedReader bufferedReader = new BufferedReader(fileReader);
      PrintWriter fileWriter = null;
      FileWriter tempWriter;
      try {
        tempWriter = new FileWriter(filenameNoextension + strings[1]);
        fileWriter = new PrintWriter(tempWriter);
      } catch (IOException e1) {
        Log.logger.debug(Log.getStackTrace(e1));
      }

      if (fileWriter != null) {
        line = bufferedReader.readLine();
        
        while (line != null) {
          if (!found) {
            if (line.contains(strings[19])) {
              if (line.split(strings[9])[0].toUpperCase().equals(entryKey.toUpperCase())) {
                found = true;
                fileWriter.println(entryKey + strings[3] + entryValue);
              } else fileWriter.println(line);
            } else if (addIfNotFound && line.toUpperCase().equals(markerLine)) {
              fileWriter.println(entryKey + strings[10] + entryValue);
              found = true;
              fileWriter.println(markerLine);
            } else fileWriter.println(line);
          }
          else fileWriter.println(line);
        
          line = bufferedReader.readLine();
        }

        // entry not present yet: append it at the end
        if (!found) {
          fileWriter.println(entryKey + strings[10] + entryValue);
        }
      }
      
      bufferedReader.close();
      fileReader.close();
      fileWriter.close();
      File entriesFileBackup = LogAndPaths.fileFromPath(filenameNoextension + strings[20]);
      
      if (entriesFileBackup.exists()) 
        entriesFileBackup.delete();
      
      // keep the previous file as backup and move the rewritten copy in place
      File entriesFileOld = LogAndPaths.fileFromPath(filenameNoextension + (extension.isEmpty() ? "" : ".") + extension);
      entriesFileOld.renameTo(entriesFileBackup);
      File entriesFileTemp = LogAndPaths.fileFromPath(filenameNoextension + strings[1]);
      entriesFileTemp.renameTo(entriesFileOld);
    
    } catch (Exception e1) {
      System.err.println(e1.getMessage());
      JOptionPane.showMessageDialog(null, e1.getMessage(), strings[4], JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }
  
  public static boolean isComplete(ImageItem chartSet) {
    boolean complete = false;
    if (chartSet.has(CompareMode.FIRST) && chartSet.has(CompareMode.SECOND)) complete = true;
    return complete;
  }
  
  /**
   * Converts the image according to the color mode and crop region of the given mode.
   * @return converted image, or null for an unsupported color mode
   */
  public static BufferedImage transformImage(CompareMode opAsset, BufferedImage inImage, ImageFormat opFormat) {
    BufferedImage outImage = null;
    CropRegion opCrop = opAsset.getCropRegion();
    
    switch (opAsset.getColorMode()) {
      default: Log.logger.error(strings[2] + opAsset);
      return null;
      
      case COLOR: 
        if (opFormat == ImageFormat.JPG) inImage = FileCopier.prepareForJpg(inImage);
      case GRAY:
        outImage = (opCrop == CropRegion.ORIG) ? inImage : FileCopier.resize(inImage, opCrop.getWidth(), opCrop.getHeight());
        if (opAsset.getColorMode() == ColorMode.GRAY) outImage = FileCopier.toGray(outImage, false);
      break;
      case DEPTH:
     
      if ((opCrop != CropRegion.ORIG) && (opCrop.getTargetWidth() != inImage.getWidth())) {
        Bitmap bitmap = Bitmap.from(inImage, BitmapOptions.DEFAULT);
          if (bitmap == null) {
            outImage = null;
          } else {
            bitmap = bitmap.scaleToWidth(opCrop.getTargetWidth(), false);
            outImage = bitmap.toImage();
          }
        } else outImage = inImage;
      break;
    }
    return outImage;
  }
  
  public static String formatElapsed (long timeStart, long timeStop) {
    return (String.valueOf((int)((timeStop - timeStart) * 0.000001)) + strings[11]);
  }

  /**
  * Checks a file against a checksum list's record: its MD5 checksum (hex, any case) and its size in bytes.
  * @param strict when false, a blank checksum or size of the record is not checked
  */
  public static boolean verify(File file, String md5, String size, boolean strict) {
    if (file == null || !file.isFile()) return false;
    if (strict || !StringUtil.isEmpty(size)) {
      if (!String.valueOf(file.length()).equals(size == null ? null : size.trim())) return false;
    }
    if (!strict && StringUtil.isEmpty(md5)) return true;
    try (java.io.InputStream in = Files.newInputStream(file.toPath())) {
      java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[1 << 16];
      for (int n; (n = in.read(buffer)) > 0;) digest.update(buffer, 0, n);
      return java.util.HexFormat.of().formatHex(digest.digest()).equalsIgnoreCase(md5 == null ? "" : md5.trim());
    } catch (IOException | java.security.NoSuchAlgorithmException e) {
      Log.logger.error(Log.describe(e));
      return false;
    }
  }
  
  public static List<ImageItem> scanDirectory(File srcLogPathDir, ScanMode scanMode) {
    return collectMatching(srcLogPathDir, null, scanMode);
  }

  public static List<ImageItem> scanDirectoryScanOnly(File srcLogPathDir) {
    return scanDirectory(srcLogPathDir, ScanMode.SCAN_ONLY);
  }

  public static List<ImageItem> collectScanOnly(File srcLogPathDir, List<ImageItem> sourceImages) {
    return collectMatching(srcLogPathDir, sourceImages, ScanMode.SCAN_ONLY);
  }

  public static List<ImageItem> collectMatching(File srcLogPathDir, @Nullable List<ImageItem> sourceImages, ScanMode scanMode) {
    if (sourceImages == null) sourceImages = new ArrayList<ImageItem>();
    File[] files = null;
    if (srcLogPathDir == null || !srcLogPathDir.isDirectory()) Log.logger.error(strings[21]);
    else 
      files = srcLogPathDir.listFiles(imageFileFilter);

    if (files == null) {
      Log.logger.error(strings[13]);
      return sourceImages;
    }
    for (File file : files) {
      if (file.isDirectory()) collectMatching(file, sourceImages, scanMode);
      else {
        ImageItem item = new ImageItem(file.toPath(), null, true);
        if (matchesMode(item, scanMode)) sourceImages.add(item);
      }
    }
  return sourceImages;
  }

  public static boolean matchesMode(@Nullable ImageItem item, @Nullable ScanMode scanMode) {
    if (item != null && item.isValid() &&
      (scanMode == null || scanMode == ScanMode.BOTH ||
       item.isUhd() && scanMode != ScanMode.SCAN_ONLY ||
       !item.isUhd() && scanMode != ScanMode.UHD_ONLY 
      ) 
    ) return true;
    return false;
  }
  
  public static boolean rewriteWithMarker(Path sourcePath, int addTimePoint) {
    String lineData = "";
        
    String extNoDot = FilenameUtils.removeExtension(sourcePath.getFileName().toString());
    Path parent = sourcePath.getParent();
    File tempFile = parent.resolve(extNoDot + strings[15]).toFile(); 
    File oldFile = parent.resolve(extNoDot + strings[16]).toFile(); 

    try (BufferedReader reader = new BufferedReader(new FileReader(sourcePath.toFile())); 
         PrintWriter writer = new PrintWriter(new FileWriter(tempFile));) {

         boolean replaced = false;
         
         while ((lineData = reader.readLine()) != null) {
           if (lineData.startsWith(strings[7])) {
             if (replaced) {
               if (Log.logger != null) Log.logger.error(strings[18] + sourcePath + strings[5]);
             }
             String timeStamp = String.valueOf(addTimePoint);
             lineData = (strings[17] + timeStamp);
             replaced = true;
           }
           writer.println(lineData);
         }
         
        if (!replaced) {
          if (Log.logger != null) Log.logger.error(strings[8] + sourcePath + strings[0]);
          return false; 
        }
      } catch (Exception e) {
        if (Log.logger != null) Log.logger.error(strings[14] + sourcePath + " " + e.getMessage());
        return false;
      } 
    try {
      Files.move(sourcePath, oldFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      Files.move(tempFile.toPath(), sourcePath, StandardCopyOption.REPLACE_EXISTING); 
      return true;
    } catch (IOException e) {
      if (Log.logger != null) Log.logger.error(strings[12] + sourcePath + " " + e.getMessage());
      return false;
    }
  }

}
