/*
 * Adds four attributes, one of them repeated, links with no shaders, and checks the names, the
 * sampler list, and the value given to a sampler.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAttributeObject;
import org.junit.jupiter.api.Test;

class ShaderProgramBindingTest {

	@Test
	void linkNumbersTheSamplers() {
		ShaderProgramBinding binding = new ShaderProgramBinding("plate");
		binding.addAttribute("colorMap", "sampler2D");
		binding.addAttribute("tint", "vec3");
		binding.addAttribute("layers", "sampler2DArray");
		// Adding tint a second time leaves a single entry in its first place.
		binding.addAttribute("tint", "vec3");
		binding.link(new Shader[0]);
		assertArrayEquals(new String[] { "colorMap", "tint", "layers" }, binding.getAttributeNames());
		assertArrayEquals(new String[] { "colorMap", "layers" }, binding.getSamplerNames());
		assertEquals(2, binding.getSamplerCount());
		assertEquals(AttributeType.VEC3, binding.findAttributeType("tint"));
		assertEquals(3, binding.buildAttributeSet().size());
		// layers, the second sampler added, gets the value 1.
		assertEquals(1, ((ShaderAttributeObject) binding.buildAttributeSet().get("layers")).getValue());
	}
}
