package cmed.globals.logging.advanced;

public class CMedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when only a plain-text message is given, and getHtmlMessage then returns null.
	 */
	private String htmlMessage = null;
	
	/** Constructor with no HTML-Message.
	 * @param plainTextMessage
	 */
	public CMedException(String plainTextMessage) {
		super(plainTextMessage);
	}
	
	/** Constructor with a separate HTML-Messages.
	 * If required, the caller chooses a different separate HTML-Message.
	 * @param plainTextMessage
	 * @param htmlMessage
	 */
	public CMedException(String plainTextMessage, String htmlMessage) {
		
		super(plainTextMessage);
		this.htmlMessage = htmlMessage;
		
	}

	// Getter
	public String getHtmlMessage() {
		return this.htmlMessage;
	}

	
}
