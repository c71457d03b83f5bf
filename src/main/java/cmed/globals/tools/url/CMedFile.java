package cmed.globals.tools.url;

/**
 * Declares an empty class with no fields or methods.
 */
public class CMedFile {
}
