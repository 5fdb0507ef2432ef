/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class ExternalUser extends HumanUser {
}
