package unnamed;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Single-instance hand-over through an RMI registry on this machine: a running instance registers its
 * target, a starting one finds it and passes its startup arguments to it.
 */
public class RemoteClient
{
	/** What a running instance offers to the next one. */
	public interface Target extends Remote
	{
		/**
		 * @param startupArg startup argument map of the new instance
		 * @return true if the running instance took over the request
		 */
		boolean open(Map<String, String> startupArg) throws RemoteException;
	}

	/**
	 * The class name is the binding name, so every instance looks up and binds the same entry.
	 */
	private static final String NAME = RemoteClient.class.getName();

	/** Port of the registry, set by the system property "remote.port". */
	private final int port = Integer.getInteger("remote.port", Registry.REGISTRY_PORT);
	private Registry registry;
	private Remote exported;

	private Target lookup() throws RemoteException
	{
		try {
			return (Target)LocateRegistry.getRegistry(port).lookup(NAME);
		} catch (NotBoundException | java.rmi.ConnectException e) {
			return null;
		}
	}

	/** @return true if another instance has registered its target */
	public boolean isOtherInstanceRunning() throws RemoteException
	{
		return lookup() != null;
	}

	/**
	 * Passes the startup arguments to the running instance.
	 * @return true if it took them over
	 */
	public boolean call(Map<String, String> startupArg) throws RemoteException
	{
		Target target = lookup();
		// The arguments are copied into a HashMap, so a serialisable map is sent over RMI whatever
		// map was given.
		return target != null && target.open(new HashMap<>(startupArg));
	}

	/**
	 * Offers the given target (a {@link Target}) to instances started later.
	 */
	public void register(Object target)
	{
		if(!(target instanceof Target))
			return;
		try {
			// Port 0 lets RMI choose the port of the exported object.
			exported = UnicastRemoteObject.exportObject((Target)target, 0);
			try {
				// Creating fails when a registry already runs on the port, and the existing one is
				// used instead.
				registry = LocateRegistry.createRegistry(port);
			} catch (RemoteException e) {
				registry = LocateRegistry.getRegistry(port);
			}
			// rebind replaces any earlier binding, so the last instance to register receives later
			// calls.
			registry.rebind(NAME, exported);
		} catch (RemoteException e) {
			Log.logger.warn(Log.describe(e));
		}
	}

	/**
	 * Withdraws the registered target.
	 */
	public void close()
	{
		if(exported == null)
			return;
		try {
			registry.unbind(NAME);
		} catch (RemoteException | NotBoundException e) {
			Log.logger.debug(Log.describe(e));
		}
		try {
			// true unexports the object even while calls are still in progress.
			UnicastRemoteObject.unexportObject(exported, true);
		} catch (RemoteException e) {
			Log.logger.debug(Log.describe(e));
		}
		exported = null;
	}
}
