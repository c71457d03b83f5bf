package cmed.globals.parameter.enumeration;

public enum EnumButtonCode {
    /**
     * A message with an "OK" button.
     */
    ButtonOK(0),
    /**
     * A message with a "Yes" and a "No" button.
     */
    ButtonYesNo(1),
    /**
     * A message with a "Yes", a "No" and a "Cancel" button.
     */
    ButtonYesNoCancel(2);

    /**
     * Tracks the intButtonCode. 0 == Button OK; 1 == Button Yes & No
     */
    private int intButtonCode;

    /**
     * Constructor. Initializes intButtonCode with given intButtonCode
     * 
     * @param intButtonCode
     *            0 == Button OK; 1 == Button Yes & No; 2 == Button Yes, No, &
     *            Cancel
     */
    EnumButtonCode(int intButtonCode) {

        this.intButtonCode = intButtonCode;
    }

    /**
     * Codes are fixed in the constructor, not taken from ordinal(), so reordering constants keeps
     * each code. 2 means Yes, No and Cancel.
     */
    public int getIntButtonCode() {

        return intButtonCode;
    }

}
