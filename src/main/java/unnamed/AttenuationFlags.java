package unnamed;

/** Options of an attenuation (handed on to the attenuation rule). */
public class AttenuationFlags {
}
