/* Stand-in for the host server's class, which is not in this repository. */
package axs.client;

import java.util.HashMap;
import java.util.Map;

public class CommandResult {
  private final Map<String, Object> results = new HashMap<String, Object>();

  public void setResult(String key, Object value) { results.put(key, value); }
  public Object getResult(String key) { return results.get(key); }
}
