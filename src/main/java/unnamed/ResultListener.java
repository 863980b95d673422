package unnamed;

import java.util.EventListener;

/**
 * Callback interface for receiving results.
 */
public interface ResultListener extends EventListener
{


void onResult(ResultHolder result);

}
