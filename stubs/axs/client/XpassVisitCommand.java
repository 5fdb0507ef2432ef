/* Stand-in for the host server's class, which is not in this repository. */
package axs.client;

import axs.wsm.beans.VisitorBean;
import axs.xatlas.Visit;

public class XpassVisitCommand {
  private final VisitorBean mainVisitor;
  private final Visit visit;

  public XpassVisitCommand(VisitorBean mainVisitor, Visit visit) {
    this.mainVisitor = mainVisitor;
    this.visit = visit;
  }

  public VisitorBean getMainVisitor() { return mainVisitor; }
  public Visit getVisit() { return visit; }
}
