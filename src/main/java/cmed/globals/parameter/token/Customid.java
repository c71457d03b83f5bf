/*
 * Declares one accessor that returns an identifier of whatever type the implementer picks as
 * iddatatype.
 */
package cmed.globals.parameter.token;

public interface Customid<iddatatype> {
	public iddatatype getId();
	}
