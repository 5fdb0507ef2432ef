/*
 * Two-character typology codes that the entity listener's checks compare against the first two
 * characters of a typology string.
 */
package axs.xatlas.custom.saipem.inout;

public interface SaipemUserTypology {

	public static final String DIP_SAIPEM = "00";
	public static final String COMANDATO = "10";
	public static final String CLIENTE_CON_FOTO = "11";
	public static final String CLIENTE_SENZA_FOTO = "12";
	public static final String DIP_AZ_TERZE = "60";
}
