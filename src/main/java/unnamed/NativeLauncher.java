/*
 * Entry point that loads native libraries in two steps and then creates a NativeSession. If either
 * step fails, it prints a message and stack trace, waits for Enter and exits with status 1 for an
 * UnsatisfiedLinkError or 2 for any other Error. It also keeps a static stage counter: class
 * initialization sets it to 30, main stores its starting value plus one when Config4.getCurrent()
 * is null, and checkStage reports 28 only while the counter is 0.
 */
package unnamed;

import java.io.IOException;

/** NativeLauncher - main class
 * loads the native libraries, then starts the application
 */
public class NativeLauncher {

	public static void main(String[] args) {
		int stageValue = NativeLauncher.getStage();
		System.out.println(strings[6]);
		int counter = stageValue;

		try {
			// A false result is turned into an UnsatisfiedLinkError so that it takes the same
			// exit-1 path as a failed System.loadLibrary; that catch must stay before the general
			// Error catch because it is a subclass of Error.
			if(!ModelFileConverter.loadNativeLibraries()) {
				throw new UnsatisfiedLinkError(strings[4]);
			}
			System.loadLibrary(strings[3]);
		}catch(UnsatisfiedLinkError e) {
			System.err.println(strings[8]);
			e.printStackTrace(System.err);
			waitForEnter();
			System.exit(1);
		} catch (Error e) {
			System.err.println(strings[2]);
			e.printStackTrace(System.err);
			waitForEnter();
			System.exit(2);
		}

		System.out.println(strings[9]);

		try {
			// The second library is loaded only after both parts of the first step have succeeded.
			System.loadLibrary(strings[7]);
		}catch(UnsatisfiedLinkError e) {
			System.err.println(strings[0] + e);
			e.printStackTrace(System.err);
			waitForEnter();
			System.exit(1);
		}catch (Error e) {
			System.err.println(strings[11]);
			e.printStackTrace(System.err);
			waitForEnter();
			System.exit(2);
		}

		// The session is created only once both libraries are loaded; the instance is not kept.
		new NativeSession();

		System.out.println(strings[10]);
		System.out.println();
		System.out.println(strings[5]);

		if(!DebugFlags.isDebug()) {
			waitForEnter();
		}

		// The counter starts from the stage read on entry, so a stage of 30 becomes 31.
		if(Config4.getCurrent() == null) {
			counter++;
			NativeLauncher.setStage(counter);
		}
	}

	private static void waitForEnter() {
		try {
			System.out.println(strings[1]);
			// This blocks until at least one byte of input arrives; an IOException is logged at
			// debug level and main carries on.
			System.in.read();
			} catch (IOException e1) {
		Log.logger.debug(Log.formatTrace(e1) );
			}
		}

	public static int checkStage() {
		 int checkResult = 0;
		 int max = 28;
		// Returns 28 when the stage is 0 and 0 otherwise, so after class initialization it returns
		// 0 until setStage(0) is called.
		if (NativeLauncher.getStage() == 0) {
			checkResult = max;
		}
		return checkResult;
	}

	private static int stage = 0;

	/**
	 * @return the stage
	 */
	public static int getStage() {
		return stage;
	}

	/**
	 * @param stage the stage to set
	 */
	public static void setStage(int stage) {
		NativeLauncher.stage = stage;
	}

		private static final String[] strings;

		// decodes the packed string table
		static {
		    String[] decoded = new String[12];
		    int count = 0;
		    // The field initializer for stage runs earlier in source order, so after class loading
		    // the stage is 30, not 0.
		    setStage(30);
		    String packed = "";
		    int packedLength = "".length();
		    char chunkLength = '*';
		    int seed = 6;
		    int position = -1;
		    boolean lastPart = false;

		    while (true) {
		        if (position + 1 + chunkLength > packed.length()) break;
		        position++;
		        char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
		        int index = 0;
		        do {
		            int key;
		            switch (index % 7) {
		                case 0:
		                    key = 18;
		                    break;
		                case 1:
		                    key = 15;
		                    break;
		                case 2:
		                    key = 120;
		                    break;
		                case 3:
		                    key = 83;
		                    break;
		                case 4:
		                    key = 39;
		                    break;
		                case 5:
		                    key = 68;
		                    break;
		                default:
		                    key = 79;
		                    break;
		            }
		            chunk[index] = (char) (chunk[index] ^ (seed ^ key));
		            index++;
		        } while (index < chunk.length);
		        decoded[count++] = new String(chunk).intern();

		        if ((position += chunkLength) < packedLength) {
		            chunkLength = packed.charAt(position);
		            continue;
		        }
		        if (lastPart) {
		            break;
		        }
		        packed = "";
		        packedLength = "".length();
		        chunkLength = '\u0019';
		        position = -1;
		        seed = 120;
		        lastPart = true;
		    }
		    strings = decoded;
		}

}
