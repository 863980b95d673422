package unnamed;

/** The host's loader of plug-ins, handed to a plug-in when it is initialised (none when started on its own). */
public interface PluginLoader {
}
