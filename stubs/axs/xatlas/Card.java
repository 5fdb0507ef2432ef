/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

import java.util.ArrayList;
import java.util.List;

public class Card {
  private Integer id;
  private boolean destroyed;
  private boolean lost;
  private CardType cardType;
  private String clearCode;
  private Meeting meeting;
  private final List<CardCode> technologies = new ArrayList<CardCode>();

  public Integer getId() { return id; }
  public void setId(Integer id) { this.id = id; }
  public boolean isDestroyed() { return destroyed; }
  public void setDestroyed(boolean destroyed) { this.destroyed = destroyed; }
  public boolean isLost() { return lost; }
  public void setLost(boolean lost) { this.lost = lost; }
  public CardType getCardType() { return cardType; }
  public void setCardType(CardType cardType) { this.cardType = cardType; }
  public String getClearCode() { return clearCode; }
  public void setClearCode(String clearCode) { this.clearCode = clearCode; }
  public Meeting getMeeting() { return meeting; }
  public void setMeeting(Meeting meeting) { this.meeting = meeting; }
  public void addTechnology(CardCode code) { technologies.add(code); }
  public List<CardCode> getTechnologies() { return technologies; }
}
