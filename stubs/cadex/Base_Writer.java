// Stand-in for the CAD Exchanger SDK (cadex): the base of its file writers. No CAD system is here: a writer writes no file.
package cadex;

public abstract class Base_Writer {
	/** Takes the model to write: fails here. */
	public boolean Transfer(ModelData_Model model) {
		return false;
	}

	/** Writes the file: fails here. */
	public boolean WriteFile(Base_UTF16String fileName) {
		return false;
	}
}
