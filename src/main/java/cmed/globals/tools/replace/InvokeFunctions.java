/*
 * Declares an empty interface with no methods, implemented by InvokeFunctionsImplementation.
 */
package cmed.globals.tools.replace;

public interface InvokeFunctions {
}
