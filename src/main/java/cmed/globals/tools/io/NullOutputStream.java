package cmed.globals.tools.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * NullOutputStream stellt einen OutputStream zur Verfügung welcher alle Daten einfach endsorgt.
 */
public class NullOutputStream extends OutputStream {

    /**
     * Daten treten in den Stream ein, es wird nichts damit gemacht.
     */
    @Override
    public void write(int b) throws IOException {
    }

}
