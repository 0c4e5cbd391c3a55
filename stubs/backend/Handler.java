/* Part of the web service stand-in (see BackendServer): one command's work on the tables. */
package backend;

import com.google.gson.JsonObject;

public interface Handler {

    JsonObject handle(JsonObject request, Tables tables) throws Exception;
}
