/* Stand-in for the host server's class, which is not in this repository. */
package axs.client.event;

public interface StatusChangeListener {
  void statusChanged(StatusChangeEvent event);
}
