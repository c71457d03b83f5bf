package cmed.globals.parameter.enumeration;

public enum EnumMsgType {
    /**
     * A message that will be shown as "Error" in the user message.
     */
    Error(0),
    /**
     * A message that will be shown as "User information" in the user message.
     */
    UserInformation(1),
    /**
     * A message that will be shown as "Warning" in the user message.
     */
    Warning(2);

    /**
     * Tracks the intMsgCode. 0 == Error; 1 == Information
     */
    private int intMsgCode;

    /**
     * Constructor. Initializes intMsgCode with given intMsgCode
     * 
     * @param intMsgCode
     *            0 == Error; 1 == Information; 2 == Warning
     */
    EnumMsgType(int intMsgCode) {

        this.intMsgCode = intMsgCode;
    }

    /**
     * Returns the fixed code 0, 1 or 2. It is set explicitly, so it survives reordering of the
     * constants, unlike ordinal().
     */
    public int getIntMsgCode() {

        return intMsgCode;
    }
}
