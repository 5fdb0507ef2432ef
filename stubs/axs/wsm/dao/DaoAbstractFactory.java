/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.dao;

import axs.wsm.data.Container;
import axs.wsm.data.DBManager;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;

public class DaoAbstractFactory {
  private static final Container CONTAINER = new Container();
  private static final DaoAbstractFactory FACTORY = new DaoAbstractFactory();
  private final AuditDao audit = new AuditDao();

  public static Container get(short type) {
    return CONTAINER;
  }

  public static DaoAbstractFactory getFactory() {
    return FACTORY;
  }

  public AuditDao audit() {
    return audit;
  }

  public static HibernateDao getHibernateDao(short type) {
    return new HibernateDao();
  }

  public static class HibernateDao {
    /** The entities that the criteria find, read in a Hibernate session. */
    public List findByCriteria(DetachedCriteria criteria, Object order) {
      Session session = DBManager.getSessionFactory().openSession();
      try {
        return criteria.getExecutableCriteria(session).list();
      } finally {
        session.close();
      }
    }
  }
}
