package unnamed;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/** An object that writes itself into a JSON object and reads itself back; false when that fails. */
public interface JsonConvertible {

	boolean toJson(JsonObjectBuilder builder);

	/**
	 * Both methods report failure by returning false.
	 */
	boolean fromJson(JsonObject object);
}
