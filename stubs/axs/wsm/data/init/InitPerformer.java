/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.data.init;

import org.apache.log4j.Logger;

/** Run by the server once at its start. */
public interface InitPerformer {
  void init(Logger log);
}
