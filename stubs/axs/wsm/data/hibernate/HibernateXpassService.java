/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.data.hibernate;

import axs.client.CommandResult;
import axs.client.XpassVisitCommand;
import axs.wsm.beans.VisitorBean;
import axs.wsm.descriptor.LogEvent;
import axs.xatlas.Card;
import axs.xatlas.HumanUser;
import axs.xatlas.Visit;
import axs.xatlas.Visitor;

/** The server's visit service; a customer subclass overrides the unwelcome check and the audit trail. */
public class HibernateXpassService {

  /** Opens a visit: the unwelcome check, then the audit trail, whatever the check returned. */
  public CommandResult execute(XpassVisitCommand cmd) {
    CommandResult res = new CommandResult();
    checkUnwelcome(res, cmd.getMainVisitor());
    Visit visit = cmd.getVisit();
    logVisit(res, cmd, new LogEvent(), visit, visit.getVisitor(), visit.getCard());
    return res;
  }

  protected boolean checkUnwelcome(CommandResult res, VisitorBean mainVisitor) {
    return false;
  }

  protected void logVisit(CommandResult res, XpassVisitCommand cmd, LogEvent event, Visit vis, Visitor mainVisitor, Card card) {
  }

  protected String getlastnameFirstname(HumanUser user) {
    return user.getLastname() + " " + user.getFirstname();
  }
}
