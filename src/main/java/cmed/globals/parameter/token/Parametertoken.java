package cmed.globals.parameter.token;

import cmed.globals.logging.CMedLog4JLoggingTargetImpl;
import cmed.globals.logging.CMedLogger;
import cmed.globals.parameter.ParameterCollectionInfopoint;
import cmed.globals.parameter.ParameterInfopoint;
import cmed.globals.parameter.ParameterInfopointQuerysequence;
import cmed.globals.parameter.ParameterNotFoundException;
import cmed.globals.parameter.ParametertokenRegistry;
import cmed.globals.parameter.content.Parametercontent;

/** Represents a CMed parameter that can be stored in File and retrieved from a CMed Param-File.

 Every CMed parameter is mapped to a Parameter token to give typesafe access to the Parameter value.

   Typesafe access works like this: a) retrieve a parameter token -> b) retrieve datatype(param.token).

   The toString method of this class returns the parameters id (like "CmedDBServerAddress").
**/
public abstract class Parametertoken<datatype> implements Comparable<Parametertoken<?>> {
  /**
   * Shared by all tokens; every successful query writes a debug line through it.
   */
  private static final CMedLogger cat = new CMedLogger(new CMedLog4JLoggingTargetImpl());

  private String parameterId;

  /** Creates a new Parametertoken instance with the provided parameterId.

     Also registers the Parametertoken in the static ParametertokenRegistry.

     @see ParametertokenRegistry

     @param parameterId the id of the parameter
    **/
  public Parametertoken(String parameterId) {
    // Set before registering, so the id is already there when the registry receives the token.
    // Registration runs before any subclass constructor body.
    this.parameterId = parameterId;
    // add the new token as search topic for the ParameterRegistry
    ParametertokenRegistry.registerParameterToken(this);
  }

  /** Every ParameterToken represents only one Parameter and therefore has its own Id.

     @return the parameters id, e.g. FrontEnd.MaxLoginTrials
    **/
  public final String getParameterId() {
    return this.parameterId;
  }

  /**
   * Final so every token prints as its id, for example when concatenated into log messages.
   */
  public final String toString() {
    return this.parameterId;
  }

  /** Creates a new parametercontent Object from the parameter token of the implementing
   Parametertoken subclass and the handed parametercontentString. */
  public abstract Parametercontent<datatype> createParametercontentFromString(String parametercontentString) ;

  /** Creates a new parametercontent Object from the parameter token of the implementing
   Parametertoken subclass and the handed value. */
  public abstract Parametercontent<datatype> createParametercontentFromDatatype(datatype parametercontentString) ;

  /** Retrieves the Parametercontent of this Parametertoken through the handed query sequence. */
  public final Parametercontent<datatype> queryParameterInfoPointQuerySequence(ParameterInfopointQuerysequence parameterInfopointQuerysequence) throws ParameterNotFoundException {
    // A null sequence throws NullPointerException here, not the ParameterNotFoundException that
    // the infopoint variants throw for a null infopoint.
    Parametercontent<datatype> parametercontentRaw = parameterInfopointQuerysequence.queryParameterContent(this);
    // The message is built even when debug output is off, so a null content fails here with
    // NullPointerException.
    cat.debug("Retrieved ParameterContent: >" +parametercontentRaw.getContentAsString()+"<");
    return parametercontentRaw;
  }

  /** Retrieves the Parametercontent of this Parametertoken through the handed query sequence
   and returns its content in the Parametertokens datatype. */
  public final datatype queryParameterInfoPointQuerySequenceAndReturnAsCastedDatatype(ParameterInfopointQuerysequence parameterInfopointQuerysequence) throws ParameterNotFoundException {
    // The content is already typed by this token's datatype, so no cast happens here.
    return queryParameterInfoPointQuerySequence(parameterInfopointQuerysequence).getContent();
  }

  /** Retrieves the Parametercontent of this Parametertoken through the handed query sequence.

   @return the string casted content */
  public final String queryParameterInfoPointQuerySequenceAndReturnAsString(ParameterInfopointQuerysequence parameterInfopointQuerysequence) throws ParameterNotFoundException {
    return queryParameterInfoPointQuerySequence(parameterInfopointQuerysequence).getContentAsString();
  }

  /** Retrieves the Parametercontent of this Parametertoken from the handed ParameterInfopoint.

   @param parameterInfopoint The ParameterInfopoint from which the Parametercontent will be retrieved.

   @exception ParameterNotFoundException if the parameter could not be retrieved.
   **/
  public final Parametercontent<datatype> queryParameterInfoPoint(ParameterInfopoint parameterInfopoint) throws ParameterNotFoundException {
    // A null infopoint throws NullPointerException here; the two public wrappers below check for
    // null first.
    Parametercontent<datatype> parametercontentRaw = parameterInfopoint.queryParameterContent(this);
    cat.debug("Retrieved ParameterContent: >" +parametercontentRaw.getContentAsString()+"< from ParameterInfopoint: >"+parameterInfopoint.getParameterInfoPointName()+"<");
    return parametercontentRaw;
  }

  /** Retrieves the Parametercontent of this Parametertoken from the handed ParameterInfopoint.

   @param parameterInfopoint The ParameterInfopoint from which the Parametercontent will be retrieved.
   @return The string-casted parameter value

   @exception ParameterNotFoundException if the ParameterInfopoint is null or the parameter could not be retrieved.
   **/
  public final String queryParameterInfoPointAndReturnAsString(ParameterInfopoint parameterInfopoint) throws ParameterNotFoundException {
    // Turns a null infopoint into a ParameterNotFoundException, so callers handle one exception
    // type for every lookup failure.
    if (parameterInfopoint == null) {
      throw new ParameterNotFoundException(ParameterNotFoundException.ParameterNotFoundErrorCode.PARAMETER_INFOPOINT_WAS_NULL);
    }
    return queryParameterInfoPoint(parameterInfopoint).getContentAsString();
  }

  /** Puts the handed content into the handed parametercollection.

   @param targetParameterCollection the parametercollection in which the content of this parameter will
   be put
   @param content the content of this parameter
 **/
  public abstract void setParameterContentInParameterCollection(ParameterCollectionInfopoint targetParameterCollection, datatype content) ;

  /** Retrieves a parametercontent from the handed ParameterInfopoint and returns it in the Parametertokens datatype.

   @exception ParameterNotFoundException if the ParameterInfopoint is null or the parameter could not be retrieved.
   **/
  public final datatype queryParameterInfoPointAndReturnAsCastedDatatype(ParameterInfopoint parameterInfoPoint) throws ParameterNotFoundException {
    if (parameterInfoPoint == null) {
      throw new ParameterNotFoundException(ParameterNotFoundException.ParameterNotFoundErrorCode.PARAMETER_INFOPOINT_WAS_NULL);
    }
    return queryParameterInfoPoint(parameterInfoPoint).getContent();
  }

  /** Compares the parameter ids of the parametertokens

   @param comparedToken the parameter token with which the receiving parametertoken should be compared
   @return a negative value, zero or a positive value
   **/
  public final int compareTo(Parametertoken<?> comparedToken) {
    // Orders by id, case-sensitive and lexicographic. A null id on either side throws
    // NullPointerException. Sorted sets keep only one token per id, because equal ids compare as
    // zero.
    return this.parameterId.compareTo(comparedToken.parameterId);
  }


}
