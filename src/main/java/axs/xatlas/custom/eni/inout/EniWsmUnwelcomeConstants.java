/*
 * Shared keys and values for the ENI unwelcome-visitor feature: list type names, alarm parameter
 * codes, configuration names, property keys and default messages. It also holds the CommandResult
 * keys and the outcome values.
 */
package axs.xatlas.custom.eni.inout;

public interface EniWsmUnwelcomeConstants {
  /**
   * Compared case-insensitively with the unwelcome user's list type.
   */
  String GRAY_LIST = "GRAY";
  String BLACK_LIST = "BLACK";
  
  /**
   * The visitor kind and the decision are passed together to the alarm parameter, so both groups
   * reuse 0 and 1.
   */
  int ALARM_GRAY_VISITOR = 0;
  int ALARM_BLACK_VISITOR = 1;
  
  int ALARM_VISIT_ALLOWED = 0;
  int ALARM_VISIT_DENIED = 1;
  
  String ENI_UNWELCOME_CFG = "EniUnwelcomeCfg.properties";
  String CFG_NAME = "*ENI_UNWELCOME";

  String GRAY_ALLOWED = "unwelcomeVisitor.gray.allow";

  String GRAY_ALLOWED_MSG = "unwelcomeVisitor.gray.allowedMessage";
  String GRAY_REFUSED_MSG = "unwelcomeVisitor.gray.refusedMessage";
  String BLACK_REFUSED_MSG = "unwelcomeVisitor.black.refusedMessage";

  String GRAY_ALLOWED_DEFMSG = "Attenzione: il visitatore {0} è nella lista grigia.";
  String GRAY_REFUSED_DEFMSG = "Attenzione: il visitatore {0} è nella lista grigia.\nLa visita non è stata aperta.";
  String BLACK_REFUSED_DEFMSG = "Attenzione: il visitatore {0} è nella lista nera.\nLa visita non è stata aperta.";

  String UNWELCOME_RESULT = "eni.unwelcome";
  String OUTCOME_RESULT = "eni.outcome";
  String INFO_MESSAGE = "eni.info_message";

  String NO_CFG_OUTCOME = "cfg not found";
  String OPENED_OUTCOME = "open";
  String REFUSED_OUTCOME = "refused";
}
