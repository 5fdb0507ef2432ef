/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.data;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.dialect.H2Dialect;

public class DBManager {
  private static final XatlasVersion VERSION = new XatlasVersion();
  private static JdbcDataSource dataSource;
  private static SessionFactory sessionFactory;

  public static XatlasVersion getXatlasVersion() {
    return VERSION;
  }

  /** The H2 database named by the system property db.url; Hibernate's mapped tables exist once it is open. */
  public static synchronized DataSource getDataSource() {
    if (dataSource == null) {
      String url = System.getProperty("db.url", "jdbc:h2:mem:xatlas;DB_CLOSE_DELAY=-1");
      dataSource = new JdbcDataSource();
      dataSource.setURL(url);
      sessionFactory = new Configuration()
          .setProperty(Environment.DIALECT, H2Dialect.class.getName())
          .setProperty(Environment.DRIVER, "org.h2.Driver")
          .setProperty(Environment.URL, url)
          .setProperty(Environment.HBM2DDL_AUTO, "update")
          .addResource("axs/xatlas/xatlas.hbm.xml")
          .buildSessionFactory();
    }
    return dataSource;
  }

  /** Hibernate's sessions on the database of getDataSource(). */
  public static SessionFactory getSessionFactory() {
    getDataSource();
    return sessionFactory;
  }

  /** Counters by key, in memory: a key's first value is its start, then one more on each call. */
  public static class XatlasVersion {
    private final Map<String, Long> counters = new HashMap<String, Long>();

    public Long nextVersion(String key) {
      return nextVersion(key, 1L);
    }

    public synchronized Long nextVersion(String key, long start) {
      Long last = counters.get(key);
      Long next = (last == null) ? Long.valueOf(start) : Long.valueOf(last.longValue() + 1);
      counters.put(key, next);
      return next;
    }
  }
}
