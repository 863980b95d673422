// Stand-in for the CAD Exchanger SDK (cadex): the base of its file readers. No CAD system is here, so a reader reads no
// file: ReadFile reports that the format cannot be read, the way the SDK reports a failed read (false).
package cadex;

public abstract class Base_Reader {
	/** Reads the file: always fails here (the format cannot be read without the SDK). */
	public boolean ReadFile(Base_UTF16String fileName) {
		return false;
	}

	/** Moves what was read into the model: nothing was read, so this fails too. */
	public boolean Transfer(ModelData_Model model) {
		return false;
	}
}
