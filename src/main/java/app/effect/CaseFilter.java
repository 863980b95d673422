/*
 * Holds one CaseMode value for a filter bound to a target region and session. The value can come
 * from a constructor, a copy, a re-targeted clone or a stream, where it is stored as an int
 * ordinal and written back the same way. Whether the filter is active depends on the global
 * AppConfig's current project, and value labels map a project index to that project's case mode
 * for this filter. Its element predicate is the parent predicate inverted.
 */
package app.effect;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.Predicate;

import unnamed.Element2;
import unnamed.ElementFilter;
import unnamed.Session2;
import unnamed.AppConfig;
import unnamed.Region;

public class CaseFilter extends ElementFilter {

    /**
     * Defaults to AS_IS; the three-argument constructor replaces it with its argument and the
     * stream constructor with the value read by readFrom.
     */
    protected CaseMode caseMode = CaseMode.AS_IS;

    public CaseFilter(CaseFilter other) {
        // Takes target, session and mode from the other filter; a null argument throws
        // NullPointerException.
        this(other.getTarget(), other.getSession(), other.caseMode);
    }

    public CaseFilter(Region target, Session2 session, CaseMode caseMode) {
        super(target, session);
        this.caseMode = caseMode;
    }

    public CaseFilter(Region target, Session2 session, DataInputStream dis) throws IOException {
        super(target, session);
        // Runs after super(...), so the target and session are already set when the mode is read.
        readFrom(dis);
    }
    @Override
    public ElementFilter withTarget(Region newParent) {
        // Builds a new filter with the same session and mode but the new region, and leaves this
        // one unchanged.
        return new CaseFilter(newParent, session, caseMode);
    }

    public void readFrom(DataInputStream dis) throws IOException {
        // The int is used as an index into CaseMode.values(), so any value outside 0 to count-1
        // throws ArrayIndexOutOfBoundsException. writeTo stores the ordinal as a four-byte int, so
        // both sides depend on the same enum order.
        caseMode = CaseMode.values()[dis.readInt()];
    }

    public void writeTo(DataOutputStream dos) throws IOException {
        dos.writeInt(getCaseMode().ordinal());
    }

    @Override
    protected String syncParameterText(boolean mainStruct) {
        return " ";
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    public CaseMode getCaseMode() {
        return caseMode;
    }

    public void setCaseMode(CaseMode caseMode) {
        this.caseMode = caseMode;
    }

    @Override
    public Predicate<Element2> getPredicate() {
        return super.getPredicate().negate();
    }

    @Override
    public String getValueLabel(String value) {
        // The value must parse as an int, or NumberFormatException is thrown; "1" gives the label
        // of project 1's case mode.
        return caseForIndex(Integer.parseInt(value)).toString();
    }

    public CaseMode caseForIndex(int index) {
        AppConfig manager = AppConfig.getInstance();
        // The index is checked against the project list, so with three projects an index of 3 or
        // -1 falls through to NONE.
        if (index >= 0 && index < manager.getProjects().size())
            return manager.getProjects().get(index).getCaseModeFor(this);
        return CaseMode.NONE;
    }

    @Override
    public void syncParameters(boolean mainStruct, boolean value) {

    }

    @Override
    public boolean isActive() {
        AppConfig manager = AppConfig.getInstance();
        // Both clauses are needed: a project whose type is NONE would match a NONE filter, and the
        // second clause keeps that pair inactive.
        return (manager.getCurrentProject().getType() == getCaseMode()) && (getCaseMode() != CaseMode.NONE);
    }

    @Override
    protected boolean copyFrom(ElementFilter other) {
        // The parent state is copied first; if that fails, the mode is left unchanged.
        if (!super.copyFrom(other))
            return false;
        if (other instanceof CaseFilter otherFilter) {
            this.caseMode = otherFilter.caseMode;
            return true;
        }
        // A source that is not a CaseFilter returns false even though the parent copy has already
        // been applied.
        return false;
    }

    /**
     * Assigned once in the static block below and returned by getTypeName.
     */
    private static final String typeName;

    static {
        // Decodes the XOR-masked type name.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            if (index >= chars.length) break;
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 87;
                    break;
                case 4:
                    mask = 36;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 78;
                    break;
            }
            // The mask cycles over seven positions, so index 7 reuses the mask of index 0.
            chars[index] = (char) (chars[index] ^ (46 ^ mask));
            index++;
        } while (index < chars.length);
        typeName = new String(chars).intern();
    }
}
