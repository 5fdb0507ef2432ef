/*
 * Two-character user type codes; DIP_ENI and COMANDATO appear in the listeners' identifier error
 * messages.
 */
package axs.xatlas.custom.eni.inout;

public interface UserTypology {	
	
	final String DIP_ENI          = "00"; 
	final String COMANDATO        = "10"; 
	final String CLIENTE_CON_FOTO = "11"; 
	final String CLIENTE_SENZA_FOTO = "12"; 	
	
	final String DIP_AZ_TERZE	  = "60";	
	
}
