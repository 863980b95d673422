/*
 * Writes a rotation quaternion and a translation into an existing XML file. It rewrites every
 * matching pose entry in place, or appends one under a required parent element. The Matrix
 * overload splits the pose into its two parts and delegates. The two-part overload stamps, reads
 * and parses the file, then refills each entry's rotation and translation children with one child
 * per component. It serializes the root through a backup stream wrapped in a byte counter, then
 * saves the updated stamp. Parse, transform and I/O failures yield false after any logging.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PoseXmlWriter {
	
	/**
	 * Only stores the path; the file is first touched by writePose.
	 */
	public PoseXmlWriter (Path xmlFile) {
		m_xmlFile = xmlFile;
	}
	
    /**
     * Reads the rotation and the translation out of the matrix through the two get overloads, so
     * the result is exactly that of the two-part overload.
     */
    public boolean writePose (Matrix pose)  {
    	
        geometry.Quaternion rotation = new geometry.Quaternion();
        pose.get(rotation);
        geometry.Vector3 translation = new geometry.Vector3();
        pose.get(translation);
    	
    	return writePose(rotation, translation);
    }

    public boolean writePose (
        geometry.Quaternion rotation,
        geometry.Vector3 translation
    ) {
	    	
	        String sessionToken = E57Reader.sessionToken();
	        
	        try {
					
	        	File file = m_xmlFile.toFile();
				// The stamp is shared across the whole call: its offset and flags feed
				// BackupOutputStream, and its byteCount and length are filled after writing before
				// it is saved.
				FileStamp stamp = XmlFiles.stamp(file);
				Document document = XmlFiles.parse(XmlFiles.readRaw(file, stamp));
				// A null parse result returns false before anything is written.
				if (null == document) {
					return false;
				}
				
				Element root = document.getDocumentElement();
				root.normalize();
				
				List<Node> entry = XmlUtils.asNodeList(
					root.getElementsByTagName(strings[5])
				);
				
				// Wrapping the new element in a one-item list lets the loop below treat new and
				// existing entries the same way.
				if (CollectionUtil.isEmpty(entry)) {
					// no existing entry: append a new one under the expected parent element
					entry = new ArrayList<>(1);
					Element sg0 = (Element) root.getElementsByTagName(
						strings[7]
					).item(0);
					// These IOExceptions are caught below, so a missing parent element is logged
					// and returns false.
					if (null == sg0) {
						throw new IOException(strings[13]);
					}
					Element p = (Element) sg0.getElementsByTagName(strings[18]).
						item(0)
					;
					if (null == p) {
						throw new IOException(strings[1]);
					}
					Element pose = XmlUtils.appendTextElement(
						p, strings[8], ""
					);
					entry.add(pose);
				}
				
				Quat4f q = new Quat4f();
				q.set(rotation);
				
		        // Every matching entry gets the same values; with three matches, all three are
		        // rewritten.
		        for (Node n: entry) {
					Element pose = (Element) n;
					pose.setAttribute(strings[22], strings[3]);
						
					Element o = (Element) pose.getElementsByTagName(strings[23]).
						item(0)
					;
					if (null == o) {
						o = XmlUtils.appendTextElement(pose, strings[15], "");
					}
					// Clearing the text content removes the previous component children, so
					// repeated writes replace values instead of piling them up.
					o.setTextContent("");
					o.setAttribute(strings[16], strings[9]);
					XmlUtils.appendTextElement(o, "", String.valueOf(q.x)).
						setAttribute(strings[16], strings[25])
					;
					XmlUtils.appendTextElement(o, "", String.valueOf(q.y)).
						setAttribute(strings[16], strings[4])
					;
					XmlUtils.appendTextElement(o, "", String.valueOf(q.z)).
						setAttribute(strings[16], strings[4])
					;
					XmlUtils.appendTextElement(o, "", String.valueOf(q.w)).
						setAttribute(strings[16], strings[4])
					;
						
					Element t = (Element) pose.getElementsByTagName(strings[10]).
						item(0)
					;
					if (null == t) {
						t = XmlUtils.appendTextElement(pose, strings[26], "");
					}
					// setTextContent removes children only, so this attribute survives the
					// clearing on the next line.
					t.setAttribute(strings[16], strings[9]);
					t.setTextContent("");
					XmlUtils.appendTextElement(t, "", String.valueOf(translation.x)).
						setAttribute(strings[16], strings[4])
					;
					XmlUtils.appendTextElement(t, "", String.valueOf(translation.y)).
						setAttribute(strings[16], strings[4])
					;
					XmlUtils.appendTextElement(t, "", String.valueOf(translation.z)).
						setAttribute(strings[16], strings[4])
					;
				}
				
				// Merges adjacent text nodes left by the edits before serializing.
				root.normalize();
				try (
					BackupOutputStream bos = new BackupOutputStream (
						file, stamp.offset, stamp.flags
					)
				) {
				
					// The inner counting stream closes before the outer backup stream, since
					// resources close in reverse order.
					try (CountingOutputStream cos = new CountingOutputStream(bos)) {
						Transformer tf = TransformerFactory.newInstance().newTransformer();
						tf.setOutputProperty(strings[6], strings[17]);
						tf.setOutputProperty(strings[11], strings[20]);
						tf.setOutputProperty(strings[19], strings[21]);
						tf.setOutputProperty(strings[12], strings[2]);
						tf.setOutputProperty(strings[24], "");
						tf.transform(new DOMSource(root), new StreamResult(cos));
						// Read while the stream is still open; it counts the bytes written by
						// transform.
						stamp.byteCount = cos.getByteCount();
					}
				}

				// Taken after both streams are closed, so it reflects the finished file.
				stamp.length = file.length();
				XmlFiles.save(file, stamp);

				return true;
			} catch (TransformerException te) {
	
				Log.logger.error(strings[14]);
				Log.logger.error(Log.stackTrace(te));
			
			} catch (IOException ioe) {
			
				Log.logger.error(strings[0]);
				Log.logger.error(Log.stackTrace(ioe));
			
			}
			return false;
    }
    
    private Path m_xmlFile;
	// string table, decoded in two passes when the class is loaded
	private static final String[] strings;
	static {
		// One slot per decoded chunk; idx advances once per chunk across both passes.
		String[] strs = new String[27];
		int idx = 0;
		String enc = "";
		int len = "".length();
		char key = 23;
		int pos = -1;
		int passKey = 80;
		for (;;) {
			// Stops the pass when the next chunk would run past the end of enc.
			if (pos + 1 + key > enc.length()) break;
			// ++pos skips the length character in front of each chunk; key is the chunk length.
			char[] dec = enc.substring(++pos, pos + key).toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask cycles through seven values by index and is combined with passKey; for
				// example, at i = 9 with passKey 80, mask 66 gives 80 ^ 66 = 18.
				switch (i % 7) {
					case 0: mask = 11; break;
					case 1: mask = 27; break;
					case 2: mask = 66; break;
					case 3: mask = 124; break;
					case 4: mask = 36; break;
					case 5: mask = 65; break;
					default: mask = 80; break;
				}
				dec[i] = (char) (dec[i] ^ (passKey ^ mask));
			} while (++i < dec.length);
			strs[idx++] = new String(dec).intern();
			// If data remains, the character at pos gives the next chunk's length.
			if ((pos += key) < len) {
				key = enc.charAt(pos);
				continue;
			}
			// passKey 8 marks the second pass, so the loop ends here; otherwise it switches to the
			// second-pass settings.
			if (passKey == 8) {
				break;
			}
			enc = "";
			len = "".length();
			key = 5;
			pos = -1;
			passKey = 8;
		}
		strings = strs;
	}
    
}
