/*
 * Validates and completes a card's clear code before Hibernate saves or updates it;
 * EniEntityListener routes Card events here by class. Destroyed or lost cards are only checked for
 * a numeric start, and card type 11 is skipped entirely. Each other new card is checked or rebuilt
 * according to its type, then padded to full length from a sequence keyed by its prefix. Every
 * remaining card must end with an 18-character code starting with six digits. Deletes are ignored.
 */
package axs.xatlas.custom.eni.inout;

import axs.gui.util.MeetingSettings;
import axs.util.BaseTextUtils;
import axs.util.TextUtils;
import axs.wsm.core.WSM;
import axs.wsm.data.DBManager;
import axs.wsm.data.hibernate.AssemblerUtils;
import axs.xatlas.Card;
import axs.xatlas.CardCode;
import axs.xatlas.CardFormat;
import axs.xatlas.serviceListeners.CardListenersConstant;

import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class CardListener implements SaveOrUpdateEventListener, DeleteEventListener, CardListenersConstant {

  private static final long serialVersionUID = -2008278169842712362L;

  protected final Logger logger = Logger.getLogger(TextUtils.getName(this.getClass()));

  public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {
    if (!(event.getObject() instanceof Card)) {
      return;
    }
    Card card = (Card) event.getObject();
    boolean isNew = (card.getId() == null);

    // Only cards in use are normalised. The else branch keeps the numeric-start check for
    // destroyed or lost cards but does not enforce their length.
    if (!card.isDestroyed() && !card.isLost()) {
      byte type = card.getCardType().getType();

      if (type == 11) {
        // for this type of card no need to check anything
        return;
      }

      // Codes are reshaped only on the first save, so an existing card's code must already pass
      // the checks after the switch.
      if (isNew) {
        String clearCode = card.getClearCode();
        switch (type) {
          case 0:
            EniEntityListener.assertLength(card.getClearCode(), "codice in chiaro", EniEntityListener.CLEAR_CODE_LENGTH);
            break;
          case 3:
          case 4:
            // Types 3 and 4 accept either a 12-character prefix, which is completed below, or a
            // complete 18-character code.
            EniEntityListener.assertReceptionClearCodeLength(card.getClearCode());
            break;
          case 9:
            EniEntityListener.assertLength(card.getClearCode(), "codice in chiaro", EniEntityListener.CLEAR_CODE_BIOM_PREFIX_LENGTH);
            // biometric card: rebuild the prefix from parts of the given code
            String partialCode = card.getClearCode();
            // Keeps characters 0-1 and 4-7 of the 14-character input and pads with six zeros, e.g.
            // "12345678901234" becomes "125678000000".
            card.setClearCode(partialCode.substring(0, 2) + partialCode.substring(4, 8) + "000000");
            break;
          case 10:
            // A meeting card without a full code is built from 6 characters of meeting id, 10 of a
            // per-meeting counter and the two-character prefix. That makes 18 characters, so the
            // padding step below does not apply.
            if (clearCode == null || clearCode.length() != EniEntityListener.CLEAR_CODE_LENGTH) {
              // create 18 length code: 12 is unique only for meeting ...
              String clearCodeKey = "Card.clearCode.meet." + card.getMeeting().getId();
              Long newClearCode = DBManager.getXatlasVersion().nextVersion(clearCodeKey);
              String notNormCode = BaseTextUtils.addChars(card.getMeeting().getId().toString(), 6, true, '0') +
                      BaseTextUtils.addChars(newClearCode.toString(), 10, true, '0');
              //prefisso biometrico = "20"
              card.setClearCode("20" + notNormCode);

              // load meeting settings: check card format
              MeetingSettings settings = new MeetingSettings();
              // If the settings cannot be loaded, the error is logged and the default-constructed
              // settings decide whether a card technology is added.
              try {
                WSM.configurationCache().getConfiguration(MeetingSettings.CFG_SETTINGS_NAME, settings);
              } catch (Exception ex) {
                logger.error("", ex);
              }
              int formatId = settings.getWritingCardFormatId();

              if (settings.isWritingCardEnable() && (formatId != 0)) {
                CardFormat format = (CardFormat) AssemblerUtils.findXatlasEntityById(CardFormat.class, formatId);
                // add the code without the biometric prefix
                CardCode code = new CardCode(notNormCode, format);
                card.addTechnology(code);
              }
            }
            break;
          default:
            // Other types pass a full 18-character code through unchanged; anything else must be a
            // 12-character prefix.
            if (clearCode.length() != EniEntityListener.CLEAR_CODE_LENGTH) {
              EniEntityListener.assertLength(clearCode, "codice in chiaro", EniEntityListener.CLEAR_CODE_PREFIX_LENGTH);
            }
            break;
        }
        // code is not complete
        if (card.getClearCode().length() < EniEntityListener.CLEAR_CODE_LENGTH) {
          // The counter key includes the prefix, so each distinct prefix numbers its cards
          // independently. For a 12-character prefix, padLen is 6.
          String clearCodeKey = "Card.clearCode." + card.getClearCode();
          Long newClearCode = DBManager.getXatlasVersion().nextVersion(clearCodeKey);
          int padLen = EniEntityListener.CLEAR_CODE_LENGTH - card.getClearCode().length();
          card.setClearCode(card.getClearCode() + BaseTextUtils.addChars(newClearCode.toString(), padLen, true, '0'));
        }
      }
      // This check covers every in-use card, new or existing, so a code edited to the wrong length
      // is refused on update.
      EniEntityListener.assertLength(card.getClearCode(), "codice in chiaro", EniEntityListener.CLEAR_CODE_LENGTH);
      EniEntityListener.assertNumericBeginning(card.getClearCode(), "codice in chiaro");
    } else {
      EniEntityListener.assertNumericBeginning(card.getClearCode(), "codice in chiaro");
    }
  }

  public void onDelete(DeleteEvent event) throws HibernateException {
  }

  public void onDelete(DeleteEvent event, Set transientEntities) throws HibernateException {
  }
}
