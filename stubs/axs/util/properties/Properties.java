/* Stand-in for the host server's class, which is not in this repository. */
package axs.util.properties;

public class Properties extends java.util.Properties {
}
