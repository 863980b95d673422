/*
 * Collects named, typed shader attributes and vertex attribute names, then turns them into a Java
 * 3D GLSL program when link is called with the compiled shaders. Callers are expected to register
 * attributes through addAttribute and addVertexAttrName before link, since link reads both lists
 * at that moment. Link also numbers the sampler attributes, and buildAttributeSet later uses that
 * numbering to set each sampler's texture unit. Observers are notified after each link.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.jogamp.java3d.GLSLShaderProgram;
import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeObject;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderProgram;

class ShaderProgramBinding extends Observable {
    public final ArrayList<AttributeBinding> attributes;
    final String name;
    /**
     * Logged in front of the attribute name when an attribute is declared again with a different
     * type.
     */
    private static final String errorPrefix = decode("");
    private String[] vertexAttrNames = new String[0];
    private String[] samplerNames = new String[0];
    private Shader[] shaders;
    ShaderProgram program;
    private int samplerCount;
    /**
     * Observable delivers this notification only if the changed flag has been set beforehand.
     */
    Runnable notifier = () -> super.notifyObservers();

    public ShaderProgramBinding(String name) {
        attributes = new ArrayList<AttributeBinding>();
        this.name = name;
    }

    public void addVertexAttrName(String name) {
        // Grows the array by one per call, so the names keep their call order; duplicates are not
        // filtered out.
        String[] temp = Arrays.copyOf(vertexAttrNames, vertexAttrNames.length + 1);
        temp[vertexAttrNames.length] = name;
        vertexAttrNames = temp;
    }

    public String[] getSamplerNames() {
        return samplerNames;
    }

    public ShaderAttributeSet buildAttributeSet() {
        ShaderAttributeSet shaderAttrSet = new ShaderAttributeSet();
        for (AttributeBinding ab : attributes) {
            String name = ab.name;
            ShaderAttribute sa = ab.type.createAttribute(name);
            ShaderAttributeObject sao = (ShaderAttributeObject) sa;
            if (sao != null) sao.setCapability(ShaderAttributeObject.ALLOW_VALUE_WRITE);
            // The unit is the sampler's position from the last link; before any link samplerNames
            // is empty, so no value is set.
            int unit = Arrays.asList(samplerNames).indexOf(name);
            if (sao != null && unit >= 0) sao.setValue(unit);
            shaderAttrSet.put(sa);
        }
        return shaderAttrSet;
    }

    public String[] getAttributeNames() {
        int cnt = attributes.size();
        String[] result = new String[cnt];
        for (int idx = 0; idx < cnt; idx++) {
            AttributeBinding ab = attributes.get(idx);
            result[idx] = ab.name;
        }
        return result;
    }

    public AttributeType findAttributeType(String name) {
        for (AttributeBinding ab : attributes) {
            if (ab.name.equals(name)) {
                return ab.type;
            }
        }
        return null;
    }

    public void link(Shader[] shaders) {
        this.shaders = shaders;
        String[] attrNames = getAttributeNames();
        // A new program replaces any earlier one on every link.
        program = new GLSLShaderProgram();
        program.setShaderAttrNames(attrNames);

        int samplerIndex = 0;
        List<String> samplerNameList = new ArrayList<>();
        for (AttributeBinding ab : attributes) {
            String name = ab.name;
            AttributeType at = ab.type;

            ShaderAttribute sa = at.createAttribute(name);
            ShaderAttributeObject sao = (ShaderAttributeObject) sa;
            // Samplers are numbered in declaration order, e.g. [color vec4, tex SAMPLER2D, arr
            // SAMPLER2DARRAY] gives tex 0, arr 1 and a sampler count of 2.
            if ((sao != null) && (at == AttributeType.SAMPLER2D || at == AttributeType.SAMPLER2DARRAY)) {
                sao.setValue(samplerIndex++);
                samplerNameList.add(name);
            }
        }
        program.setShaders(shaders);
        program.setVertexAttrNames(vertexAttrNames);
        samplerCount = samplerIndex;
        samplerNames = new String[samplerNameList.size()];
        for (int idx = 0; idx < samplerNameList.size(); idx++)
            samplerNames[idx] = samplerNameList.get(idx);

        // Without setChanged, Observable's notifyObservers would skip all observers.
        setChanged();
        notifyObservers();
    }

    public boolean isCompiled() {
        // True only after link has received a non-empty shader array.
        return shaders != null && shaders.length > 0;
    }

    void reset() {
        // Sampler names, sampler count and the program from the last link are kept until the next
        // link.
        attributes.clear();
        vertexAttrNames = new String[0];
    }

    public AttributeType addAttribute(String name, String type) {
        // The type name is upper-cased before lookup, so matching ignores case.
        AttributeType at = AttributeType.fromName(type.toUpperCase());

        AttributeType oat = findAttributeType(name);
        // A first declaration is stored, a repeat with the same type is ignored, and a conflicting
        // repeat keeps the first type and only logs an error.
        if (oat == null)
            attributes.add(new AttributeBinding(name, at));
        else if (oat != at)
            Log.logger.error(errorPrefix + name);

        // The parsed type is returned even when it was not stored.
        return at;
    }

    public int getSamplerCount() {
        return samplerCount;
    }

    @Override
    public void notifyObservers() {
        super.notifyObservers();
    }

    /**
     * Reverses the XOR cipher applied to the string constant; the first character is always processed.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            if (index >= chars.length) break;
            // Each character is XORed with a fixed key and a mask value that repeats every seven
            // positions.
            chars[index] ^= 122 ^ mask(index % 7);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0:
                return 18;
            case 1:
                return 15;
            case 2:
                return 26;
            case 3:
                return 106;
            case 4:
                return 97;
            case 5:
                return 29;
            default:
                return 119;
        }
    }
}
