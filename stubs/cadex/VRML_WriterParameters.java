// Stand-in for the CAD Exchanger SDK (cadex): the settings of a VRML writer, kept as given.
package cadex;

public class VRML_WriterParameters {
	private Base_LengthUnit lengthUnit = Base_LengthUnit.Base_LU_Meters;
	private boolean writeBRep;
	private boolean writePoly = true;
	private Base_UTF16String organization;
	private Base_UTF16String author;

	public void SetLengthUnit(Base_LengthUnit unit) {
		this.lengthUnit = unit;
	}

	public void SetWriteBRepRepresentation(boolean write) {
		this.writeBRep = write;
	}

	public void SetWritePolyRepresentation(boolean write) {
		this.writePoly = write;
	}

	public void SetOrganization(Base_UTF16String organization) {
		this.organization = organization;
	}

	public void SetAuthor(Base_UTF16String author) {
		this.author = author;
	}
}
