// Stand-in for the CAD Exchanger SDK (cadex): an RGB colour, components 0..1.
package cadex;

public class ModelData_Color {
	float r, g, b;

	public float R() {
		return r;
	}

	public float G() {
		return g;
	}

	public float B() {
		return b;
	}
}
