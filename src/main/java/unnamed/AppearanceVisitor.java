/*
 * Abstract visitor over model elements whose subclasses supply the coloring of constraint items, a
 * path lookup for each appearance, and an on/off switch.
 */
package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Model;

import java.awt.Color;
import java.nio.file.Path;

public abstract class AppearanceVisitor extends ModelData_Model.VoidElementVisitor
{
	protected abstract void setElementColor(ConstraintItem item, Color color, int type);

	protected abstract Path getAppearancePath(ModelData_Appearance appearance);
	
	protected abstract boolean isEnabled();
}
