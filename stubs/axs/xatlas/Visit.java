/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class Visit {
  private Integer id;
  private Visitor visitor;
  private Card card;
  private HumanUser visitedUser;

  public Integer getId() { return id; }
  public void setId(Integer id) { this.id = id; }
  public Visitor getVisitor() { return visitor; }
  public void setVisitor(Visitor visitor) { this.visitor = visitor; }
  public Card getCard() { return card; }
  public void setCard(Card card) { this.card = card; }
  public HumanUser getVisitedUser() { return visitedUser; }
  public void setVisitedUser(HumanUser visitedUser) { this.visitedUser = visitedUser; }

  public String toString() {
    return "Visit " + id;
  }
}
