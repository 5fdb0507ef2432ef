/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.data.hibernate;

import axs.wsm.data.DBManager;

import org.hibernate.Session;

public class AssemblerUtils {
  /** The entity of that class and id, loaded in a Hibernate session, or null. */
  public static Object findXatlasEntityById(Class c, int id) {
    Session session = DBManager.getSessionFactory().openSession();
    try {
      return session.get(c, Integer.valueOf(id));
    } finally {
      session.close();
    }
  }
}
