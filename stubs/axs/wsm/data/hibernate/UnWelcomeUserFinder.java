/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.data.hibernate;

import axs.wsm.data.query.UnWelcomeUserFilter;
import axs.xatlas.UnWelcomeUser;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class UnWelcomeUserFinder {
  public DetachedCriteria getCriteria(UnWelcomeUserFilter filter, Object order) {
    return DetachedCriteria.forClass(UnWelcomeUser.class)
        .add(Restrictions.eq("userBeanId", filter.getUserBeanId()));
  }
}
